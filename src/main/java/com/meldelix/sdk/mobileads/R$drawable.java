/*
 * Integer ids of drawable resources: close-button states, sign-in button icons and text
 * backgrounds, small colored marks, a progress drawable, a rounded button shape and a timer
 * circle.
 */
package com.meldelix.sdk.mobileads;

public final class R$drawable {
    /**
     * Close button images, with separate off and on states.
     */
    public static final int btn_close_off = 2130837644;
    public static final int btn_close_on = 2130837645;
    public static final int common_full_open_on_phone = 2130837779;
    /**
     * Icon-only button drawables for dark and light schemes, each with focused, normal and
     * normal-background variants, plus one shared disabled drawable.
     */
    public static final int common_google_signin_btn_icon_dark = 2130837780;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837781;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837782;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2130837783;
    public static final int common_google_signin_btn_icon_disabled = 2130837784;
    public static final int common_google_signin_btn_icon_light = 2130837785;
    public static final int common_google_signin_btn_icon_light_focused = 2130837786;
    public static final int common_google_signin_btn_icon_light_normal = 2130837787;
    public static final int common_google_signin_btn_icon_light_normal_background = 2130837788;
    /**
     * Text button drawables, arranged the same way as the icon set above, with its own disabled
     * drawable.
     */
    public static final int common_google_signin_btn_text_dark = 2130837789;
    public static final int common_google_signin_btn_text_dark_focused = 2130837790;
    public static final int common_google_signin_btn_text_dark_normal = 2130837791;
    public static final int common_google_signin_btn_text_dark_normal_background = 2130837792;
    public static final int common_google_signin_btn_text_disabled = 2130837793;
    public static final int common_google_signin_btn_text_light = 2130837794;
    public static final int common_google_signin_btn_text_light_focused = 2130837795;
    public static final int common_google_signin_btn_text_light_normal = 2130837796;
    public static final int common_google_signin_btn_text_light_normal_background = 2130837797;
    /**
     * Disabled and standard color marks.
     */
    public static final int googleg_disabled_color_18 = 2130837953;
    public static final int googleg_standard_color_18 = 2130837954;
    /**
     * Drawables for progress display, a rounded button shape and the timer circle.
     */
    public static final int progress_color = 2130838336;
    public static final int round_shape_button = 2130838396;
    public static final int timer_circle = 2130838441;
}
