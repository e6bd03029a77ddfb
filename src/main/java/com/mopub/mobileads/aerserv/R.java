package com.mopub.mobileads.aerserv;

public final class R {

    public static final class anim {
        public static final int fade_in = 2130968594;
        public static final int fade_out = 2130968595;
        public static final int timer_rotate = 2130968605;
    }

    public static final class attr {
        public static final int adSize = 2130772021;
        public static final int adSizes = 2130772022;
        public static final int adUnitId = 2130772023;
        public static final int ad_marker_color = 2130772245;
        public static final int ad_marker_width = 2130772237;
        public static final int bar_height = 2130772235;
        public static final int buffered_color = 2130772243;
        public static final int buttonSize = 2130772441;
        public static final int circleCrop = 2130772342;
        public static final int colorScheme = 2130772442;
        public static final int controller_layout_id = 2130771969;
        public static final int default_artwork = 2130772445;
        public static final int fastforward_increment = 2130771971;
        public static final int hide_on_touch = 2130772447;
        public static final int imageAspectRatio = 2130772341;
        public static final int imageAspectRatioAdjust = 2130772340;
        public static final int layoutManager = 2130772412;
        public static final int played_color = 2130772241;
        public static final int player_layout_id = 2130771986;
        public static final int resize_mode = 2130771987;
        public static final int reverseLayout = 2130772414;
        public static final int rewind_increment = 2130771988;
        public static final int scopeUris = 2130772443;
        public static final int scrubber_color = 2130772242;
        public static final int scrubber_disabled_size = 2130772239;
        public static final int scrubber_dragged_size = 2130772240;
        public static final int scrubber_enabled_size = 2130772238;
        public static final int show_timeout = 2130771989;
        public static final int spanCount = 2130772413;
        public static final int stackFromEnd = 2130772415;
        public static final int surface_type = 2130771990;
        public static final int touch_target_height = 2130772236;
        public static final int unplayed_color = 2130772244;
        public static final int use_artwork = 2130772444;
        public static final int use_controller = 2130772446;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131689855;
        public static final int common_google_signin_btn_text_dark_default = 2131689473;
        public static final int common_google_signin_btn_text_dark_disabled = 2131689474;
        public static final int common_google_signin_btn_text_dark_focused = 2131689475;
        public static final int common_google_signin_btn_text_dark_pressed = 2131689476;
        public static final int common_google_signin_btn_text_light = 2131689856;
        public static final int common_google_signin_btn_text_light_default = 2131689477;
        public static final int common_google_signin_btn_text_light_disabled = 2131689478;
        public static final int common_google_signin_btn_text_light_focused = 2131689479;
        public static final int common_google_signin_btn_text_light_pressed = 2131689480;
        public static final int common_google_signin_btn_tint = 2131689857;
        public static final int exo_edit_mode_background_color = 2131689575;
    }

    public static final class dimen {
        public static final int exo_media_button_height = 2131427674;
        public static final int exo_media_button_width = 2131427675;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131427737;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131427738;
        public static final int item_touch_helper_swipe_escape_velocity = 2131427739;
    }

    public static final class drawable {
        public static final int btn_close_off = 2130837644;
        public static final int btn_close_on = 2130837645;
        public static final int common_full_open_on_phone = 2130837779;
        public static final int common_google_signin_btn_icon_dark = 2130837780;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837781;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837782;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837783;
        public static final int common_google_signin_btn_icon_disabled = 2130837784;
        public static final int common_google_signin_btn_icon_light = 2130837785;
        public static final int common_google_signin_btn_icon_light_focused = 2130837786;
        public static final int common_google_signin_btn_icon_light_normal = 2130837787;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837788;
        public static final int common_google_signin_btn_text_dark = 2130837789;
        public static final int common_google_signin_btn_text_dark_focused = 2130837790;
        public static final int common_google_signin_btn_text_dark_normal = 2130837791;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837792;
        public static final int common_google_signin_btn_text_disabled = 2130837793;
        public static final int common_google_signin_btn_text_light = 2130837794;
        public static final int common_google_signin_btn_text_light_focused = 2130837795;
        public static final int common_google_signin_btn_text_light_normal = 2130837796;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837797;
        public static final int exo_controls_fastforward = 2130837901;
        public static final int exo_controls_next = 2130837902;
        public static final int exo_controls_pause = 2130837903;
        public static final int exo_controls_play = 2130837904;
        public static final int exo_controls_previous = 2130837905;
        public static final int exo_controls_rewind = 2130837906;
        public static final int exo_edit_mode_logo = 2130837907;
        public static final int googleg_disabled_color_18 = 2130837953;
        public static final int googleg_standard_color_18 = 2130837954;
        public static final int progress_color = 2130838336;
        public static final int round_shape_button = 2130838396;
        public static final int timer_circle = 2130838441;
    }

