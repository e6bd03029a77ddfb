package com.meldelix.sdk.mobileads.mopubintegration;

import com.meldelix.sdk.mobileads.AdTargetingParameters;

/**
 * Local extras the game gives MoPub for the in-house custom event: the in-house targeting to use.
 */
public class MoPubCustomEventExtras {
    private final AdTargetingParameters mMeldelixTargeting;

    public MoPubCustomEventExtras(AdTargetingParameters meldelixTargeting) {
        mMeldelixTargeting = meldelixTargeting;
    }

    public AdTargetingParameters getMeldelixTargeting() {
        return mMeldelixTargeting;
    }
}
