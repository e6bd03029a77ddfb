package com.meldelix.sdk.mobileads;

public interface RewardedAdDelegate {
    void onLoadedAd(String slotName);

    void onFailedToLoadAd(String slotName);

    void onExpiredAd(String slotName);

    void onDisplayedAd(String slotName);

    void onFailedToDisplayAd(String slotName);

    /**
     * rewardGranted tells whether the reward credit was earned before the ad closed.
     */
    void onDismissedAd(String slotName, boolean rewardGranted);

    void onClickedAd(String slotName);

    void onFailedMemoryThreshold(String action, String slotName);
}
