/*
 * Defines integer identifiers for custom attributes, which code reads directly or through the
 * arrays in R$styleable; those arrays list these fields in a fixed order. Each field is a static
 * final int, so Java copies its value into every caller at compile time, and a changed value only
 * takes effect once those callers are rebuilt. Some identifiers, such as controller_layout_id and
 * resize_mode, appear in more than one R$styleable array.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

public final class R$attr {
    /**
     * Index 0 of R$styleable.AdsAttrs, matched by AdsAttrs_adSize; adSizes and adUnitId follow at
     * indexes 1 and 2.
     */
    public static final int adSize = 2130772021;
    public static final int adSizes = 2130772022;
    public static final int adUnitId = 2130772023;
    public static final int ad_marker_color = 2130772245;
    public static final int ad_marker_width = 2130772237;
    public static final int bar_height = 2130772235;
    public static final int buffered_color = 2130772243;
    public static final int buttonSize = 2130772441;
    public static final int circleCrop = 2130772342;
    public static final int colorScheme = 2130772442;
    /**
     * Shared by the PlaybackControlView and SimpleExoPlayerView arrays in R$styleable, at index 0
     * in both.
     */
    public static final int controller_layout_id = 2130771969;
    public static final int default_artwork = 2130772445;
    public static final int fastforward_increment = 2130771971;
    public static final int hide_on_touch = 2130772447;
    public static final int imageAspectRatio = 2130772341;
    public static final int imageAspectRatioAdjust = 2130772340;
    public static final int layoutManager = 2130772412;
    public static final int played_color = 2130772241;
    public static final int player_layout_id = 2130771986;
    public static final int resize_mode = 2130771987;
    public static final int reverseLayout = 2130772414;
    public static final int rewind_increment = 2130771988;
    public static final int scopeUris = 2130772443;
    public static final int scrubber_color = 2130772242;
    public static final int scrubber_disabled_size = 2130772239;
    public static final int scrubber_dragged_size = 2130772240;
    public static final int scrubber_enabled_size = 2130772238;
    public static final int show_timeout = 2130771989;
    public static final int spanCount = 2130772413;
    public static final int stackFromEnd = 2130772415;
    public static final int surface_type = 2130771990;
    public static final int touch_target_height = 2130772236;
    public static final int unplayed_color = 2130772244;
    public static final int use_artwork = 2130772444;
    public static final int use_controller = 2130772446;
}
