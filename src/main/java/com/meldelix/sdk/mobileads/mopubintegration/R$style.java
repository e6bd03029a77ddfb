/*
 * Integer identifiers for styles: one base ExoMediaButton style, six variants named
 * ExoMediaButton_ plus a control action, and one app theme.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

public final class R$style {
    public static final int ExoMediaButton = 2131492896;
    public static final int ExoMediaButton_FastForward = 2131493106;
    public static final int ExoMediaButton_Next = 2131493107;
    public static final int ExoMediaButton_Pause = 2131493108;
    public static final int ExoMediaButton_Play = 2131493109;
    public static final int ExoMediaButton_Previous = 2131493110;
    public static final int ExoMediaButton_Rewind = 2131493111;
    public static final int Theme_IAPTheme = 2131493218;
}
