package com.amazon.device.ads;

/**
 * Stand-in for Amazon Publisher Services' interstitial size (the callers import it by its binary
 * name, so it is a top-level class here): full screen, so no width or height.
 */
public class DTBAdSize$DTBInterstitialAdSize extends DTBAdSize {
    public DTBAdSize$DTBInterstitialAdSize(String slotUUID) {
        super(0, 0, slotUUID);
    }
}
