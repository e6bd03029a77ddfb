/*
 * Integer ids of custom XML attributes, which R$styleable gathers into arrays read by position.
 */
package com.meldelix.sdk.mobileads;

public final class R$attr {
    /**
     * Ad attributes, grouped in R$styleable.AdsAttrs at indices 0 to 2.
     */
    public static final int adSize = 2130772021;
    public static final int adSizes = 2130772022;
    public static final int adUnitId = 2130772023;
    public static final int buttonSize = 2130772441;
    public static final int circleCrop = 2130772342;
    public static final int colorScheme = 2130772442;
    public static final int imageAspectRatio = 2130772341;
    public static final int imageAspectRatioAdjust = 2130772340;
    public static final int scopeUris = 2130772443;
}
