/*
 * Callbacks through which PrestitialController reports the prestitial's load, display, skip,
 * click, dismissal and memory events to the game, each naming the ad slot, and asks for the ad's
 * volume.
 */
package com.meldelix.sdk.mobileads;

public interface PrestitialAdDelegate {
    float getVolumeForAd(String slotName);

    void onLoadedAd(String slotName);

    void onFailedToLoadAd(String slotName);

    void onSkippedAdLoad(String slotName);

    void onDisplayedAd(String slotName);

    void onFailedToDisplayAd(String slotName);

    void onSkippedAd(String slotName);

    void onDismissedAd(String slotName, boolean completedAd);

    void onClickedAd(String slotName);

    void onFailedMemoryThreshold(String action, String slotName);
}
