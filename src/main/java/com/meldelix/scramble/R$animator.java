/*
 * Holds the one animator resource ID, under type byte 0x05.
 */
package com.meldelix.scramble;

public final class R$animator {
    public static final int design_appbar_state_list_animator = 0x7f050000;
}
