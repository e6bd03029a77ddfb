/*
 * Holds integer identifiers for views and for named values such as fill, fit, fixed_height,
 * fixed_width, surface_view, texture_view, light, dark, icon_only, standard and wide. Player parts
 * use the exo_ prefix. The names powerBar, redirectButton and the three timer entries match the
 * power_bar, redirect and timer layouts in R$layout.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

public final class R$id {
    public static final int adjust_height = 2131820663;
    public static final int adjust_width = 2131820664;
    public static final int auto = 2131820627;
    public static final int dark = 2131820645;
    public static final int exo_artwork = 2131820563;
    public static final int exo_content_frame = 2131820564;
    public static final int exo_controller_placeholder = 2131820565;
    public static final int exo_duration = 2131820566;
    public static final int exo_ffwd = 2131820567;
    public static final int exo_next = 2131820568;
    public static final int exo_overlay = 2131820569;
    public static final int exo_pause = 2131820570;
    public static final int exo_play = 2131820571;
    public static final int exo_position = 2131820572;
    public static final int exo_prev = 2131820573;
    public static final int exo_progress = 2131820574;
    public static final int exo_rew = 2131820575;
    public static final int exo_shutter = 2131820576;
    public static final int exo_subtitles = 2131820577;
    public static final int fill = 2131820599;
    public static final int fit = 2131820600;
    public static final int fixed_height = 2131820601;
    public static final int fixed_width = 2131820602;
    public static final int icon_only = 2131820684;
    public static final int item_touch_helper_previous_elevation = 2131820579;
    public static final int light = 2131820646;
    /**
     * none is a single shared identifier, so every place that reads it gets the same int, whatever
     * the context.
     */
    public static final int none = 2131820603;
    public static final int powerBar = 2131821441;
    public static final int redirectButton = 2131821492;
    public static final int standard = 2131820685;
    public static final int surface_view = 2131820604;
    public static final int texture_view = 2131820605;
    /**
     * timerAnimationLayout, timerAnimationView and timerLabel have consecutive values, but nothing
     * here keeps that order, so callers should name each one rather than step between them.
     */
    public static final int timerAnimationLayout = 2131821642;
    public static final int timerAnimationView = 2131821643;
    public static final int timerLabel = 2131821644;
    public static final int wide = 2131820686;
}
