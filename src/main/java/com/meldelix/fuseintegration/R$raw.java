/*
 * Raw resource IDs, opened as streams with Resources.openRawResource.
 */
package com.meldelix.fuseintegration;

public final class R$raw {
  public static final int keep=0x7f080007;
  public static final int w2e_congrats=0x7f08005e;
  public static final int w2e_congrats_default=0x7f08005f;
}
