/*
 * Game callbacks for banner slot events, keyed by slot name, plus the volume an expanded banner
 * plays at.
 */
package com.meldelix.sdk.mobileads;

public interface BannerAdDelegate {
    void onLoadedAd(String slotName);

    void onFailedAd(String slotName);

    void onDisplayedAd(String slotName);

    void onClickedAd(String slotName);

    void onFailedMemoryThreshold(String action, String slotName);

    float getVolumeForExpandedBannerAd(String slotName);
}
