/*
 * Single style resource ID for Theme_IAPTheme, applied through setTheme or a theme reference.
 */
package com.meldelix.fuseintegration;

public final class R$style {
  public static final int Theme_IAPTheme=0x7f0c0162;
}
