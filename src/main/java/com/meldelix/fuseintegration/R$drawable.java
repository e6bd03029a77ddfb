/*
 * Drawable resource IDs for close buttons, sign-in button icons and backgrounds, a progress color,
 * a rounded button shape, a timer circle and video player icons; each is an int passed to drawable
 * lookups, not an image.
 */
package com.meldelix.fuseintegration;

public final class R$drawable {
  /**
   * The off and on close-button images are distinct resources, each with its own ID.
   */
  public static final int btn_close_off=0x7f02008c;
  public static final int btn_close_on=0x7f02008d;
  public static final int common_full_open_on_phone=0x7f020113;
  /**
   * Icon entries come in dark, light and disabled forms, with focused, normal and
   * normal_background variants for dark and light.
   */
  public static final int common_google_signin_btn_icon_dark=0x7f020114;
  public static final int common_google_signin_btn_icon_dark_focused=0x7f020115;
  public static final int common_google_signin_btn_icon_dark_normal=0x7f020116;
  public static final int common_google_signin_btn_icon_dark_normal_background=0x7f020117;
  public static final int common_google_signin_btn_icon_disabled=0x7f020118;
  public static final int common_google_signin_btn_icon_light=0x7f020119;
  public static final int common_google_signin_btn_icon_light_focused=0x7f02011a;
  public static final int common_google_signin_btn_icon_light_normal=0x7f02011b;
  public static final int common_google_signin_btn_icon_light_normal_background=0x7f02011c;
  /**
   * Text-button entries mirror the icon set, with one shared disabled entry rather than one per
   * theme.
   */
  public static final int common_google_signin_btn_text_dark=0x7f02011d;
  public static final int common_google_signin_btn_text_dark_focused=0x7f02011e;
  public static final int common_google_signin_btn_text_dark_normal=0x7f02011f;
  public static final int common_google_signin_btn_text_dark_normal_background=0x7f020120;
  public static final int common_google_signin_btn_text_disabled=0x7f020121;
  public static final int common_google_signin_btn_text_light=0x7f020122;
  public static final int common_google_signin_btn_text_light_focused=0x7f020123;
  public static final int common_google_signin_btn_text_light_normal=0x7f020124;
  public static final int common_google_signin_btn_text_light_normal_background=0x7f020125;
  public static final int googleg_disabled_color_18=0x7f0201c1;
  public static final int googleg_standard_color_18=0x7f0201c2;
  public static final int progress_color=0x7f020340;
  public static final int round_shape_button=0x7f02037c;
  public static final int timer_circle=0x7f0203a9;
  /**
   * Pause background, play icon and three speaker icon parts: base, triangle and waves.
   */
  public static final int unityads_background_button_pause=0x7f0203e0;
  public static final int unityads_icon_play=0x7f0203e1;
  public static final int unityads_icon_speaker_base=0x7f0203e2;
  public static final int unityads_icon_speaker_triangle=0x7f0203e3;
  public static final int unityads_icon_speaker_waves=0x7f0203e4;
}
