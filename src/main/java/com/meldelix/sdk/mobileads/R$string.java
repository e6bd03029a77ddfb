/*
 * Integer ids of string resources: the app name, services-library prompts, sign-in button labels
 * and six further entries.
 */
package com.meldelix.sdk.mobileads;

public final class R$string {
    public static final int app_name = 2131296525;
    /**
     * Enable, install and update prompts each come as a button label, body text and title.
     */
    public static final int common_google_play_services_enable_button = 2131296312;
    public static final int common_google_play_services_enable_text = 2131296313;
    public static final int common_google_play_services_enable_title = 2131296314;
    public static final int common_google_play_services_install_button = 2131296315;
    public static final int common_google_play_services_install_text = 2131296316;
    public static final int common_google_play_services_install_title = 2131296317;
    /**
     * Notification ticker and messages for an unknown issue or an unsupported device.
     */
    public static final int common_google_play_services_notification_ticker = 2131296318;
    public static final int common_google_play_services_unknown_issue = 2131296319;
    public static final int common_google_play_services_unsupported_text = 2131296320;
    public static final int common_google_play_services_update_button = 2131296321;
    public static final int common_google_play_services_update_text = 2131296322;
    public static final int common_google_play_services_update_title = 2131296323;
    /**
     * Texts shown while updating and for a wearable update.
     */
    public static final int common_google_play_services_updating_text = 2131296324;
    public static final int common_google_play_services_wear_update_text = 2131296325;
    /**
     * Label for opening on the phone.
     */
    public static final int common_open_on_phone = 2131296326;
    /**
     * Short and long sign-in button labels.
     */
    public static final int common_signin_button_text = 2131296327;
    public static final int common_signin_button_text_long = 2131296328;
    public static final int s1 = 2131296358;
    public static final int s2 = 2131296359;
    public static final int s3 = 2131296360;
    public static final int s4 = 2131296361;
    public static final int s5 = 2131296362;
    public static final int s6 = 2131296363;
}
