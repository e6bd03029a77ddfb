/*
 * Pairs each styleable group's attribute array with index constants, so code reading a group finds
 * attribute k at position k of that group's int[] array. Each array lists R$attr fields in exactly
 * the order its index constants expect; the RecyclerView array also holds two literal values.
 * Reordering an array or adding an entry therefore means renumbering its indexes. Because the
 * index constants are copied into callers, any renumbering only reaches those callers once they
 * are rebuilt.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

public final class R$styleable {
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int AspectRatioFrameLayout_resize_mode = 0;
    /**
     * DefaultTimeBar indexes do not follow name order. ad_marker_color is 10 because
     * R$attr.ad_marker_color is the last entry of the DefaultTimeBar array, and bar_height is 0
     * because it comes first.
     */
    public static final int DefaultTimeBar_ad_marker_color = 10;
    public static final int DefaultTimeBar_ad_marker_width = 2;
    public static final int DefaultTimeBar_bar_height = 0;
    public static final int DefaultTimeBar_buffered_color = 8;
    public static final int DefaultTimeBar_played_color = 6;
    public static final int DefaultTimeBar_scrubber_color = 7;
    public static final int DefaultTimeBar_scrubber_disabled_size = 4;
    public static final int DefaultTimeBar_scrubber_dragged_size = 5;
    public static final int DefaultTimeBar_scrubber_enabled_size = 3;
    public static final int DefaultTimeBar_touch_target_height = 1;
    public static final int DefaultTimeBar_unplayed_color = 9;
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int PlaybackControlView_controller_layout_id = 0;
    public static final int PlaybackControlView_fastforward_increment = 1;
    public static final int PlaybackControlView_rewind_increment = 2;
    public static final int PlaybackControlView_show_timeout = 3;
    /**
     * RecyclerView_android_orientation (0) and RecyclerView_android_descendantFocusability (1)
     * point at the two literal values at the start of the RecyclerView array; the other four
     * RecyclerView indexes, 2 to 5, point at R$attr fields.
     */
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 2;
    public static final int RecyclerView_reverseLayout = 4;
    public static final int RecyclerView_spanCount = 3;
    public static final int RecyclerView_stackFromEnd = 5;
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    /**
     * SimpleExoPlayerView and PlaybackControlView both put controller_layout_id at 0 and
     * fastforward_increment at 1, then differ: rewind_increment is 4 here but 2 in
     * PlaybackControlView, and show_timeout is 5 here but 3 there. An index from one group must
     * not be used on the other group's array.
     */
    public static final int SimpleExoPlayerView_controller_layout_id = 0;
    public static final int SimpleExoPlayerView_default_artwork = 8;
    public static final int SimpleExoPlayerView_fastforward_increment = 1;
    public static final int SimpleExoPlayerView_hide_on_touch = 10;
    public static final int SimpleExoPlayerView_player_layout_id = 2;
    public static final int SimpleExoPlayerView_resize_mode = 3;
    public static final int SimpleExoPlayerView_rewind_increment = 4;
    public static final int SimpleExoPlayerView_show_timeout = 5;
    public static final int SimpleExoPlayerView_surface_type = 6;
    public static final int SimpleExoPlayerView_use_artwork = 7;
    public static final int SimpleExoPlayerView_use_controller = 9;
    public static final int[] AdsAttrs = new int[] { R$attr.adSize, R$attr.adSizes, R$attr.adUnitId };
    public static final int[] AspectRatioFrameLayout = new int[] { R$attr.resize_mode };
    public static final int[] DefaultTimeBar = new int[] { R$attr.bar_height, R$attr.touch_target_height, R$attr.ad_marker_width, R$attr.scrubber_enabled_size, R$attr.scrubber_disabled_size, R$attr.scrubber_dragged_size, R$attr.played_color, R$attr.scrubber_color, R$attr.buffered_color, R$attr.unplayed_color, R$attr.ad_marker_color };
    public static final int[] LoadingImageView = new int[] { R$attr.imageAspectRatioAdjust, R$attr.imageAspectRatio, R$attr.circleCrop };
    public static final int[] PlaybackControlView = new int[] { R$attr.controller_layout_id, R$attr.fastforward_increment, R$attr.rewind_increment, R$attr.show_timeout };
    /**
     * The first two entries are fixed numbers rather than R$attr fields, so they do not change
     * when R$attr is renumbered.
     */
    public static final int[] RecyclerView = new int[] { 16842948, 16842993, R$attr.layoutManager, R$attr.spanCount, R$attr.reverseLayout, R$attr.stackFromEnd };
    public static final int[] SignInButton = new int[] { R$attr.buttonSize, R$attr.colorScheme, R$attr.scopeUris };
    public static final int[] SimpleExoPlayerView = new int[] { R$attr.controller_layout_id, R$attr.fastforward_increment, R$attr.player_layout_id, R$attr.resize_mode, R$attr.rewind_increment, R$attr.show_timeout, R$attr.surface_type, R$attr.use_artwork, R$attr.default_artwork, R$attr.use_controller, R$attr.hide_on_touch };
}
