/*
 * Maps string names to integer identifiers for Google Play services prompts, sign-in button
 * labels, media control descriptions, an app name, and six entries named s1 to s6. The prompts
 * fall into enable, install and update groups, each with button, text and title entries, plus a
 * few standalone messages. Each value is copied into its callers, so a string is fetched by
 * passing one of these constants, not by building its name at run time.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

public final class R$string {
    public static final int app_name = 2131296525;
    /**
     * The enable, install and update groups each hold button, text and title identifiers, and the
     * update group also has a separate wear_update_text entry.
     */
    public static final int common_google_play_services_enable_button = 2131296312;
    public static final int common_google_play_services_enable_text = 2131296313;
    public static final int common_google_play_services_enable_title = 2131296314;
    public static final int common_google_play_services_install_button = 2131296315;
    public static final int common_google_play_services_install_text = 2131296316;
    public static final int common_google_play_services_install_title = 2131296317;
    public static final int common_google_play_services_notification_ticker = 2131296318;
    public static final int common_google_play_services_unknown_issue = 2131296319;
    public static final int common_google_play_services_unsupported_text = 2131296320;
    public static final int common_google_play_services_update_button = 2131296321;
    public static final int common_google_play_services_update_text = 2131296322;
    public static final int common_google_play_services_update_title = 2131296323;
    public static final int common_google_play_services_updating_text = 2131296324;
    public static final int common_google_play_services_wear_update_text = 2131296325;
    public static final int common_open_on_phone = 2131296326;
    public static final int common_signin_button_text = 2131296327;
    public static final int common_signin_button_text_long = 2131296328;
    public static final int exo_controls_fastforward_description = 2131296329;
    public static final int exo_controls_next_description = 2131296330;
    public static final int exo_controls_pause_description = 2131296331;
    public static final int exo_controls_play_description = 2131296332;
    public static final int exo_controls_previous_description = 2131296333;
    public static final int exo_controls_rewind_description = 2131296334;
    public static final int exo_controls_stop_description = 2131296335;
    /**
     * s1 through s6 have consecutive values, but nothing here keeps that order, so code that walks
     * them by offset would rely on a layout this class does not promise.
     */
    public static final int s1 = 2131296358;
    public static final int s2 = 2131296359;
    public static final int s3 = 2131296360;
    public static final int s4 = 2131296361;
    public static final int s5 = 2131296362;
    public static final int s6 = 2131296363;
}
