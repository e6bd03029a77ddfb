/*
 * Callbacks through which an interstitial ad reports loading, display, clicks, skips, dismissal
 * and failures, each keyed by slot name, and asks for the volume to play at.
 */
package com.meldelix.sdk.mobileads;

public interface InterstitialAdDelegate {

    float getVolumeForAd(String slotName);

    void onLoadedAd(String slotName);

    void onFailedToLoadAd(String slotName);

    void onDismissedAd(String slotName, boolean completedAd);

    void onFailedToDisplayAd(String slotName, boolean exitingApp);

    void onDisplayedAd(String slotName);

    void onClickedAd(String slotName);

    void onSkippedAd(String slotName);

    void onFailedMemoryThreshold(String slotName, String creativeId);
}