    public static final class id {
        public static final int adjust_height = 2131820663;
        public static final int adjust_width = 2131820664;
        public static final int auto = 2131820627;
        public static final int dark = 2131820645;
        public static final int exo_artwork = 2131820563;
        public static final int exo_content_frame = 2131820564;
        public static final int exo_controller_placeholder = 2131820565;
        public static final int exo_duration = 2131820566;
        public static final int exo_ffwd = 2131820567;
        public static final int exo_next = 2131820568;
        public static final int exo_overlay = 2131820569;
        public static final int exo_pause = 2131820570;
        public static final int exo_play = 2131820571;
        public static final int exo_position = 2131820572;
        public static final int exo_prev = 2131820573;
        public static final int exo_progress = 2131820574;
        public static final int exo_rew = 2131820575;
        public static final int exo_shutter = 2131820576;
        public static final int exo_subtitles = 2131820577;
        public static final int fill = 2131820599;
        public static final int fit = 2131820600;
        public static final int fixed_height = 2131820601;
        public static final int fixed_width = 2131820602;
        public static final int icon_only = 2131820684;
        public static final int item_touch_helper_previous_elevation = 2131820579;
        public static final int light = 2131820646;
        public static final int none = 2131820603;
        public static final int powerBar = 2131821441;
        public static final int redirectButton = 2131821492;
        public static final int standard = 2131820685;
        public static final int surface_view = 2131820604;
        public static final int texture_view = 2131820605;
        public static final int timerAnimationLayout = 2131821642;
        public static final int timerAnimationView = 2131821643;
        public static final int timerLabel = 2131821644;
        public static final int wide = 2131820686;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131623943;
    }

    public static final class layout {
        public static final int exo_playback_control_view = 2130903143;
        public static final int exo_simple_player_view = 2130903144;
        public static final int power_bar = 2130903276;
        public static final int redirect = 2130903285;
        public static final int timer = 2130903317;
    }

    public static final class raw {
        public static final int keep = 2131230727;
        public static final int w2e_congrats = 2131230814;
        public static final int w2e_congrats_default = 2131230815;
    }

    public static final class string {
        public static final int app_name = 2131296525;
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
        public static final int s1 = 2131296358;
        public static final int s2 = 2131296359;
        public static final int s3 = 2131296360;
        public static final int s4 = 2131296361;
        public static final int s5 = 2131296362;
        public static final int s6 = 2131296363;
    }

    public static final class style {
        public static final int ExoMediaButton = 2131492896;
        public static final int ExoMediaButton_FastForward = 2131493106;
        public static final int ExoMediaButton_Next = 2131493107;
        public static final int ExoMediaButton_Pause = 2131493108;
        public static final int ExoMediaButton_Play = 2131493109;
        public static final int ExoMediaButton_Previous = 2131493110;
        public static final int ExoMediaButton_Rewind = 2131493111;
        public static final int Theme_IAPTheme = 2131493218;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = new int[]{2130772021, 2130772022, 2130772023};
        public static final int AspectRatioFrameLayout_resize_mode = 0;
        public static final int[] AspectRatioFrameLayout = new int[]{2130771987};
        public static final int DefaultTimeBar_ad_marker_color = 10;
        public static final int DefaultTimeBar_ad_marker_width = 2;
        public static final int DefaultTimeBar_bar_height = 0;
        public static final int DefaultTimeBar_buffered_color = 8;
        public static final int DefaultTimeBar_played_color = 6;
        public static final int DefaultTimeBar_scrubber_color = 7;
        public static final int DefaultTimeBar_scrubber_disabled_size = 4;
        public static final int DefaultTimeBar_scrubber_dragged_size = 5;
        public static final int DefaultTimeBar_scrubber_enabled_size = 3;
        public static final int DefaultTimeBar_touch_target_height = 1;
        public static final int[] DefaultTimeBar = new int[]{2130772235, 2130772236, 2130772237, 2130772238, 2130772239,
                2130772240, 2130772241, 2130772242, 2130772243, 2130772244, 2130772245};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] LoadingImageView = new int[]{2130772340, 2130772341, 2130772342};
        public static final int PlaybackControlView_controller_layout_id = 0;
        public static final int PlaybackControlView_fastforward_increment = 1;
        public static final int PlaybackControlView_rewind_increment = 2;
        public static final int PlaybackControlView_show_timeout = 3;
        public static final int[] PlaybackControlView = new int[]{2130771969, 2130771971, 2130771988, 2130771989};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772412, 2130772413, 2130772414,
                2130772415};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = new int[]{2130772441, 2130772442, 2130772443};
        public static final int SimpleExoPlayerView_controller_layout_id = 0;
        public static final int SimpleExoPlayerView_default_artwork = 8;
        public static final int SimpleExoPlayerView_fastforward_increment = 1;
        public static final int SimpleExoPlayerView_hide_on_touch = 10;
        public static final int SimpleExoPlayerView_player_layout_id = 2;
        public static final int SimpleExoPlayerView_resize_mode = 3;
        public static final int SimpleExoPlayerView_rewind_increment = 4;
        public static final int SimpleExoPlayerView_show_timeout = 5;
        public static final int SimpleExoPlayerView_surface_type = 6;
        public static final int SimpleExoPlayerView_use_artwork = 7;
        public static final int SimpleExoPlayerView_use_controller = 9;
        public static final int[] SimpleExoPlayerView = new int[]{2130771969, 2130771971, 2130771986, 2130771987,
                2130771988, 2130771989, 2130771990, 2130772444, 2130772445, 2130772446, 2130772447};
    }
}
