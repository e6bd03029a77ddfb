/*
 * Integer identifiers for five dimensions: media button height and width, and three limits on
 * dragging and swiping items.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

public final class R$dimen {
    public static final int exo_media_button_height = 2131427674;
    public static final int exo_media_button_width = 2131427675;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131427737;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131427738;
    public static final int item_touch_helper_swipe_escape_velocity = 2131427739;
}
