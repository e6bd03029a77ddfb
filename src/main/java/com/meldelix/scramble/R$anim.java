/*
 * Holds integer IDs for animation resources. Each is a static final int that code passes to
 * Android resource APIs to load the matching animation. The class has no state and no methods, so
 * every use is a plain constant read.
 */
package com.meldelix.scramble;

/**
 * Each ID follows the Android resource ID layout 0xPPTTEEEE: package byte 0x7f, type byte 0x04 for
 * every entry here, and a four-digit entry index.
 */
public final class R$anim {
    /**
     * Entry indexes step by one per field, from 0x0000 here to 0x001f in the last field, for 32
     * animations.
     */
    public static final int abc_fade_in = 0x7f040000;
    public static final int abc_fade_out = 0x7f040001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f040002;
    public static final int abc_popup_enter = 0x7f040003;
    public static final int abc_popup_exit = 0x7f040004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f040005;
    public static final int abc_slide_in_bottom = 0x7f040006;
    public static final int abc_slide_in_top = 0x7f040007;
    public static final int abc_slide_out_bottom = 0x7f040008;
    public static final int abc_slide_out_top = 0x7f040009;
    public static final int boost_scale_down = 0x7f04000a;
    public static final int boost_scale_up = 0x7f04000b;
    public static final int design_bottom_sheet_slide_in = 0x7f04000c;
    public static final int design_bottom_sheet_slide_out = 0x7f04000d;
    public static final int design_fab_in = 0x7f04000e;
    public static final int design_fab_out = 0x7f04000f;
    public static final int design_snackbar_in = 0x7f040010;
    public static final int design_snackbar_out = 0x7f040011;
    public static final int fade_in = 0x7f040012;
    public static final int fade_out = 0x7f040013;
    public static final int hs__slide_in_from_left = 0x7f040014;
    public static final int hs__slide_in_from_right = 0x7f040015;
    public static final int hs__slide_out_to_left = 0x7f040016;
    public static final int hs__slide_out_to_right = 0x7f040017;
    public static final int p2r_fade_in = 0x7f040018;
    public static final int p2r_fade_out = 0x7f040019;
    public static final int pulse = 0x7f04001a;
    public static final int slide_fade_in = 0x7f04001b;
    public static final int slide_fade_out = 0x7f04001c;
    public static final int timer_rotate = 0x7f04001d;
    public static final int tournament_bracket_waiting = 0x7f04001e;
    public static final int tournament_versus_transition_in = 0x7f04001f;
}
