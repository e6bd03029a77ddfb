/*
 * Int resource id constants, one per id name, read as static fields.
 */
package com.meldelix.sdk.mobileads.amazon;

public final class R$id {
    public static final int adjust_height = 2131820663;
    public static final int adjust_width = 2131820664;
    public static final int auto = 2131820627;
    public static final int dark = 2131820645;
    public static final int icon_only = 2131820684;
    public static final int light = 2131820646;
    public static final int none = 2131820603;
    public static final int powerBar = 2131821441;
    public static final int redirectButton = 2131821492;
    public static final int standard = 2131820685;
    /**
     * The three timer ids run consecutively, as do adjust_height and adjust_width, dark and light,
     * and icon_only, standard and wide.
     */
    public static final int timerAnimationLayout = 2131821642;
    public static final int timerAnimationView = 2131821643;
    public static final int timerLabel = 2131821644;
    public static final int wide = 2131820686;

    public R$id() {
    }
}
