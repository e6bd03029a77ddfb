/*
 * Integer identifiers for five layouts: two player views and the power bar, redirect and timer
 * screens.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

public final class R$layout {
    public static final int exo_playback_control_view = 2130903143;
    public static final int exo_simple_player_view = 2130903144;
    public static final int power_bar = 2130903276;
    public static final int redirect = 2130903285;
    public static final int timer = 2130903317;
}
