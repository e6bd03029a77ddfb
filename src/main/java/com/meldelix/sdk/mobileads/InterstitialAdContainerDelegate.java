package com.meldelix.sdk.mobileads;

/**
 * The controller side of a full-screen container (activity or dialog), found through
 * InterstitialAdContainerDelegateProvider by the id the container was started with.
 */
interface InterstitialAdContainerDelegate {
    void onAdContainerCreated(AdContainer container);

    void onAdContainerVisible(AdContainer container);

    void onAdContainerHidden(AdContainer container);

    void onAdContainerDestroyed(AdContainer container);

    void onUserRequestedClose(AdContainer container);
}
