/*
 * ID resource constants; an int from here is what findViewById and other ID-based platform calls
 * take, and like every R constant it is copied into the classes that read it.
 */
package com.meldelix.fuseintegration;

public final class R$id {
  public static final int adjust_height=0x7f110077;
  public static final int adjust_width=0x7f110078;
  public static final int auto=0x7f110053;
  public static final int dark=0x7f110065;
  public static final int icon_only=0x7f11008c;
  public static final int light=0x7f110066;
  public static final int none=0x7f11003b;
  public static final int powerBar=0x7f110381;
  public static final int redirectButton=0x7f1103b4;
  public static final int standard=0x7f11008d;
  public static final int timerAnimationLayout=0x7f11044a;
  public static final int timerAnimationView=0x7f11044b;
  public static final int timerLabel=0x7f11044c;
  /**
   * The video player entries give the time-left prefix, text and suffix separate IDs, so each part
   * is found on its own.
   */
  public static final int unityAdsAudioToggleView=0x7f110523;
  public static final int unityAdsMuteButtonSpeakerWaves=0x7f110519;
  public static final int unityAdsMuteButtonSpeakerX=0x7f11051a;
  public static final int unityAdsPauseButton=0x7f11051b;
  public static final int unityAdsVideoBufferingText=0x7f11051e;
  public static final int unityAdsVideoCountDown=0x7f11051f;
  public static final int unityAdsVideoSkipText=0x7f11051d;
  public static final int unityAdsVideoTimeLeftPrefix=0x7f110520;
  public static final int unityAdsVideoTimeLeftSuffix=0x7f110522;
  public static final int unityAdsVideoTimeLeftText=0x7f110521;
  public static final int unityAdsVideoView=0x7f11051c;
  public static final int wide=0x7f11008e;
}
