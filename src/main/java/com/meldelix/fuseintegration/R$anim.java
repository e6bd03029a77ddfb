/*
 * Resource IDs for the fade and timer-rotation animations, handed to Android animation loaders.
 */
package com.meldelix.fuseintegration;

public final class R$anim {
  public static final int fade_in=0x7f040012;
  public static final int fade_out=0x7f040013;
  public static final int timer_rotate=0x7f04001d;
}
