/*
 * Layout resource IDs for the power bar, redirect, timer and video player views, given to a
 * LayoutInflater to build those views.
 */
package com.meldelix.fuseintegration;

public final class R$layout {
  public static final int power_bar=0x7f0300ec;
  public static final int redirect=0x7f0300f5;
  public static final int timer=0x7f030115;
  public static final int unityads_button_audio_toggle=0x7f030138;
  public static final int unityads_button_pause=0x7f030139;
  public static final int unityads_view_video_paused=0x7f03013a;
  public static final int unityads_view_video_play=0x7f03013b;
}
