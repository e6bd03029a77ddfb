/*
 * Color resource IDs for sign-in button text and tint; each value identifies a color resource
 * rather than holding a color, and is resolved through the platform's resource lookups.
 */
package com.meldelix.fuseintegration;

public final class R$color {
  /**
   * As compile-time constants these ints are copied into each class that reads them, so such
   * classes must be rebuilt if a value changes.
   */
  public static final int common_google_signin_btn_text_dark=0x7f0f017f;
  public static final int common_google_signin_btn_text_dark_default=0x7f0f0001;
  public static final int common_google_signin_btn_text_dark_disabled=0x7f0f0002;
  public static final int common_google_signin_btn_text_dark_focused=0x7f0f0003;
  public static final int common_google_signin_btn_text_dark_pressed=0x7f0f0004;
  public static final int common_google_signin_btn_text_light=0x7f0f0180;
  public static final int common_google_signin_btn_text_light_default=0x7f0f0005;
  public static final int common_google_signin_btn_text_light_disabled=0x7f0f0006;
  public static final int common_google_signin_btn_text_light_focused=0x7f0f0007;
  public static final int common_google_signin_btn_text_light_pressed=0x7f0f0008;
  public static final int common_google_signin_btn_tint=0x7f0f0181;
}
