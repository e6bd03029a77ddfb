package com.meldelix.sdk.mobileads;

/**
 * Told when a banner's container is shown or hidden, which starts or stops rotation.
 */
interface BannerAdContainerDelegate {
    void onAdContainerVisible(AdContainer container);

    void onAdContainerHidden(AdContainer container);

    /**
     * A click the game makes on the banner's behalf.
     */
    void doExplicitClick();
}
