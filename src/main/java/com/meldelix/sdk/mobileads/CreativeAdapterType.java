package com.meldelix.sdk.mobileads;

/**
 * Which kind of adapter a third-party factory is asked for.
 */
public enum CreativeAdapterType {
    CreativeBannerAdapter,
    CreativeInterstitialAdapter
}
