/*
 * Attribute id arrays for three styled views, each paired with constants giving an attribute's
 * position in its array.
 */
package com.meldelix.sdk.mobileads;

public final class R$styleable {
    public static final int[] AdsAttrs = new int[]{R$attr.adSize, R$attr.adSizes, R$attr.adUnitId};
    /**
     * Each index points into AdsAttrs; for example AdsAttrs_adUnitId is 2, the slot that holds
     * R$attr.adUnitId.
     */
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] LoadingImageView = new int[]{R$attr.imageAspectRatioAdjust, R$attr.imageAspectRatio, R$attr.circleCrop};
    /**
     * Indices follow array order, not declaration order: circleCrop is 2 because it is listed last
     * in LoadingImageView.
     */
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] SignInButton = new int[]{R$attr.buttonSize, R$attr.colorScheme, R$attr.scopeUris};
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
}
