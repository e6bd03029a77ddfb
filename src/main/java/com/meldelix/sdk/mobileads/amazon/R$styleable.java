/*
 * Int arrays of attribute ids for three styleables, each with index constants giving a position in
 * its array; every array entry equals an R$attr value.
 */
package com.meldelix.sdk.mobileads.amazon;

public final class R$styleable {
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] AdsAttrs = new int[]{2130772021, 2130772022, 2130772023};
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    /**
     * For example, LoadingImageView[LoadingImageView_circleCrop] is LoadingImageView[2], which is
     * 2130772342, the R$attr.circleCrop id.
     */
    public static final int[] LoadingImageView = new int[]{2130772340, 2130772341, 2130772342};
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    public static final int[] SignInButton = new int[]{2130772441, 2130772442, 2130772443};

    public R$styleable() {
    }
}
