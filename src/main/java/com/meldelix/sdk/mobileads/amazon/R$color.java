/*
 * Int resource id constants for colors, each read as a static field. The platform resolves these
 * numbers against the packaged resource table, so a value must match that table, not just be
 * unique.
 */
package com.meldelix.sdk.mobileads.amazon;

public final class R$color {
    /**
     * The text_dark, text_light and tint ids run consecutively, apart from the block of default,
     * disabled, focused and pressed ids.
     */
    public static final int common_google_signin_btn_text_dark = 2131689855;
    public static final int common_google_signin_btn_text_dark_default = 2131689473;
    public static final int common_google_signin_btn_text_dark_disabled = 2131689474;
    public static final int common_google_signin_btn_text_dark_focused = 2131689475;
    public static final int common_google_signin_btn_text_dark_pressed = 2131689476;
    public static final int common_google_signin_btn_text_light = 2131689856;
    public static final int common_google_signin_btn_text_light_default = 2131689477;
    public static final int common_google_signin_btn_text_light_disabled = 2131689478;
    public static final int common_google_signin_btn_text_light_focused = 2131689479;
    public static final int common_google_signin_btn_text_light_pressed = 2131689480;
    public static final int common_google_signin_btn_tint = 2131689857;

    public R$color() {
    }
}
