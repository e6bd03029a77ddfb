/*
 * String resource IDs; each value identifies a string resource and becomes text only through
 * getString or a view's setText(int).
 */
package com.meldelix.fuseintegration;

public final class R$string {
  public static final int app_name=0x7f09010d;
  /**
   * The play-services entries form enable, install and update groups, each with button, text and
   * title IDs, plus five single entries.
   */
  public static final int common_google_play_services_enable_button=0x7f090038;
  public static final int common_google_play_services_enable_text=0x7f090039;
  public static final int common_google_play_services_enable_title=0x7f09003a;
  public static final int common_google_play_services_install_button=0x7f09003b;
  public static final int common_google_play_services_install_text=0x7f09003c;
  public static final int common_google_play_services_install_title=0x7f09003d;
  public static final int common_google_play_services_notification_ticker=0x7f09003e;
  public static final int common_google_play_services_unknown_issue=0x7f09003f;
  public static final int common_google_play_services_unsupported_text=0x7f090040;
  public static final int common_google_play_services_update_button=0x7f090041;
  public static final int common_google_play_services_update_text=0x7f090042;
  public static final int common_google_play_services_update_title=0x7f090043;
  public static final int common_google_play_services_updating_text=0x7f090044;
  public static final int common_google_play_services_wear_update_text=0x7f090045;
  public static final int common_open_on_phone=0x7f090046;
  /**
   * The sign-in button has separate short and long label IDs.
   */
  public static final int common_signin_button_text=0x7f090047;
  public static final int common_signin_button_text_long=0x7f090048;
  /**
   * s1 to s6 are plain entries like the rest; their text is not visible from these IDs.
   */
  public static final int s1=0x7f090066;
  public static final int s2=0x7f090067;
  public static final int s3=0x7f090068;
  public static final int s4=0x7f090069;
  public static final int s5=0x7f09006a;
  public static final int s6=0x7f09006b;
  /**
   * The video player strings split skip and end messages into prefix and suffix IDs.
   */
  public static final int unityads_buffering_text=0x7f09043b;
  public static final int unityads_default_video_length_text=0x7f09043c;
  public static final int unityads_lib_name=0x7f09043d;
  public static final int unityads_mute_character=0x7f09043e;
  public static final int unityads_skip_video_prefix=0x7f09043f;
  public static final int unityads_skip_video_suffix=0x7f090440;
  public static final int unityads_skip_video_text=0x7f090441;
  public static final int unityads_tap_to_continue=0x7f090442;
  public static final int unityads_video_end_prefix=0x7f090443;
  public static final int unityads_video_end_suffix=0x7f090444;
}
