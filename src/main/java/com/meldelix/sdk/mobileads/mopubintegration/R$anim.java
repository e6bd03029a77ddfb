/*
 * Three animation identifiers, stored as int constants that are copied into the code that reads
 * them.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

public final class R$anim {
    public static final int fade_in = 2130968594;
    public static final int fade_out = 2130968595;
    public static final int timer_rotate = 2130968605;
}
