/*
 * Int resource id constants for three animations, read as static fields.
 */
package com.meldelix.sdk.mobileads.amazon;

public final class R$anim {
    public static final int fade_in = 2130968594;
    public static final int fade_out = 2130968595;
    public static final int timer_rotate = 2130968605;

    public R$anim() {
    }
}
