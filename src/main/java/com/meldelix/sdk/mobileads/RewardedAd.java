package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.IncentivizedReward;

/**
 * A rewarded (watch-to-earn) slot: precache it, offer it when available, show it.
 */
public interface RewardedAd {
    void setDelegate(RewardedAdDelegate delegate);

    void precache();

    boolean isAvailable();

    /**
     * The reward of the loaded ad, or null.
     */
    IncentivizedReward reward();

    String offerImageUrl();

    void didOfferAd();

    void didNotOfferAd();

    void show();

    void destroy();
}
