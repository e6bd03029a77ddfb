/*
 * Gathers 1357 named int constants in one final class that has no methods and no instance state.
 * Every field is public, static, final and set from a literal, so each is a compile-time constant:
 * the Java compiler copies the number into any class that reads it, and a changed value reaches a
 * reader only when that reader is recompiled. The fields run mostly in character order of their
 * names, but the values follow a different order, so a value cannot be found from a field's place
 * in the list or from its neighbours. The values span 2131820544 through 2131821900, a range of
 * 1357 integers.
 */
package com.meldelix.scramble;

/**
 * Declared final and made up only of static fields, so no subclass can add members or hide a
 * constant, and the fields are read through the class name, since an instance would carry no data.
 * The largest value here, 2131821900, is 15661747 below Integer.MAX_VALUE, so every value fits in
 * an int.
 */
public final class R$id {

    /**
     * The twelve fields whose names start with AlertDialogFragment or AlertDialogfragment hold
     * every value from 2131820775 to 2131820786 with none skipped, but value order differs from
     * name order: positiveButton 775, neutralButton 776, this divider 777, negativeButton 778,
     * then the avatar layout 779 and avatar image 780 (last three digits shown).
     */
    public static final int AlertDialogFragment_button_divider = 2131820777;

    /**
     * The avatar image is 2131820780, while the avatar layout listed after it is one lower at
     * 2131820779. In value order the header pieces go layout 779, image 780, vsImage 781, avatar
     * text 782, icon 783, title 784, message 785.
     */
    public static final int AlertDialogFragment_headerAvatarImg = 2131820780;

    public static final int AlertDialogFragment_headerAvatarLayout = 2131820779;

    public static final int AlertDialogFragment_headerAvatarText = 2131820782;

    public static final int AlertDialogFragment_headerIconImg = 2131820783;

    public static final int AlertDialogFragment_messageTextView = 2131820785;

    /**
     * No button value can be reached from another by an offset: positiveButton plus 1 is
     * 2131820776, which is neutralButton, and plus 2 is the divider at 2131820777, so
     * negativeButton at 2131820778 sits three above positive. A reader needs the named field, not
     * arithmetic on a neighbour.
     */
    public static final int AlertDialogFragment_negativeButton = 2131820778;

    public static final int AlertDialogFragment_neutralButton = 2131820776;

    public static final int AlertDialogFragment_positiveButton = 2131820775;

    public static final int AlertDialogFragment_titleTextView = 2131820784;

    /**
     * vsImage is 2131820781, between the avatar image at 2131820780 and the avatar text at
     * 2131820782, even though its name sorts last among the capital-F names.
     */
    public static final int AlertDialogFragment_vsImage = 2131820781;

    /**
     * The lower-case f puts this name after every AlertDialogFragment name, because 'f' (code 102)
     * follows 'F' (code 70) in character order. Its value 2131820786 closes the twelve-value
     * block, and the next value up, 2131820787, belongs to background.
     */
    public static final int AlertDialogfragment_progressBar = 2131820786;

    /**
     * Names starting with a capital letter come before action0 because capitals have lower
     * character codes than lower-case letters. This value, 2131821531, lies just above
     * round_recap_word_points at 2131821530 and just below player_header_collapsible at
     * 2131821532, so its numeric neighbours are far from it in the list.
     */
    public static final int RoundSummaryActivity_root = 2131821531;

    /**
     * 2131821544 lies between summary_word_list at 2131821543 and swf_vision_text_container at
     * 2131821545. It is 13 above RoundSummaryActivity_root, with the round results fields taking
     * the values in between.
     */
    public static final int ScrambleGameView_renderSurfaceView = 2131821544;

    /**
     * action0 is not part of the numbered action buttons. Its value 2131821396 lies between
     * action_text at 2131821395 and cancel_action at 2131821397, while action1_button minus 1 is
     * 2131821216, the value of campaign_body.
     */
    public static final int action0 = 2131821396;

    /**
     * The four numbered action buttons take consecutive values 2131821217 to 2131821220, so here
     * the digit does track the value. One past action4_button, 2131821221, is
     * hs__campaign_expired_view_stub, not a fifth button.
     */
    public static final int action1_button = 2131821217;

    public static final int action2_button = 2131821218;

    public static final int action3_button = 2131821219;

    public static final int action4_button = 2131821220;

    /**
     * action_bar, at 2131820755, belongs to a gap-free run from 2131820750 to 2131820757 whose
     * members are scattered through the list: action_bar_root 750, action_mode_bar_stub 751,
     * action_mode_bar 752, decor_content_parent 753, action_bar_container 754, this field,
     * action_context_bar 756 and edit_query 757.
     */
    public static final int action_bar = 2131820755;

    /**
     * This is the lowest value in the class. From it up to 2131820598 the 55 values follow name
     * order, through the cast_, exo_ and ptr_ names to wffwk_game_list_cell_webview_content. The
     * next value, 2131820599, goes back to fill and starts a new ascending run.
     */
    public static final int action_bar_activity_content = 2131820544;

    /**
     * Values 2131820770 to 2131820774 run debug_sort, action_bar_title_layout, this back arrow,
     * action_bar_title_text and button_container, so button_container sits directly below the
     * AlertDialogFragment block that starts at 2131820775.
     */
    public static final int action_bar_back_arrow = 2131820772;

    /**
     * action_bar_buttons (2131821168) and action_bar_chat_button (2131821170) are two apart. The
     * value between them, 2131821169, is token_count_value, so names that are adjacent in the list
     * need not hold adjacent values.
     */
    public static final int action_bar_buttons = 2131821168;

    public static final int action_bar_chat_button = 2131821170;

    public static final int action_bar_container = 2131820754;

    public static final int action_bar_root = 2131820750;

    public static final int action_bar_spinner = 2131820545;

    /**
     * Though listed first, the subtitle's value 2131820721 is one above action_bar_title at
     * 2131820720. The run continues without a gap to 2131820749 through names in no alphabetical
     * order, such as image 725, icon 728, title 729, checkbox 746 and submenuarrow 749.
     */
    public static final int action_bar_subtitle = 2131820721;

    public static final int action_bar_title = 2131820720;

    public static final int action_bar_title_layout = 2131820771;

    public static final int action_bar_title_text = 2131820773;

    /**
     * action_container, action_image and action_text hold 2131821393, 2131821394 and 2131821395.
     * They start a gap-free run to end_padder at 2131821413 that also takes in action0,
     * cancel_action, chronometer at 2131821405, line1 at 2131821411 and line3 at 2131821412.
     */
    public static final int action_container = 2131821393;

    public static final int action_context_bar = 2131820756;

    /**
     * Similar names do not imply near values: action_divider is 2131821400, while
     * action_menu_divider is 2131820546, 854 lower.
     */
    public static final int action_divider = 2131821400;

    public static final int action_image = 2131821394;

    public static final int action_menu_divider = 2131820546;

    public static final int action_menu_presenter = 2131820547;

    public static final int action_mode_bar = 2131820752;

    public static final int action_mode_bar_stub = 2131820751;

    public static final int action_mode_close_button = 2131820722;

    public static final int action_text = 2131821395;

    /**
     * actions sorts after action_text because '_' (95) comes before 's' (115). Its value
     * 2131821409 falls between right_icon at 2131821408 and icon_group at 2131821410.
     */
    public static final int actions = 2131821409;

    public static final int activity_chooser_view_content = 2131820723;

    /**
     * ad_banner_container is 2131821093, between tabs at 2131821092 and pager at 2131821094. The
     * other ad_ fields hold 2131820844 to 2131820847, so this one is 249 above ad_container.
     */
    public static final int ad_banner_container = 2131821093;

    /**
     * The ad fields run ad_container 2131820844, ad_label 845, ad_in_progress_label 846 and
     * ad_image_view 847 (last three digits), so their listed order (container, image, in-progress,
     * label) and their value order disagree.
     */
    public static final int ad_container = 2131820844;

    public static final int ad_image_view = 2131820847;

    public static final int ad_in_progress_label = 2131820846;

    public static final int ad_label = 2131820845;

    /**
     * add opens a six-value run from 2131820620 to 2131820625 whose names rise with the values:
     * add, multiply, screen, src_atop, src_in, src_over.
     */
    public static final int add = 2131820620;

    /**
     * 2131821253 lies inside a run from hs__messageText at 2131821249 to option_text at
     * 2131821260, which also holds hs__sendMessageBtn 250, ratingBar 251, like_status 252, submit
     * 254 and the four csat_ fields at 255 to 258 (last three digits).
     */
    public static final int additional_feedback = 2131821253;

    /**
     * adjust_height and adjust_width take 2131820663 and 2131820664, between middle at 2131820662
     * and hybrid at 2131820665.
     */
    public static final int adjust_height = 2131820663;

    public static final int adjust_width = 2131820664;

    /**
     * admin_attach_screenshot_button sorts before admin_attachment_imageview because '_' (95)
     * comes before 'm' (109), yet its value 2131821295 is five above the image view's 2131821290.
     */
    public static final int admin_attach_screenshot_button = 2131821295;

    public static final int admin_attachment_imageview = 2131821290;

    public static final int admin_attachment_request_text = 2131821294;

    public static final int admin_date_text = 2131821296;

    /**
     * admin_message, at 2131821282, opens a run to admin_date_text at 2131821296 in which progress
     * is 283, the download ring and download icon 284 and 285, the four attachment_ fields 286 to
     * 289 and download_button 292 (last three digits).
     */
    public static final int admin_message = 2131821282;

    public static final int admin_message_container = 2131821304;

    public static final int admin_message_text = 2131821305;

    /**
     * The typing container and indicator hold 2131821280 and 2131821281, directly above
     * hs__new_conversation_btn at 2131821279 and directly below admin_message at 2131821282.
     */
    public static final int agent_typing_container = 2131821280;

    public static final int agent_typing_indicator = 2131821281;

    public static final int alertTitle = 2131820743;

    /**
     * all 2131820643, slide 644, dark 645, light 646 and mini 647 form a consecutive run whose
     * names do not ascend, so neither name order nor a neighbour predicts these values.
     */
    public static final int all = 2131820643;

    /**
     * always opens a five-value run whose names ascend: always 2131820668, collapseActionView 669,
     * ifRoom 670, never 671, withText 672 (last three digits).
     */
    public static final int always = 2131820668;

    public static final int android_pay = 2131820714;

    public static final int android_pay_dark = 2131820705;

    public static final int android_pay_light = 2131820706;

    public static final int android_pay_light_with_border = 2131820707;

    /**
     * The four attachment_ fields hold 2131821286 to 2131821289 in the order icon, file_name,
     * file_size, date, which is not their listed order; date, listed first, has the highest of the
     * four.
     */
    public static final int attachment_date = 2131821289;

    public static final int attachment_file_name = 2131821287;

    public static final int attachment_file_size = 2131821288;

    public static final int attachment_icon = 2131821286;

    /**
     * audio_list_view is 2131820870, one above text_list_view at 2131820869 and one below text at
     * 2131820871, though the three sit far apart in the list.
     */
    public static final int audio_list_view = 2131820870;

    /**
     * auto starts an eleven-value run from 2131820627 to 2131820637 whose names ascend: auto,
     * bottom, center, center_horizontal, center_vertical, end, fill_vertical, left, right, start,
     * top. fill_horizontal lies outside it at 2131820642, and fill at 2131820599.
     */
    public static final int auto = 2131820627;

    /**
     * background, at 2131820787, is the first value above the AlertDialogFragment block. From here
     * to 2131820843 the values run without a gap through names such as boost_bg 788, okay_button
     * 790, ticket_bar 794, freeze 801, play_button 826 and toolbar 841 (last three digits).
     */
    public static final int background = 2131820787;

    public static final int background_animation_container = 2131821724;

    public static final int background_image_view = 2131820839;

    public static final int background_place_holder_image_view = 2131820843;

    public static final int base_container = 2131821657;

    /**
     * beginning and middle are consecutive at 2131820661 and 2131820662, while end is 2131820632,
     * so the three names do not form one sequence.
     */
    public static final int beginning = 2131820661;

    public static final int blurred_background_image_view = 2131820840;

    public static final int book_now = 2131820698;

    public static final int boost_bg = 2131820788;

    /**
     * boost_container_mega is 2131820809 and boost_container_normal is 2131820799, ten apart,
     * while mega_boost_container (2131820805) and normal_boost_container (2131820797) are eight
     * apart. The two naming patterns give different gaps.
     */
    public static final int boost_container_mega = 2131820809;

    public static final int boost_container_normal = 2131820799;

    /**
     * boost_outter_container_normal is 2131820798, one below boost_container_normal and one above
     * normal_boost_container.
     */
    public static final int boost_outter_container_normal = 2131820798;

    /**
     * boost_root_container, at 2131820793, sits between power_up_help_row_text_view at 2131820792
     * and ticket_bar at 2131820794.
     */
    public static final int boost_root_container = 2131820793;

    /**
     * bot_tip is 2131821573, between game_start_bot_container at 2131821572 and
     * player_details_container at 2131821574.
     */
    public static final int bot_tip = 2131821573;

    public static final int bottom = 2131820628;

    public static final int box_count = 2131820715;

    /**
     * bracket_corner_image (2131821655) and bracket_scroll_view (2131821656) start a gap-free run
     * up to close_button at 2131821691. That run covers the round_one, round_two and round_three
     * views, the payout fields and the left_ and right_ name, score and word fields.
     */
    public static final int bracket_corner_image = 2131821655;

    public static final int bracket_scroll_view = 2131821656;

    public static final int branded_hud_view = 2131821088;

    /**
     * btn_close_popup is 2131821602, inside the gap-free run from marketing_popup_view at
     * 2131821598 to swf_token_store_element_price at 2131821631. btn_close_store is 15 higher, at
     * 2131821617.
     */
    public static final int btn_close_popup = 2131821602;

    public static final int btn_close_store = 2131821617;

    /**
     * btn_get_tokens, at 2131820834, sits between ticket_bar_megainspire (2131820833) and
     * ticket_bar_bracket_countdown (2131820835), while the near-identical name
     * ticket_bar_get_tokens_btn is 2131821638.
     */
    public static final int btn_get_tokens = 2131820834;

    /**
     * btn_share, at 2131821206, lies between high_score at 2131821205 and
     * highest_achievement_flair_image at 2131821207.
     */
    public static final int btn_share = 2131821206;

    /**
     * btn_view_packages (2131821616) and btn_close_store (2131821617) are adjacent, directly after
     * token_package_list at 2131821615.
     */
    public static final int btn_view_packages = 2131821616;

    public static final int bubble_arrow = 2131820888;

    /**
     * button, at 2131820716, belongs to the five-value run box_count 715, button 716, inline 717,
     * large 718, small 719, whose names ascend (last three digits).
     */
    public static final int button = 2131820716;

    public static final int buttonPanel = 2131820730;

    /**
     * The numbered buttons break their own sequence. button_0 is 2131820856 and button_1 is
     * 2131820857, but 2131820858 is button_play_pause_toggle, so button_2 is 2131820859 and
     * button_3 is 2131820860.
     */
    public static final int button_0 = 2131820856;

    public static final int button_1 = 2131820857;

    public static final int button_2 = 2131820859;

    public static final int button_3 = 2131820860;

    /**
     * button_container (2131820774) and button_containers (2131821320) differ only by a trailing
     * s, yet their values are 546 apart.
     */
    public static final int button_container = 2131820774;

    public static final int button_containers = 2131821320;

    /**
     * button_panel is 2131821729, and button_panel_social is four higher at 2131821733. The
     * play-again and close-button fields keep that gap, shown at the play-again button below.
     */
    public static final int button_panel = 2131821729;

    public static final int button_panel_social = 2131821733;

    public static final int button_play_pause_toggle = 2131820858;

    /**
     * button_retry, at 2131821346, ends a run from view_no_faqs at 2131821341 through the loading
     * and failure text fields; flow_fragment_container follows at 2131821347.
     */
    public static final int button_retry = 2131821346;

    /**
     * buttons is 2131820963, between daily_challenge_rules_energy_bar (2131820962) and
     * daily_challenge_rules_play (2131820964), and far from button at 2131820716.
     */
    public static final int buttons = 2131820963;

    /**
     * buyButton (2131820695) and selectionDetails (2131820696) are adjacent. book_now at
     * 2131820698 opens a seven-value ascending run through the buy_ and donate_ names to logo_only
     * at 2131820704.
     */
    public static final int buyButton = 2131820695;

    public static final int buy_now = 2131820699;

    public static final int buy_with = 2131820700;

    public static final int buy_with_google = 2131820701;

    /**
     * c_row0 to c_row2 take 2131821493 to 2131821495, and row0 to row3 continue at 2131821496 to
     * 2131821499. c_row sorts before the campaign_ names because '_' (95) comes before 'a' (97).
     */
    public static final int c_row0 = 2131821493;

    public static final int c_row1 = 2131821494;

    public static final int c_row2 = 2131821495;

    /**
     * campaign_body, at 2131821216, is one below action1_button. The campaign detail fields run
     * upward from campaign_detail_view_container at 2131821211 through the cover image container,
     * cover image, its progress and the title at 2131821215.
     */
    public static final int campaign_body = 2131821216;

    public static final int campaign_cover_image = 2131821213;

    public static final int campaign_cover_image_container = 2131821212;

    public static final int campaign_cover_image_progress = 2131821214;

    public static final int campaign_detail_view_container = 2131821211;

    /**
     * campaign_icon, at 2131821234, sits after icon_container (2131821233) and before
     * title_and_date (2131821235) and campaign_time (2131821236).
     */
    public static final int campaign_icon = 2131821234;

    public static final int campaign_time = 2131821236;

    public static final int campaign_title = 2131821215;

    public static final int campaigns_fragment_container = 2131821232;

    /**
     * cancel_action, at 2131821397, follows action0 at 2131821396, inside the run that starts at
     * action_container (2131821393).
     */
    public static final int cancel_action = 2131821397;

    /**
     * The nine cast_button_type_ fields take 2131820548 to 2131820556 in name order, inside the
     * 55-value ascending run that begins at action_bar_activity_content.
     */
    public static final int cast_button_type_closed_caption = 2131820548;

    public static final int cast_button_type_custom = 2131820549;

    public static final int cast_button_type_empty = 2131820550;

    public static final int cast_button_type_forward_30_seconds = 2131820551;

    public static final int cast_button_type_mute_toggle = 2131820552;

    public static final int cast_button_type_play_pause_toggle = 2131820553;

    public static final int cast_button_type_rewind_30_seconds = 2131820554;

    public static final int cast_button_type_skip_next = 2131820555;

    public static final int cast_button_type_skip_previous = 2131820556;

    public static final int cast_featurehighlight_help_text_body_view = 2131820557;

    public static final int cast_featurehighlight_help_text_header_view = 2131820558;

    /**
     * cast_notification_id, at 2131820560, is followed by click_consumer (2131820561) and
     * crash_reporting_present (2131820562), still in name order.
     */
    public static final int cast_featurehighlight_view = 2131820559;

    public static final int cast_notification_id = 2131820560;

    /**
     * The cell_ fields are spread widely: cell_chevron 2131821838, cell_icon 2131820919, cell_root
     * 2131821127, cell_text 2131820920. Only icon and text are adjacent, directly after
     * chooser_progress_bar at 2131820918.
     */
    public static final int cell_chevron = 2131821838;

    public static final int cell_icon = 2131820919;

    public static final int cell_root = 2131821127;

    public static final int cell_text = 2131820920;

    public static final int center = 2131820629;

    public static final int center_horizontal = 2131820630;

    /**
     * center_locked, at 2131821542, is far from center at 2131820629. Its numeric neighbours are
     * words_detail_container (2131821541) and summary_word_list (2131821543).
     */
    public static final int center_locked = 2131821542;

    public static final int center_vertical = 2131820631;

    /**
     * challenge_button, at 2131821705, sits between level_up_reward_text (2131821704) and
     * user_name_text (2131821706).
     */
    public static final int challenge_button = 2131821705;

    public static final int change = 2131821321;

    /**
     * chat_view opens a gap-free run from 2131820872 to 2131820888: the list 873, rematch message
     * 874, rematch 875, footer 876, edit text 879, send 880, the list item spacer, image, letter,
     * message and time 882 to 886, then player_icon_view 887 and bubble_arrow 888 (last three
     * digits).
     */
    public static final int chat_view = 2131820872;

    public static final int chat_view_edit_text = 2131820879;

    public static final int chat_view_footer = 2131820876;

    public static final int chat_view_list = 2131820873;

    public static final int chat_view_list_item_image = 2131820883;

    public static final int chat_view_list_item_letter = 2131820884;

    public static final int chat_view_list_item_message = 2131820885;

    public static final int chat_view_list_item_spacer = 2131820882;

    public static final int chat_view_list_item_time = 2131820886;

    public static final int chat_view_rematch = 2131820875;

    public static final int chat_view_rematch_msg = 2131820874;

    public static final int chat_view_send = 2131820880;

    public static final int checkbox = 2131820746;

    /**
     * chooser_title sorts last of the four chooser_ fields but has the lowest value, 2131820915;
     * the list view, empty view and progress bar follow at 2131820916 to 2131820918.
     */
    public static final int chooser_list_view = 2131820916;

    public static final int chooser_list_view_empty_view = 2131820917;

    public static final int chooser_progress_bar = 2131820918;

    public static final int chooser_title = 2131820915;

    /**
     * chosen_option_text, at 2131821419, lies between widget_frame_right (2131821418) and
     * options_list_item_divider (2131821420).
     */
    public static final int chosen_option_text = 2131821419;

    public static final int chronometer = 2131821405;

    public static final int claim_the_big_prize = 2131820948;

    public static final int classic = 2131820708;

    public static final int click_consumer = 2131820561;

    public static final int clip_horizontal = 2131820640;

    public static final int clip_vertical = 2131820641;

    public static final int close_button = 2131821691;

    public static final int close_button_container = 2131821732;

    public static final int close_button_container_social = 2131821736;

    public static final int close_button_social = 2131821737;

    public static final int coach = 2131821081;

    /**
     * col0 to col2 are consecutive at 2131821500 to 2131821502, but col3 is 2131821505. The
     * diagonal connectors take 2131821503 and 2131821504 in between, so col2 plus 1 is
     * round_board_connector_diag_forward, not col3.
     */
    public static final int col0 = 2131821500;

    public static final int col1 = 2131821501;

    public static final int col2 = 2131821502;

    public static final int col3 = 2131821505;

    public static final int collapseActionView = 2131820669;

    /**
     * The 25 fields sharing this prefix take every value from 2131820889 to 2131820914 except
     * 2131820904, which belongs to picker_subtitle, a field outside the prefix.
     */
    public static final int com_facebook_body_frame = 2131820907;

    public static final int com_facebook_button_xout = 2131820909;

    public static final int com_facebook_login_activity_progress_bar = 2131820891;

    public static final int com_facebook_picker_activity_circle = 2131820890;

    public static final int com_facebook_picker_checkbox = 2131820893;

    public static final int com_facebook_picker_checkbox_stub = 2131820897;

    public static final int com_facebook_picker_divider = 2131820901;

    public static final int com_facebook_picker_done_button = 2131820900;

    public static final int com_facebook_picker_image = 2131820894;

    public static final int com_facebook_picker_list_section_header = 2131820898;

    public static final int com_facebook_picker_list_view = 2131820889;

    public static final int com_facebook_picker_profile_pic_stub = 2131820895;

    public static final int com_facebook_picker_row_activity_circle = 2131820892;

    public static final int com_facebook_picker_search_text = 2131820906;

    public static final int com_facebook_picker_title = 2131820896;

    public static final int com_facebook_picker_title_bar = 2131820903;

    public static final int com_facebook_picker_title_bar_stub = 2131820902;

    public static final int com_facebook_picker_top_bar = 2131820899;

    public static final int com_facebook_search_bar_view = 2131820905;

    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131820911;

    public static final int com_facebook_tooltip_bubble_view_text_body = 2131820910;

    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131820908;

    public static final int com_facebook_usersettingsfragment_login_button = 2131820914;

    public static final int com_facebook_usersettingsfragment_logo_image = 2131820912;

    public static final int com_facebook_usersettingsfragment_profile_name = 2131820913;

    /**
     * contact 2131820658, email 2131820659 and instant_message 2131820660 form a three-value run
     * whose names ascend.
     */
    public static final int contact = 2131820658;

    /**
     * contact_us_button is 2131821340, directly after helpful_button at 2131821339, while
     * contact_us_view (2131821324) and contact_us_hint_text (2131821326) lie 16 and 14 lower.
     */
    public static final int contact_us_button = 2131821340;

    public static final int contact_us_hint_text = 2131821326;

    public static final int contact_us_view = 2131821324;

    /**
     * container_all and container_current hold 2131820862 and 2131820863, between textTitle
     * (2131820861) and icon_view (2131820864).
     */
    public static final int container_all = 2131820862;

    public static final int container_current = 2131820863;

    public static final int contentPanel = 2131820733;

    /**
     * continue_button, at 2131820925, sits between dc_fail_description_text (2131820924) and
     * list_leaderboard (2131820926).
     */
    public static final int continue_button = 2131820925;

    public static final int controllers = 2131820842;

    public static final int crash_reporting_present = 2131820562;

    /**
     * The four csat_ fields hold 2131821255 to 2131821258 in the order message, msg_container,
     * like_msg, dislike_msg, so the dislike message, listed first, is the highest.
     * csat_view_layout is far from them at 2131821277.
     */
    public static final int csat_dislike_msg = 2131821258;

    public static final int csat_like_msg = 2131821257;

    public static final int csat_message = 2131821255;

    public static final int csat_msg_container = 2131821256;

    public static final int csat_view_layout = 2131821277;

    /**
     * The curtain corners run top_left 2131821194, top_right 195, bottom_left 196, bottom_right
     * 197, after curtain_container 192 and the gradient layer 193 (last three digits). Listed
     * order puts bottom_left first, yet top_left plus 2 gives bottom_left.
     */
    public static final int curtain_bottom_left_imageview = 2131821196;

    public static final int curtain_bottom_right_imageview = 2131821197;

    public static final int curtain_container = 2131821192;

    public static final int curtain_gradient_layer = 2131821193;

    public static final int curtain_top_left_imageview = 2131821194;

    public static final int curtain_top_right_imageview = 2131821195;

    public static final int custom = 2131820740;

    public static final int customPanel = 2131820739;

    /**
     * daily_challenge_fail_content, at 2131820922, sits between dc_reward_root_container
     * (2131820921) and dc_reward_success_star_img (2131820923).
     */
    public static final int daily_challenge_fail_content = 2131820922;

    public static final int daily_challenge_leaderboard_white_button = 2131820936;

    public static final int daily_challenge_leaderboard_yellow_button = 2131820935;

    /**
     * The three reward boxes take 2131820949 to 2131820951, and the five streak stars continue
     * directly at 2131820952 to 2131820956, so the box and star values meet without a gap.
     */
    public static final int daily_challenge_reward_box1 = 2131820949;

    public static final int daily_challenge_reward_box2 = 2131820950;

    public static final int daily_challenge_reward_box3 = 2131820951;

    public static final int daily_challenge_rules_content = 2131820966;

    public static final int daily_challenge_rules_description = 2131820967;

    public static final int daily_challenge_rules_energy_bar = 2131820962;

    public static final int daily_challenge_rules_play = 2131820964;

    public static final int daily_challenge_show_leaderboard = 2131820965;

    /**
     * The four daily_challenge_streak_ fields run container 2131820969, title 970, image 971,
     * subtext 972 (last three digits), unlike their listed order of container, image, subtext,
     * title.
     */
    public static final int daily_challenge_streak_container = 2131820969;

    public static final int daily_challenge_streak_image = 2131820971;

    public static final int daily_challenge_streak_subtext = 2131820972;

    public static final int daily_challenge_streak_title = 2131820970;

    public static final int dark = 2131820645;

    /**
     * date 2131820673, html 674, plain 675, rfc822 676 and url 677 (last three digits) form a run
     * whose names ascend.
     */
    public static final int date = 2131820673;

    /**
     * The dc_ fields are spread over 2131820921 to 2131820943: root container 921, success star
     * 923, fail description 924, complete text 942 and select-prize text 943 (last three digits).
     */
    public static final int dc_fail_description_text = 2131820924;

    public static final int dc_reward_complete_text = 2131820942;

    public static final int dc_reward_root_container = 2131820921;

    public static final int dc_reward_select_prize_text = 2131820943;

    public static final int dc_reward_success_star_img = 2131820923;

    /**
     * debug_action, at 2131820975, starts a run with the expandable item indicator (976), the menu
     * list (977) and the taxonomy fields (978 to 981), while debug_sort is far lower at
     * 2131820770.
     */
    public static final int debug_action = 2131820975;

    public static final int debug_expandable_item_indicator = 2131820976;

    public static final int debug_menu_list = 2131820977;

    public static final int debug_sort = 2131820770;

    public static final int debug_taxonomy_dumper_button = 2131820978;

    public static final int debug_taxonomy_retain_checkbox = 2131820979;

    /**
     * debug_taxonomy_text_dump is 2131820981, one above debug_taxonomy_viewing at 2131820980,
     * though it is listed first.
     */
    public static final int debug_taxonomy_text_dump = 2131820981;

    public static final int debug_taxonomy_viewing = 2131820980;

    public static final int decor_content_parent = 2131820753;

    public static final int default_activity_button = 2131820726;

    public static final int defending_champion_banner = 2131821430;

    public static final int delete_campaign = 2131821893;

    /**
     * demote_common_words, at 2131820678, opens a six-value ascending run: demote_rfc822_hostnames
     * 679, index_entity_types 680, match_global_nicknames 681, omnibox_title_section 682,
     * omnibox_url_section 683 (last three digits).
     */
    public static final int demote_common_words = 2131820678;

    public static final int demote_rfc822_hostnames = 2131820679;

    public static final int description_text = 2131821131;

    /**
     * design_bottom_sheet, at 2131820985, follows touch_outside (2131820984). The other design_
     * fields are 2131820989 to 2131820992, with the two snackbar fields and
     * navigation_header_container taking 986 to 988 between.
     */
    public static final int design_bottom_sheet = 2131820985;

    public static final int design_menu_item_action_area = 2131820992;

    public static final int design_menu_item_action_area_stub = 2131820991;

    public static final int design_menu_item_text = 2131820990;

    public static final int design_navigation_view = 2131820989;

    public static final int detail = 2131821484;

    public static final int detail_fragment_container = 2131821229;

    public static final int details_fragment_container = 2131821264;

    public static final int dialog_subtitle = 2131821203;

    public static final int dialog_title = 2131821202;

    /**
     * disableHome opens a six-value run from 2131820609 to 2131820614 whose names ascend:
     * disableHome, homeAsUp, showCustom, showHome, showTitle, useLogo.
     */
    public static final int disableHome = 2131820609;

    public static final int divider = 2131821242;

    public static final int donate_with = 2131820702;

    public static final int donate_with_google = 2131820703;

    /**
     * The download fields are spread: download_button_ring 2131821284, download_icon 285,
     * download_progressbar_container 291, download_button 292, download_attachment_progressbar 293
     * (last three digits).
     */
    public static final int download_attachment_progressbar = 2131821293;

    public static final int download_button = 2131821292;

    public static final int download_button_ring = 2131821284;

    public static final int download_icon = 2131821285;

    public static final int download_progressbar_container = 2131821291;

    public static final int drawable_button_image = 2131820836;

    public static final int drawable_button_text = 2131820837;

    /**
     * The edit_profile_ fields run player tile container 2131821000, player tile view 2131821001,
     * user name 002, first name 003, last name 004, phone 005, email 007, password 008 and confirm
     * password 009. login_section_header_background takes 2131821006.
     */
    public static final int edit_profile_confirm_password_edit_view = 2131821009;

    public static final int edit_profile_email_edit_view = 2131821007;

    public static final int edit_profile_first_name_edit_view = 2131821003;

    public static final int edit_profile_last_name_edit_view = 2131821004;

    public static final int edit_profile_password_edit_view = 2131821008;

    public static final int edit_profile_phone_number_edit_view = 2131821005;

    public static final int edit_profile_player_tile_container = 2131821000;

    public static final int edit_profile_player_tile_view = 2131821001;

    public static final int edit_profile_user_name_edit_view = 2131821002;

    public static final int edit_query = 2131820757;

    /**
     * The edit_text_dialog_ fields fill 2131821010 to 2131821024 with no gap. Their buttons run
     * positive 021, negative 022, divider 023, neutral 024, whereas the AlertDialogFragment
     * buttons run positive, neutral, divider, negative, so positive is 246 above its counterpart
     * but negative only 244.
     */
    public static final int edit_text_dialog_button_container = 2131821020;

    public static final int edit_text_dialog_credential_container = 2131821012;

    public static final int edit_text_dialog_divider = 2131821023;

    /**
     * Each field's container and image come before it: first field container 2131821013, image
     * 014, field 015; second field container 016, image 017, field 018. For both fields the field
     * equals its container plus 2.
     */
    public static final int edit_text_dialog_first_field = 2131821015;

    public static final int edit_text_dialog_first_field_container = 2131821013;

    public static final int edit_text_dialog_first_field_image = 2131821014;

    public static final int edit_text_dialog_message = 2131821019;

    public static final int edit_text_dialog_negative_button = 2131821022;

    public static final int edit_text_dialog_neutral_button = 2131821024;

    public static final int edit_text_dialog_positive_button = 2131821021;

    public static final int edit_text_dialog_second_field = 2131821018;

    public static final int edit_text_dialog_second_field_container = 2131821016;

    public static final int edit_text_dialog_second_field_image = 2131821017;

    public static final int edit_text_dialog_spinner_container = 2131821010;

    public static final int edit_text_dialog_title = 2131821011;

    /**
     * Two other email fields lie far from this one: hs__email at 2131821314 and
     * edit_profile_email_edit_view at 2131821007.
     */
    public static final int email = 2131820659;

    public static final int emotipokes_button_chat_view = 2131820877;

    /**
     * emotipokes_grid_view is 2131820881, while the emotipokes button and indicator are 2131820877
     * and 2131820878, with the chat edit text and send button taking 879 and 880 between them.
     */
    public static final int emotipokes_grid_view = 2131820881;

    public static final int emotipokes_indicator = 2131820878;

    /**
     * end is 2131820632, inside the auto-to-top run, while end_padder (2131821413) and end_text
     * (2131820852) sit elsewhere.
     */
    public static final int end = 2131820632;

    public static final int end_padder = 2131821413;

    public static final int end_text = 2131820852;

    /**
     * The energy_bar_ fields run portal_button 2131821645, session_m_badge 2131821646,
     * left_divider 2131821647, the reverse of their listed order.
     */
    public static final int energy_bar_left_divider = 2131821647;

    public static final int energy_bar_portal_button = 2131821645;

    public static final int energy_bar_session_m_badge = 2131821646;

    public static final int energy_icon = 2131821635;

    /**
     * enterAlways opens an ascending run: enterAlways 2131820615, enterAlwaysCollapsed 616,
     * exitUntilCollapsed 617, scroll 618, snap 619 (last three digits).
     */
    public static final int enterAlways = 2131820615;

    public static final int enterAlwaysCollapsed = 2131820616;

    public static final int enter_button = 2131821049;

    public static final int entry_and_unlock_container = 2131821802;

    public static final int entry_fee = 2131821132;

    public static final int entry_fee_container = 2131821782;

    public static final int exitUntilCollapsed = 2131820617;

    /**
     * The fifteen exo_ fields take 2131820563 to 2131820577 in name order, inside the run that
     * starts at the class's lowest value.
     */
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

    public static final int expand_activities_button = 2131820724;

    public static final int expanded_controller_layout = 2131820838;

    public static final int expanded_menu = 2131820745;

    /**
     * The experience_ fields run bar_background 2131821750, reference_view 751, bar_fill 752,
     * text_view 753 (last three digits), so bar_fill is above the reference view although it is
     * listed before it.
     */
    public static final int experience_bar_background = 2131821750;

    public static final int experience_bar_fill = 2131821752;

    public static final int experience_reference_view = 2131821751;

    public static final int experience_text_view = 2131821753;

    /**
     * experiment_update (2131821029) and experiment_variant (2131821028) swap places between list
     * order and value order; block_server, list and name take 2131821025 to 2131821027.
     */
    public static final int experiment_block_server = 2131821025;

    public static final int experiment_list = 2131821026;

    public static final int experiment_name = 2131821027;

    public static final int experiment_update = 2131821029;

    public static final int experiment_variant = 2131821028;

    /**
     * The expired message container, placeholder image and message take 2131821222 to 2131821224,
     * directly after hs__campaign_expired_view_stub at 2131821221.
     */
    public static final int expired_campaign_message = 2131821224;

    public static final int expired_campaign_placeholder_image = 2131821223;

    public static final int expired_message_container = 2131821222;

    public static final int facepile_linear_layout = 2131821100;

    public static final int faq_fragment_container = 2131821266;

    public static final int fast_play_description = 2131821129;

    public static final int fast_play_icon = 2131821128;

    /**
     * This field (2131821031) and the waiting view and text (2131821032 and 2131821033) lie well
     * apart from the fast_play reward fields at 2131821050 to 2131821054 and from the icon,
     * description and title at 2131821128 to 2131821130.
     */
    public static final int fast_play_leaderboard_yellow_button = 2131821031;

    public static final int fast_play_reward_button = 2131821054;

    public static final int fast_play_reward_detail = 2131821053;

    public static final int fast_play_reward_image = 2131821052;

    public static final int fast_play_reward_title = 2131821051;

    public static final int fast_play_ticket_cost = 2131821050;

    public static final int fast_play_title = 2131821130;

    public static final int fast_play_waiting_animating_view = 2131821032;

    public static final int fast_play_waiting_text = 2131821033;

    public static final int fb_incent_bottom_banner = 2131821072;

    public static final int fb_incent_centre_prompt = 2131821070;

    public static final int fb_incent_centre_prompt_text = 2131821071;

    /**
     * fill is 2131820599 and opens the ascending run fill, fit, fixed_height, fixed_width, none,
     * surface_view, texture_view, which ends at 2131820605.
     */
    public static final int fill = 2131820599;

    public static final int fill_horizontal = 2131820642;

    public static final int fill_vertical = 2131820633;

    /**
     * first_place_medal 2131821804, second_place_medal 2131821806 and third_place_medal 2131821808
     * rise by two, with the matching 1st, 2nd and 3rd place player fields at 805, 807 and 809 in
     * between.
     */
    public static final int first_place_medal = 2131821804;

    /**
     * Here the first-to-second gap is three: prize image 2131821044 and 2131821047, prize value
     * 2131821045 and 2131821048, first_place_title 2131821043 and second_place_prize_title
     * 2131821046.
     */
    public static final int first_place_prize_image = 2131821044;

    public static final int first_place_prize_layout = 2131821803;

    /**
     * The first-place title text view, title image view and text view are 2131821790, 791 and 792;
     * their second-place counterparts are 794, 795 and 796, four higher each, with
     * tournament_bottom_panel_divider at 793.
     */
    public static final int first_place_prize_text_view = 2131821792;

    public static final int first_place_prize_title_image_view = 2131821791;

    public static final int first_place_prize_title_text_view = 2131821790;

    public static final int first_place_prize_value = 2131821045;

    public static final int first_place_title = 2131821043;

    public static final int fit = 2131820600;

    public static final int fixed = 2131820687;

    public static final int fixed_height = 2131820601;

    public static final int fixed_width = 2131820602;

    /**
     * flow_fragment_container, at 2131821347, follows button_retry (2131821346) and precedes
     * token_counter (2131821348).
     */
    public static final int flow_fragment_container = 2131821347;

    public static final int flow_list = 2131821261;

    public static final int footer_message = 2131821275;

    public static final int fragment_container = 2131820974;

    public static final int fragment_root = 2131821039;

    /**
     * freeze 2131820801, hint 802, scramble 803 and vision 804 sit together inside the boost run,
     * directly after left_divider at 2131820800.
     */
    public static final int freeze = 2131820801;

    /**
     * friends_activity_tabs is 2131821063 and friends_activity_pager is 2131821064, so tabs is
     * lower although pager is listed first.
     */
    public static final int friends_activity_pager = 2131821064;

    public static final int friends_activity_tabs = 2131821063;

    /**
     * The friends_navigator_ fields run header container 2131821073, search container 074, search
     * edit text 075, search spinner 076, search clear button 077 and invite friends container 078.
     */
    public static final int friends_navigator_header_container = 2131821073;

    public static final int friends_navigator_invite_friends_container = 2131821078;

    public static final int friends_navigator_search_clear_button = 2131821077;

    public static final int friends_navigator_search_container = 2131821074;

    public static final int friends_navigator_search_edit_text = 2131821075;

    public static final int friends_navigator_search_spinner = 2131821076;

    /**
     * The ftue_ fields are out of list order: text_one 2131821742, text_two 743, spin_button 744,
     * text_one_container 745, text_one_first 746, text_one_second 747, text_two_container 748,
     * table_card_container 749.
     */
    public static final int ftue_spin_button = 2131821744;

    public static final int ftue_table_card_container = 2131821749;

    public static final int ftue_text_one = 2131821742;

    public static final int ftue_text_one_container = 2131821745;

    public static final int ftue_text_one_first = 2131821746;

    public static final int ftue_text_one_second = 2131821747;

    public static final int ftue_text_two = 2131821743;

    public static final int ftue_text_two_container = 2131821748;

    /**
     * game_create_option_icon (2131820995) is one below its title (996) and two below its
     * description (997), with game_option_divider at 994.
     */
    public static final int game_create_option_description = 2131820997;

    public static final int game_create_option_icon = 2131820995;

    public static final int game_create_option_title = 2131820996;

    public static final int game_list = 2131821087;

    public static final int game_list_cell_divider = 2131821102;

    public static final int game_list_chat_container = 2131821144;

    public static final int game_list_content = 2131821084;

    /**
     * The five daily challenge achievement fields are consecutive and sit just above their
     * container at 2131821107, so achievement N equals 2131821107 plus N: achievement_1 is
     * 2131821108 and achievement_5 is 2131821112.
     */
    public static final int game_list_daily_challenge_achievement_1 = 2131821108;

    public static final int game_list_daily_challenge_achievement_2 = 2131821109;

    public static final int game_list_daily_challenge_achievement_3 = 2131821110;

    public static final int game_list_daily_challenge_achievement_4 = 2131821111;

    public static final int game_list_daily_challenge_achievement_5 = 2131821112;

    public static final int game_list_daily_challenge_achievement_container = 2131821107;

    public static final int game_list_expandable_view_container = 2131821126;

    public static final int game_list_expandable_view_content = 2131821122;

    public static final int game_list_header_button_friends = 2131821124;

    /**
     * The header button image and text are 2131821079 and 2131821080, while
     * game_list_header_button_friends is 2131821124, between game_create_button_container1 (123)
     * and container2 (125).
     */
    public static final int game_list_header_button_image = 2131821079;

    public static final int game_list_header_button_text = 2131821080;

    public static final int game_list_inline_xpromo_placeholder = 2131821090;

    public static final int game_list_item_active_player = 2131821120;

    public static final int game_list_item_activity_indicator = 2131821097;

    public static final int game_list_item_cell_container = 2131821103;

    public static final int game_list_item_cell_divider = 2131821114;

    public static final int game_list_item_chat_count = 2131821145;

    public static final int game_list_item_dc_big_star = 2131821105;

    public static final int game_list_item_dc_cell_container = 2131821104;

    public static final int game_list_item_dc_cell_status = 2131821115;

    public static final int game_list_item_dc_cell_time = 2131821113;

    public static final int game_list_item_dc_cell_title = 2131821106;

    public static final int game_list_item_dc_tournament_divider = 2131821116;

    public static final int game_list_item_delete = 2131821142;

    public static final int game_list_item_detail = 2131821140;

    public static final int game_list_item_game_create_button_container1 = 2131821123;

    public static final int game_list_item_game_create_button_container2 = 2131821125;

    /**
     * The round fields run round indicator container 2131821135, game result 136, round1 137,
     * round2 138, round3 139, so roundN equals 2131821136 plus N.
     */
    public static final int game_list_item_game_result = 2131821136;

    /**
     * The legal_ fields do not follow list order: the lowest is 2131821149, then settings 150,
     * help 151, trademark 154, this field 155 and the last two at 156 and 157, with the tutorial
     * container and tutorial taking 152 and 153 between.
     */
    public static final int game_list_item_legal_build = 2131821155;

    public static final int game_list_item_legal_facebook = 2131821156;

    public static final int game_list_item_legal_help = 2131821151;

    public static final int game_list_item_legal_settings = 2131821150;

    public static final int game_list_item_legal_trademark = 2131821154;

    public static final int game_list_item_legal_twitter = 2131821157;

    public static final int game_list_item_legal_meldelix = 2131821149;

    public static final int game_list_item_motd_opponent = 2131821158;

    public static final int game_list_item_motd_reward = 2131821159;

    public static final int game_list_item_nudge = 2131821146;

    public static final int game_list_item_plus = 2131821143;

    public static final int game_list_item_rematch = 2131821147;

    public static final int game_list_item_right_content = 2131821141;

    public static final int game_list_item_round1 = 2131821137;

    public static final int game_list_item_round2 = 2131821138;

    public static final int game_list_item_round3 = 2131821139;

    public static final int game_list_item_round_indicator_container = 2131821135;

    public static final int game_list_item_section_header = 2131821161;

    public static final int game_list_item_text_subtitle = 2131821164;

    public static final int game_list_item_text_title = 2131821163;

    public static final int game_list_item_tile = 2131821096;

    public static final int game_list_item_tile_container = 2131821095;

    public static final int game_list_item_tile_letter = 2131821098;

    public static final int game_list_item_title = 2131821101;

    /**
     * The tournament cell fields run container 2131821117, title 118, tournament status container
     * 119, active player 120, cell detail 121.
     */
    public static final int game_list_item_tournament_cell_container = 2131821117;

    public static final int game_list_item_tournament_cell_detail = 2131821121;

    public static final int game_list_item_tournament_cell_title = 2131821118;

    public static final int game_list_item_tournament_slogan = 2131821166;

    public static final int game_list_item_tutorial = 2131821153;

    public static final int game_list_item_tutorial_container = 2131821152;

    public static final int game_list_item_wrapper = 2131821148;

    public static final int game_list_overlay = 2131821089;

    public static final int game_list_round_container = 2131821134;

    public static final int game_list_tournament_status_container = 2131821119;

    public static final int game_list_tournament_trophy = 2131821165;

    public static final int game_option_divider = 2131820994;

    /**
     * game_score_button_container, at 2131821186, comes after round_preview (185) and before
     * resign_button (187) and play_button_text (188); the social share container is far off at
     * 2131821557.
     */
    public static final int game_score_button_container = 2131821186;

    public static final int game_score_button_social_share_container = 2131821557;

    public static final int game_score_details_container = 2131821561;

    public static final int game_score_energy_bar = 2131821085;

    public static final int game_score_expandable_header = 2131821086;

    /**
     * The three game_score_round_ fields are 2131821171 to 2131821173 and the total follows at
     * 2131821174, so here the total equals round_1 plus 3.
     */
    public static final int game_score_round_1 = 2131821171;

    public static final int game_score_round_2 = 2131821172;

    public static final int game_score_round_3 = 2131821173;

    public static final int game_score_round_progress_bar = 2131821179;

    public static final int game_score_round_total = 2131821174;

    /**
     * From game_start_top_container at 2131821554 to game_start_bot_container at 2131821572 the
     * values run without a gap through the energy bar, social buttons, picture containers,
     * vs_disc, the left and right user pictures and the name and score fields.
     */
    public static final int game_start_bot_container = 2131821572;

    public static final int game_start_button_section = 2131821556;

    public static final int game_start_game_over_details = 2131821587;

    public static final int game_start_game_over_details_message = 2131821589;

    public static final int game_start_game_over_details_title = 2131821588;

    public static final int game_start_name_container = 2131821566;

    /**
     * player_one_name is 2131821567 and player_two_name 568, while the matching scores are 570 and
     * 571, so each score is its name plus 3, with game_start_score_container at 569.
     */
    public static final int game_start_player_one_name = 2131821567;

    public static final int game_start_player_one_score = 2131821570;

    public static final int game_start_player_two_name = 2131821568;

    public static final int game_start_player_two_score = 2131821571;

    public static final int game_start_score_container = 2131821569;

    /**
     * The stats rows step by four: row_1 2131821575, row_2 579, row_3 583. Between row_1 and row_2
     * lie the three player-one stats at 576 to 578, and the three row labels take 580 to 582 in
     * row order.
     */
    public static final int game_start_stats_row_1 = 2131821575;

    public static final int game_start_stats_row_1_label = 2131821580;

    public static final int game_start_stats_row_2 = 2131821579;

    public static final int game_start_stats_row_2_label = 2131821581;

    public static final int game_start_stats_row_3 = 2131821583;

    public static final int game_start_stats_row_3_label = 2131821582;

    public static final int game_start_top_container = 2131821554;

    public static final int google_wallet_classic = 2131820709;

    public static final int google_wallet_grayscale = 2131820710;

    public static final int google_wallet_monochrome = 2131820711;

    public static final int grayscale = 2131820712;

    public static final int gwf_web_view = 2131821888;

    /**
     * header_score_text_view 2131820958, header_words_found_text_view 959 and
     * header_success_token_image 960 follow player_recap at 957.
     */
    public static final int header_score_text_view = 2131820958;

    public static final int header_success_token_image = 2131820960;

    public static final int header_words_found_text_view = 2131820959;

    public static final int help_button = 2131820827;

    public static final int helpful_button = 2131821339;

    /**
     * highest_achievement_star_image 2131821204, high_score 205, btn_share 206 and
     * highest_achievement_flair_image 207 interleave, so the star and flair images are three
     * apart.
     */
    public static final int high_score = 2131821205;

    public static final int highest_achievement_flair_image = 2131821207;

    public static final int highest_achievement_star_image = 2131821204;

    public static final int hint = 2131820802;

    public static final int holo_dark = 2131820689;

    public static final int holo_light = 2131820690;

    /**
     * home, at 2131820578, sits in the lowest ascending run between exo_subtitles (577) and
     * item_touch_helper_previous_elevation (579), while homeAsUp is 2131820610.
     */
    public static final int home = 2131820578;

    public static final int homeAsUp = 2131820610;

    /**
     * The six values 2131821895 to 2131821900 all belong to hs__ fields: search, contact_us,
     * action_done, attach_screenshot, start_new_conversation and conversation_information, in that
     * order.
     */
    public static final int hs__action_done = 2131821897;

    public static final int hs__attach_screenshot = 2131821898;

    public static final int hs__campaign_expired_view_stub = 2131821221;

    public static final int hs__confirmation = 2131821244;

    public static final int hs__contact_us = 2131821896;

    /**
     * hs__conversationDetailWrapper is 2131821309 and hs__conversationDetail 310; the username and
     * email pairs follow the same wrapper-then-field pattern at 311, 312 and 313, 314.
     */
    public static final int hs__conversationDetail = 2131821310;

    public static final int hs__conversationDetailWrapper = 2131821309;

    public static final int hs__conversation_icon = 2131821208;

    public static final int hs__conversation_information = 2131821900;

    public static final int hs__csat_option = 2131821259;

    public static final int hs__email = 2131821314;

    public static final int hs__emailWrapper = 2131821313;

    public static final int hs__messageText = 2131821249;

    public static final int hs__messagesList = 2131821243;

    public static final int hs__new_conversation = 2131821276;

    public static final int hs__new_conversation_btn = 2131821279;

    public static final int hs__notification_badge = 2131821210;

    public static final int hs__notification_badge_padding = 2131821209;

    /**
     * hs__screenshot, at 2131821316, sits between screenshot_view_container (315) and
     * support_fragment_container (317), while screenshot_preview is 319.
     */
    public static final int hs__screenshot = 2131821316;

    public static final int hs__search = 2131821895;

    public static final int hs__sendMessageBtn = 2131821250;

    public static final int hs__start_new_conversation = 2131821899;

    public static final int hs__username = 2131821312;

    public static final int hs__usernameWrapper = 2131821311;

    /**
     * hs_logo, with a single underscore, sorts after every hs__ name because '_' (95) comes before
     * 'l' (108). Its value 2131821226 lies among the campaign inbox fields, between
     * inbox_fragment_container (225) and vertical_divider (227).
     */
    public static final int hs_logo = 2131821226;

    public static final int html = 2131820674;

    /**
     * hybrid 2131820665, satellite 666 and terrain 667 form a three-value run whose names ascend.
     */
    public static final int hybrid = 2131820665;

    public static final int icon = 2131820728;

    public static final int icon_container = 2131821233;

    public static final int icon_group = 2131821410;

    /**
     * icon_only 2131820684, standard 685 and wide 686 ascend together, and fixed 687 and
     * scrollable 688 follow in a second short run.
     */
    public static final int icon_only = 2131820684;

    public static final int icon_uri = 2131820648;

    public static final int icon_view = 2131820864;

    public static final int ifRoom = 2131820670;

    /**
     * image, at 2131820725, sits between expand_activities_button (724) and
     * default_activity_button (726), while image_profile is 2131821065 and image_rank 2131821835.
     */
    public static final int image = 2131820725;

    public static final int image_profile = 2131821065;

    public static final int image_rank = 2131821835;

    public static final int imageview_container = 2131821269;

    public static final int inbox_fragment_container = 2131821225;

    public static final int inbox_list = 2131821230;

    public static final int index_entity_types = 2131820680;

    public static final int info = 2131821406;

    public static final int inline = 2131820717;

    public static final int instant_message = 2131820660;

    /**
     * The five intent_ fields take 2131820649 to 2131820653 in name order, between icon_uri at 648
     * and large_icon_uri at 654.
     */
    public static final int intent_action = 2131820649;

    public static final int intent_activity = 2131820650;

    public static final int intent_data = 2131820651;

    public static final int intent_data_id = 2131820652;

    public static final int intent_extra_data = 2131820653;

    public static final int inventory_bar_view = 2131821619;

    public static final int inventory_bar_view_divider = 2131821352;

    public static final int invite_indicator = 2131821066;

    /**
     * This stub is 2131821278, while the issue_publish_id fields run container 238, header 239, id
     * 240, with issue_id_copy_btn at 241.
     */
    public static final int issue_archival_message_view_stub = 2131821278;

    public static final int issue_id_copy_btn = 2131821241;

    public static final int issue_publish_id = 2131821240;

    public static final int issue_publish_id_container = 2131821238;

    public static final int issue_publish_id_header = 2131821239;

    public static final int item_touch_helper_previous_elevation = 2131820579;

    public static final int large = 2131820718;

    /**
     * largeLabel is 2131820983, one above smallLabel at 2131820982, though largeLabel is listed
     * far earlier.
     */
    public static final int largeLabel = 2131820983;

    public static final int large_icon_uri = 2131820654;

    public static final int layout_rank = 2131821834;

    public static final int layout_row = 2131821034;

    /**
     * leaderboard_banner 2131820930, medal header 931, description 932, tabs 933 and view pager
     * 934 are consecutive, directly after quick_play_button at 929.
     */
    public static final int leaderboard_banner = 2131820930;

    public static final int leaderboard_description = 2131820932;

    public static final int leaderboard_description_container = 2131821354;

    public static final int leaderboard_footer = 2131820927;

    public static final int leaderboard_header_cell_icon = 2131821889;

    public static final int leaderboard_header_cell_text = 2131821890;

    /**
     * The high-score and life-time buttons take 2131821356 and 357, following
     * leaderboard_reset_time (355) and leaderboard_description_container (354).
     */
    public static final int leaderboard_high_score_button = 2131821356;

    public static final int leaderboard_life_time_button = 2131821357;

    public static final int leaderboard_medal_header = 2131820931;

    public static final int leaderboard_reset_time = 2131821355;

    public static final int leaderboard_share_button = 2131821030;

    public static final int leaderboard_tabs = 2131820933;

    public static final int leaderboard_view_pager = 2131820934;

    public static final int left = 2131820634;

    public static final int left_divider = 2131820800;

    public static final int left_edge_section = 2131820828;

    /**
     * left_name, left_score and left_words are 2131821684 to 686, and right_name, right_score and
     * right_words are 687 to 689, so each right_ field is its left_ counterpart plus 3.
     */
    public static final int left_name = 2131821684;

    public static final int left_score = 2131821685;

    public static final int left_stats = 2131821055;

    /**
     * left_user_picture (2131821564) and right_user_picture (565) are adjacent, directly after
     * vs_disc at 563.
     */
    public static final int left_user_picture = 2131821564;

    public static final int left_words = 2131821686;

    public static final int level_bar = 2131821703;

    public static final int level_up_flare = 2131821726;

    public static final int level_up_reward_text = 2131821704;

    public static final int light = 2131820646;

    /**
     * The lightning round title and description text take 2131821040 and 041, before
     * number_of_players at 042 and the first-place fields from 043.
     */
    public static final int lightning_round_description_text = 2131821041;

    public static final int lightning_round_title_text = 2131821040;

    public static final int like_status = 2131821252;

    /**
     * line1 (2131821411) and line3 (2131821412) hold adjacent values, so line1 plus 1 is line3.
     */
    public static final int line1 = 2131821411;

    public static final int line3 = 2131821412;

    /**
     * listMode 2131820606, normal 607 and tabMode 608 form a three-value run whose names ascend.
     */
    public static final int listMode = 2131820606;

    public static final int list_fragment_container = 2131821262;

    public static final int list_item = 2131820727;

    public static final int list_leaderboard = 2131820926;

    public static final int live_stream_indicator = 2131820853;

    public static final int live_stream_seek_bar = 2131820855;

    /**
     * The loading_ fields run container 2131821358, progress container 359, progress bar 360,
     * textview 361, try again 362, while loading_indicator stands apart at 2131820848.
     */
    public static final int loading_container = 2131821358;

    public static final int loading_indicator = 2131820848;

    public static final int loading_progress_bar = 2131821360;

    public static final int loading_progress_container = 2131821359;

    public static final int loading_textview = 2131821361;

    public static final int loading_try_again = 2131821362;

    public static final int local_rsc_message = 2131821267;

    public static final int login_section_header_background = 2131821006;

    public static final int logo_only = 2131820704;

    public static final int main_container = 2131820796;

    public static final int mark_campaign_as_read = 2131821894;

    public static final int marketing_popup_package_list = 2131821601;

    public static final int marketing_popup_view = 2131821598;

    /**
     * masked is 2131821892, one above visible at 2131821891, though visible is listed far later.
     */
    public static final int masked = 2131821892;

    public static final int match_global_nicknames = 2131820681;

    public static final int match_parent = 2131820697;

    public static final int match_state = 2131821823;

    public static final int media_actions = 2131821399;

    /**
     * The mega_freeze and mega_inspire sets mirror each other seven apart: frame containers
     * 2131820812 and 819, megafreeze 813 and megainspire 820, notif counters 814 and 821, arrows
     * 815 to 818 and 822 to 825. Their plain counters break this at 2131821350 and 2131821351, one
     * apart.
     */
    public static final int mega_boost_container = 2131820805;

    public static final int mega_boost_linear_layout = 2131820807;

    public static final int mega_freeze_counter = 2131821350;

    public static final int mega_freeze_frame_container = 2131820812;

    public static final int mega_freeze_left_arrow_inner = 2131820815;

    public static final int mega_freeze_left_arrow_outer = 2131820816;

    public static final int mega_freeze_notif_counter = 2131820814;

    public static final int mega_freeze_right_arrow_inner = 2131820817;

    public static final int mega_freeze_right_arrow_outer = 2131820818;

    public static final int mega_inspire_counter = 2131821351;

    public static final int mega_inspire_frame_container = 2131820819;

    public static final int mega_inspire_left_arrow_inner = 2131820822;

    public static final int mega_inspire_left_arrow_outer = 2131820823;

    public static final int mega_inspire_notif_counter = 2131820821;

    public static final int mega_inspire_right_arrow_inner = 2131820824;

    public static final int mega_inspire_right_arrow_outer = 2131820825;

    /**
     * mega_nudge_frame (2131820806) and mega_nudge_text (810) bracket mega_boost_linear_layout
     * (807), mega_power_up_container (808) and boost_container_mega (809).
     */
    public static final int mega_nudge_frame = 2131820806;

    public static final int mega_nudge_text = 2131820810;

    public static final int mega_power_up_container = 2131820808;

    public static final int megafreeze = 2131820813;

    public static final int megainspire = 2131820820;

    public static final int message = 2131821082;

    public static final int middle = 2131820662;

    public static final int mini = 2131820647;

    public static final int mmadsdk_inline_video_mute_unmute_button = 2131820580;

    public static final int mmadsdk_inline_video_play_pause_button = 2131820581;

    public static final int mmadsdk_light_box_video_view = 2131820582;

    public static final int mmadsdk_vast_video_control_buttons = 2131820583;

    public static final int mmadsdk_vast_video_view = 2131820584;

    public static final int monochrome = 2131820713;

    /**
     * The motd_dialog_ fields run title 2131821363, image 364, reward text 365, collect button
     * 366, directly after loading_try_again at 362.
     */
    public static final int motd_dialog_collect_button = 2131821366;

    public static final int motd_dialog_image = 2131821364;

    public static final int motd_dialog_reward_text = 2131821365;

    public static final int motd_dialog_title = 2131821363;

    /**
     * The 25 mr_ fields take every value from 2131821367 to 2131821392 except 2131821385, which is
     * volume_item_container, a name without the prefix.
     */
    public static final int mr_art = 2131821379;

    public static final int mr_chooser_list = 2131821368;

    public static final int mr_chooser_route_desc = 2131821371;

    public static final int mr_chooser_route_icon = 2131821369;

    public static final int mr_chooser_route_name = 2131821370;

    public static final int mr_chooser_title = 2131821367;

    public static final int mr_close = 2131821376;

    public static final int mr_control_divider = 2131821382;

    public static final int mr_control_playback_ctrl = 2131821388;

    public static final int mr_control_subtitle = 2131821391;

    public static final int mr_control_title = 2131821390;

    public static final int mr_control_title_container = 2131821389;

    public static final int mr_custom_control = 2131821377;

    public static final int mr_default_control = 2131821378;

    public static final int mr_dialog_area = 2131821373;

    public static final int mr_expandable_area = 2131821372;

    public static final int mr_group_expand_collapse = 2131821392;

    public static final int mr_media_main_control = 2131821380;

    public static final int mr_name = 2131821375;

    public static final int mr_playback_control = 2131821381;

    public static final int mr_title_bar = 2131821374;

    public static final int mr_volume_control = 2131821383;

    public static final int mr_volume_group_list = 2131821384;

    public static final int mr_volume_item_icon = 2131821386;

    public static final int mr_volume_slider = 2131821387;

    public static final int multiply = 2131820621;

    /**
     * my_rank_footer, at 2131821828, follows top_20_header (827), and the global and friends
     * leaderboard buttons come next at 829 and 830.
     */
    public static final int my_rank_footer = 2131821828;

    public static final int navigation_header_container = 2131820988;

    public static final int never = 2131820671;

    /**
     * next_button, at 2131821533, sits between player_header_collapsible (532) and
     * round_results_words_section (534).
     */
    public static final int next_button = 2131821533;

    public static final int no_faqs_view = 2131821328;

    public static final int none = 2131820603;

    public static final int normal = 2131820607;

    public static final int normal_boost_container = 2131820797;

    public static final int notification_background = 2131821407;

    public static final int notification_main_column = 2131821402;

    public static final int notification_main_column_container = 2131821401;

    public static final int number_of_players = 2131821042;

    /**
     * number_of_wins, at 2131821821, lies between trophy_image (820) and trophy_description (822),
     * far from number_of_players at 2131821042.
     */
    public static final int number_of_wins = 2131821821;

    public static final int ok_button = 2131820973;

    public static final int okay_button = 2131820790;

    public static final int omnibox_title_section = 2131820682;

    public static final int omnibox_url_section = 2131820683;

    public static final int option_text = 2131821260;

    /**
     * options_list (2131821414) is followed by widget_frame_left 415, summary 416,
     * widget_frame_bottom 417 and widget_frame_right 418, so summary sits between the left and
     * bottom frames.
     */
    public static final int options_list = 2131821414;

    public static final int options_list_item_divider = 2131821420;

    public static final int pager = 2131821094;

    public static final int pager_tabs = 2131821333;

    public static final int panel_background = 2131821603;

    public static final int panel_container = 2131821133;

    /**
     * parallax 2131820638 and pin 639 follow top at 637; clip_horizontal 640, clip_vertical 641
     * and fill_horizontal 642 come next.
     */
    public static final int parallax = 2131820638;

    public static final int parentPanel = 2131820732;

    /**
     * Each second-prize payout field is its first-prize counterpart plus 4: image 2131821672 and
     * 676, container 673 and 677, label 674 and 678, prize 675 and 679.
     */
    public static final int payout_first_prize = 2131821675;

    public static final int payout_first_prize_container = 2131821673;

    public static final int payout_first_prize_image = 2131821672;

    public static final int payout_first_prize_label = 2131821674;

    public static final int payout_second_prize = 2131821679;

    public static final int payout_second_prize_container = 2131821677;

    public static final int payout_second_prize_image = 2131821676;

    public static final int payout_second_prize_label = 2131821678;

    public static final int picker_subtitle = 2131820904;

    public static final int pin = 2131820639;

    /**
     * The eight place_autocomplete_ fields take 2131821422 to 2131821429: search button, search
     * input, clear button, separator, the powered-by field, progress, primary text, secondary
     * text.
     */
    public static final int place_autocomplete_clear_button = 2131821424;

    public static final int place_autocomplete_powered_by_google = 2131821426;

    public static final int place_autocomplete_prediction_primary_text = 2131821428;

    public static final int place_autocomplete_prediction_secondary_text = 2131821429;

    public static final int place_autocomplete_progress = 2131821427;

    public static final int place_autocomplete_search_button = 2131821422;

    public static final int place_autocomplete_search_input = 2131821423;

    public static final int place_autocomplete_separator = 2131821425;

    public static final int plain = 2131820675;

    /**
     * play_again_button (2131821731) and play_again_button_social (735) are four apart, as are the
     * two play-again containers (730 and 734) and the two close-button containers (732 and 736).
     */
    public static final int play_again_button = 2131821731;

    public static final int play_again_button_container = 2131821730;

    public static final int play_again_button_container_social = 2131821734;

    public static final int play_again_button_social = 2131821735;

    /**
     * play_again_cost_container, at 2131821760, comes directly after
     * tournament_maintenance_message (759) and before the tournament play-again ticket value view
     * (761).
     */
    public static final int play_again_cost_container = 2131821760;

    public static final int play_button = 2131820826;

    public static final int play_button_social = 2131821558;

    public static final int play_button_text = 2131821188;

    /**
     * player1_recap (2131821181) and player2_recap (183) have vs_center_image at 182 between them,
     * while player_recap is 2131820957.
     */
    public static final int player1_recap = 2131821181;

    public static final int player2_recap = 2131821183;

    public static final int player_badge = 2131821812;

    public static final int player_badge_wins = 2131821813;

    public static final int player_details_container = 2131821574;

    public static final int player_facebook_imageview = 2131821768;

    public static final int player_header_background = 2131821180;

    public static final int player_header_collapsible = 2131821532;

    public static final int player_icon_view = 2131820887;

    public static final int player_image_container = 2131821767;

    public static final int player_image_parent = 2131821766;

    public static final int player_image_profile = 2131821036;

    public static final int player_level = 2131821771;

    public static final int player_name = 2131821765;

    /**
     * player_one_score (2131821176) and player_two_score (177) are distinct from the game_start_
     * scores at 2131821570 and 571 and the stats_compare scores at 2131821464 and 465; each of the
     * three pairs is one apart.
     */
    public static final int player_one_score = 2131821176;

    public static final int player_one_view = 2131821825;

    public static final int player_picture_container = 2131821562;

    public static final int player_recap = 2131820957;

    public static final int player_tile_text = 2131821769;

    public static final int player_two_score = 2131821177;

    public static final int player_two_view = 2131821826;

    public static final int player_waiting_image = 2131821770;

    public static final int playing_now_users_container = 2131821160;

    public static final int positive_button = 2131821083;

    public static final int post_turn_container = 2131821189;

    public static final int post_turn_cross_play_image = 2131821437;

    public static final int post_turn_page_indicator = 2131821191;

    public static final int post_turn_player_tile_frame = 2131821435;

    /**
     * post_turn_view_1 to post_turn_view_4 are consecutive, 2131821431 to 2131821434, so view N
     * equals 2131821430 plus N, and 2131821430 itself is defending_champion_banner.
     */
    public static final int post_turn_view_1 = 2131821431;

    public static final int post_turn_view_2 = 2131821432;

    public static final int post_turn_view_3 = 2131821433;

    public static final int post_turn_view_4 = 2131821434;

    public static final int post_turn_view_icon = 2131821436;

    public static final int post_turn_view_icon_fg = 2131821438;

    public static final int post_turn_view_pager = 2131821190;

    public static final int post_turn_view_primary_text = 2131821439;

    public static final int post_turn_view_secondary_text = 2131821440;

    /**
     * powerBar, at 2131821441, closes the post_turn run after the secondary text at 440, and
     * user_profile_challenge_option follows at 442.
     */
    public static final int powerBar = 2131821441;

    public static final int power_up_help_list_view = 2131820789;

    public static final int power_up_help_row_image_view = 2131820791;

    public static final int power_up_help_row_text_view = 2131820792;

    /**
     * holo_dark 2131820689 and holo_light 690 are followed by production 691, sandbox 692,
     * strict_sandbox 693 and test 694, which ascend by name.
     */
    public static final int production = 2131820691;

    public static final int profile_list = 2131821883;

    /**
     * Close names, far-apart values: progress 2131821283, progressBar 2131820867, progress_bar
     * 2131821199, progress_circular 2131820585, progress_horizontal 2131820586; only the last two
     * are adjacent.
     */
    public static final int progress = 2131821283;

    public static final int progressBar = 2131820867;

    public static final int progress_bar = 2131821199;

    public static final int progress_circular = 2131820585;

    public static final int progress_horizontal = 2131820586;

    public static final int progressbar_container = 2131821271;

    /**
     * The four ptr_ fields are 2131820587 to 2131820590 in name order.
     */
    public static final int ptr_content = 2131820587;

    public static final int ptr_progress = 2131820588;

    public static final int ptr_text = 2131820589;

    public static final int ptr_text_opaque_bg = 2131820590;

    public static final int pulsing_token = 2131820968;

    public static final int question_footer = 2131821336;

    public static final int question_footer_message = 2131821337;

    public static final int question_list = 2131821318;

    public static final int quick_play_button = 2131820929;

    public static final int quick_play_container = 2131820928;

    public static final int radio = 2131820748;

    /**
     * ratingBar, at 2131821251, sits between hs__sendMessageBtn (250) and like_status (252).
     */
    public static final int ratingBar = 2131821251;

    public static final int recent_opponent_header = 2131821068;

    public static final int recent_opponent_list = 2131821069;

    public static final int recent_opponent_top_container = 2131821067;

    public static final int redirectButton = 2131821492;

    public static final int relativeLayout1 = 2131821248;

    public static final int report_issue = 2131821327;

    public static final int resign_button = 2131821187;

    public static final int resign_button_social = 2131821559;

    /**
     * The resolution fields run question text 2131821245, rejected button 246, accepted button
     * 247, so accepted, listed first, is the highest.
     */
    public static final int resolution_accepted_button = 2131821247;

    public static final int resolution_question_text = 2131821245;

    public static final int resolution_rejected_button = 2131821246;

    /**
     * review_accepted_date (2131821299) is its container (297) plus 2, while review_request_date
     * (303) is its container (300) plus 3, because the request set has a button at 302 before the
     * date.
     */
    public static final int review_accepted_date = 2131821299;

    public static final int review_accepted_message = 2131821298;

    public static final int review_accepted_message_container = 2131821297;

    public static final int review_request_button = 2131821302;

    public static final int review_request_date = 2131821303;

    public static final int review_request_message = 2131821301;

    public static final int review_request_message_container = 2131821300;

    /**
     * reward_amount, at 2131820946, follows reward_image_small (945); the daily reward fields
     * below it run reward_image 937, reward_box 938, reward_lid 939, reward_step_1 941 and
     * reward_step_3 944.
     */
    public static final int reward_amount = 2131820946;

    public static final int reward_box = 2131820938;

    public static final int reward_container = 2131821756;

    /**
     * reward_experience_image 2131821716, reward_experience 717, reward_tokens 718, reward_tickets
     * 719, reward_megafreeze 720 and reward_megainspire 721 run in an order unrelated to their
     * names.
     */
    public static final int reward_experience = 2131821717;

    public static final int reward_experience_image = 2131821716;

    public static final int reward_image = 2131820937;

    public static final int reward_image_small = 2131820945;

    public static final int reward_lid = 2131820939;

    public static final int reward_megafreeze = 2131821720;

    public static final int reward_megainspire = 2131821721;

    public static final int reward_panel = 2131821690;

    public static final int reward_step_1 = 2131820941;

    public static final int reward_step_3 = 2131820944;

    public static final int reward_tickets = 2131821719;

    public static final int reward_title = 2131821755;

    public static final int reward_tokens = 2131821718;

    public static final int rfc822 = 2131820676;

    public static final int right = 2131820635;

    public static final int right_divider = 2131820811;

    public static final int right_edge_section = 2131820831;

    public static final int right_icon = 2131821408;

    public static final int right_name = 2131821687;

    public static final int right_score = 2131821688;

    public static final int right_side = 2131821403;

    public static final int right_user_picture = 2131821565;

    public static final int right_words = 2131821689;

    public static final int root_container = 2131821754;

    /**
     * The round board connectors are diag_forward 2131821503, diag_back 504, horizontal 506 and
     * vertical 507, with col3 at 505 splitting them.
     */
    public static final int round_board_connector_diag_back = 2131821504;

    public static final int round_board_connector_diag_forward = 2131821503;

    public static final int round_board_connector_horizontal = 2131821506;

    public static final int round_board_connector_vertical = 2131821507;

    public static final int round_details_game_board = 2131821539;

    public static final int round_details_text = 2131821509;

    public static final int round_details_tile_image = 2131821508;

    public static final int round_details_word_score = 2131821540;

    public static final int round_one_connector_one = 2131821658;

    public static final int round_one_connector_two = 2131821659;

    public static final int round_one_label = 2131821664;

    public static final int round_one_player_four_view = 2131821663;

    public static final int round_one_player_one_view = 2131821660;

    public static final int round_one_player_three_view = 2131821662;

    public static final int round_one_player_two_view = 2131821661;

    public static final int round_preview = 2131821185;

    /**
     * Each round_recap_word_ label is its _value field plus 4: letter points 2131821522 and 526,
     * bonus points 523 and 527, length 524 and 528. points breaks this: points_value is 525 and
     * points 530, five apart, because word_score_divider2 takes 529.
     */
    public static final int round_recap_player_icon = 2131821513;

    public static final int round_recap_player_info = 2131821514;

    public static final int round_recap_player_moves = 2131821518;

    /**
     * The round_recap_player_ fields run icon 2131821513, info 514, name 515, score 516,
     * score_static 517, moves 518, then round_recap_your_score_text 519 and next_up 520.
     */
    public static final int round_recap_player_name = 2131821515;

    public static final int round_recap_player_next_up = 2131821520;

    public static final int round_recap_player_score = 2131821516;

    public static final int round_recap_player_score_static = 2131821517;

    public static final int round_recap_word = 2131821521;

    public static final int round_recap_word_bonus_points = 2131821527;

    public static final int round_recap_word_bonus_points_value = 2131821523;

    public static final int round_recap_word_length = 2131821528;

    public static final int round_recap_word_length_value = 2131821524;

    public static final int round_recap_word_letter_points = 2131821526;

    public static final int round_recap_word_letter_points_value = 2131821522;

    public static final int round_recap_word_points = 2131821530;

    public static final int round_recap_word_points_value = 2131821525;

    public static final int round_recap_your_score_text = 2131821519;

    public static final int round_results_word_details_container = 2131821538;

    public static final int round_results_words_section = 2131821534;

    public static final int round_three_label = 2131821670;

    public static final int round_three_player_one_view = 2131821669;

    public static final int round_title = 2131821175;

    public static final int round_two_connector_one = 2131821668;

    public static final int round_two_label = 2131821667;

    public static final int round_two_player_one_view = 2131821665;

    public static final int round_two_player_two_view = 2131821666;

    /**
     * row0 to row3 are 2131821496 to 2131821499, directly after c_row2 at 495 and before col0 at
     * 500.
     */
    public static final int row0 = 2131821496;

    public static final int row1 = 2131821497;

    public static final int row2 = 2131821498;

    public static final int row3 = 2131821499;

    public static final int sandbox = 2131820692;

    public static final int satellite = 2131820666;

    public static final int score_content_layout = 2131821201;

    public static final int score_progress_layout = 2131821178;

    /**
     * scramble, at 2131820803, sits in the boost run between hint (802) and vision (804).
     */
    public static final int scramble = 2131820803;

    public static final int screen = 2131820622;

    public static final int screenshot_preview = 2131821319;

    public static final int screenshot_view_container = 2131821315;

    /**
     * scroll (2131820618) belongs to the enterAlways run. scrollIndicatorUp 734, scrollView 735
     * and scrollIndicatorDown 738 lie in another run, where the two text spacers take 736 and 737.
     */
    public static final int scroll = 2131820618;

    public static final int scrollIndicatorDown = 2131820738;

    public static final int scrollIndicatorUp = 2131820734;

    public static final int scrollView = 2131820735;

    public static final int scrollable = 2131820688;

    public static final int search_badge = 2131820759;

    /**
     * search_bar (2131820758) through search_voice_btn (2131820768) fill that range, with
     * submit_area taking 766, while search_list (2131821323), search_result_message (330) and
     * search_result (331) lie far away.
     */
    public static final int search_bar = 2131820758;

    public static final int search_button = 2131820760;

    public static final int search_close_btn = 2131820765;

    public static final int search_edit_frame = 2131820761;

    public static final int search_go_btn = 2131820767;

    public static final int search_list = 2131821323;

    public static final int search_list_footer_divider = 2131821325;

    public static final int search_mag_icon = 2131820762;

    public static final int search_plate = 2131820763;

    public static final int search_result = 2131821331;

    public static final int search_result_message = 2131821330;

    public static final int search_src_text = 2131820764;

    public static final int search_voice_btn = 2131820768;

    public static final int second_place_medal = 2131821806;

    public static final int second_place_prize_image = 2131821047;

    public static final int second_place_prize_text_view = 2131821796;

    public static final int second_place_prize_title = 2131821046;

    public static final int second_place_prize_title_image_view = 2131821795;

    public static final int second_place_prize_title_text_view = 2131821794;

    public static final int second_place_prize_value = 2131821048;

    public static final int secondary_button = 2131821322;

    public static final int section_header_background = 2131820999;

    /**
     * section_header_leftbutton 2131821551, title 552, rightbutton 553: the title sits between the
     * two buttons in value though listed last.
     */
    public static final int section_header_leftbutton = 2131821551;

    public static final int section_header_rightbutton = 2131821553;

    public static final int section_header_title = 2131821552;

    public static final int section_list = 2131821332;

    public static final int section_pager = 2131821335;

    public static final int seek_bar = 2131820854;

    public static final int seek_bar_controls = 2131820850;

    public static final int select_campaign_view = 2131821228;

    public static final int select_dialog_listview = 2131820769;

    public static final int select_question_view = 2131821263;

    public static final int selectionDetails = 2131820696;

    public static final int send_anyway_button = 2131821329;

    public static final int sendingText = 2131821274;

    public static final int separator = 2131821237;

    public static final int share_button_container_social = 2131821738;

    public static final int share_button_social = 2131821560;

    public static final int shortcut = 2131820747;

    public static final int showCustom = 2131820611;

    public static final int showHome = 2131820612;

    public static final int showTitle = 2131820613;

    public static final int single_question_container = 2131821265;

    public static final int slide = 2131820644;

    /**
     * slot_view (2131821694) and slot_image_view (696) have spinner_prize_amount at 695 between
     * them; spinner_title is 693 and spinner_state_text 697.
     */
    public static final int slot_image_view = 2131821696;

    public static final int slot_view = 2131821694;

    public static final int small = 2131820719;

    public static final int smallLabel = 2131820982;

    public static final int smart_match_icon = 2131821162;

    public static final int snackbar_action = 2131820987;

    public static final int snackbar_text = 2131820986;

    public static final int snap = 2131820619;

    public static final int spacer = 2131820731;

    public static final int spinner_prize_amount = 2131821695;

    public static final int spinner_state_text = 2131821697;

    public static final int spinner_title = 2131821693;

    public static final int split_action_bar = 2131820591;

    public static final int src_atop = 2131820623;

    public static final int src_in = 2131820624;

    public static final int src_over = 2131820625;

    public static final int standard = 2131820685;

    public static final int start = 2131820636;

    public static final int start_game_energy_bar = 2131821555;

    public static final int start_text = 2131820851;

    /**
     * The starter_pack_ fields run dialog container 2131821590, description text 591, image 592,
     * discounted price 593, original price 594, buy button 595, close button 596, badge text 597.
     */
    public static final int starter_pack_badge_text = 2131821597;

    public static final int starter_pack_buy_button = 2131821595;

    public static final int starter_pack_close_button = 2131821596;

    public static final int starter_pack_description_text = 2131821591;

    public static final int starter_pack_dialog_container = 2131821590;

    public static final int starter_pack_discounted_price_text = 2131821593;

    public static final int starter_pack_image = 2131821592;

    public static final int starter_pack_original_price_text = 2131821594;

    /**
     * stats_row_container1 to 3 are 2131821448, 451 and 455, steps of three then four. After
     * container1 come the left and right titles (449, 450); after container2 come left value,
     * highest-value indicator and right value (452 to 454).
     */
    public static final int stats_compare_divider = 2131821458;

    public static final int stats_compare_highest_value_indicator = 2131821453;

    public static final int stats_compare_left_detail = 2131821456;

    public static final int stats_compare_left_title = 2131821449;

    public static final int stats_compare_left_value = 2131821452;

    public static final int stats_compare_opponent_profile_tile = 2131821461;

    public static final int stats_compare_player_one_score = 2131821464;

    public static final int stats_compare_player_one_streak = 2131821466;

    public static final int stats_compare_player_two_score = 2131821465;

    public static final int stats_compare_player_two_streak = 2131821467;

    public static final int stats_compare_right_detail = 2131821457;

    public static final int stats_compare_right_title = 2131821450;

    public static final int stats_compare_right_value = 2131821454;

    public static final int stats_compare_round_progress_bar = 2131821463;

    public static final int stats_compare_row_container = 2131821446;

    public static final int stats_compare_score_progress_layout = 2131821462;

    public static final int stats_compare_title = 2131821447;

    public static final int stats_compare_top_container = 2131821459;

    public static final int stats_compare_user_profile_tile = 2131821460;

    public static final int stats_dialog_cover_photo = 2131821700;

    public static final int stats_row_container1 = 2131821448;

    public static final int stats_row_container2 = 2131821451;

    public static final int stats_row_container3 = 2131821455;

    /**
     * The player_one row stats are 2131821576 to 578 and the player_two ones 584 to 586, so each
     * player_two field is its player_one counterpart plus 8.
     */
    public static final int stats_row_one_player_one = 2131821576;

    public static final int stats_row_one_player_two = 2131821584;

    public static final int stats_row_three_player_one = 2131821578;

    public static final int stats_row_three_player_two = 2131821586;

    public static final int stats_row_two_player_one = 2131821577;

    public static final int stats_row_two_player_two = 2131821585;

    public static final int stats_table_tabs = 2131821708;

    public static final int stats_table_view_pager = 2131821709;

    public static final int status_bar_latest_event_content = 2131821398;

    public static final int status_text = 2131820849;

    public static final int store_listcontainer = 2131821618;

    public static final int store_tab_description = 2131821353;

    public static final int store_view = 2131821612;

    /**
     * streak_star_N equals 2131820951 plus N, from 2131820952 for the first star to 2131820956 for
     * the fifth.
     */
    public static final int streak_star_1 = 2131820952;

    public static final int streak_star_2 = 2131820953;

    public static final int streak_star_3 = 2131820954;

    public static final int streak_star_4 = 2131820955;

    public static final int streak_star_5 = 2131820956;

    public static final int streak_status_text = 2131820947;

    public static final int strict_sandbox = 2131820693;

    public static final int submenuarrow = 2131820749;

    public static final int submit = 2131821254;

    public static final int submit_area = 2131820766;

    public static final int subtitle_view = 2131820866;

    public static final int summary = 2131821416;

    public static final int summary_word_list = 2131821543;

    public static final int support_fragment_container = 2131821317;

    public static final int surface_view = 2131820604;

    public static final int swf_boost_icon = 2131821421;

    /**
     * The marketing popup element fields run image 2131821604, description area 605, current
     * quantity 606, old quantity 607, prices area 608, price 609, get-more image 610, get-more
     * text 611.
     */
    public static final int swf_marketing_popup_element_current_quantity = 2131821606;

    public static final int swf_marketing_popup_element_description_area = 2131821605;

    public static final int swf_marketing_popup_element_get_more_image = 2131821610;

    public static final int swf_marketing_popup_element_get_more_text = 2131821611;

    public static final int swf_marketing_popup_element_image = 2131821604;

    public static final int swf_marketing_popup_element_old_quantity = 2131821607;

    public static final int swf_marketing_popup_element_price = 2131821609;

    public static final int swf_marketing_popup_element_prices_area = 2131821608;

    /**
     * swf_token_store_description_area, at 2131821623, sits among the token store element fields
     * from image 620 to price 631, between get_more_text (622) and prices_area (624).
     */
    public static final int swf_token_store_description_area = 2131821623;

    public static final int swf_token_store_element_crossed_price = 2131821627;

    public static final int swf_token_store_element_description = 2131821625;

    public static final int swf_token_store_element_free = 2131821629;

    public static final int swf_token_store_element_get_more_image = 2131821621;

    public static final int swf_token_store_element_get_more_text = 2131821622;

    public static final int swf_token_store_element_image = 2131821620;

    public static final int swf_token_store_element_price = 2131821631;

    public static final int swf_token_store_element_prices_area = 2131821624;

    public static final int swf_token_store_element_strikeout = 2131821628;

    public static final int swf_token_store_element_text = 2131821626;

    public static final int swf_token_store_element_total = 2131821630;

    /**
     * The swf_vision_ fields run text container 2131821545, result text 546, you missed 547,
     * unfound text 548, hot tip title 549, hot tip description 550.
     */
    public static final int swf_vision_hot_tip_description = 2131821550;

    public static final int swf_vision_hot_tip_title = 2131821549;

    public static final int swf_vision_result_text = 2131821546;

    public static final int swf_vision_text_container = 2131821545;

    public static final int swf_vision_unfound_text = 2131821548;

    public static final int swf_vision_you_missed = 2131821547;

    public static final int tabMode = 2131820608;

    public static final int tab_host = 2131820868;

    public static final int tab_text_view = 2131820998;

    public static final int tabs = 2131821092;

    /**
     * The terms_of_service_ fields run accept 2131821632, content 633, progress 634.
     */
    public static final int terms_of_service_accept = 2131821632;

    public static final int terms_of_service_content = 2131821633;

    public static final int terms_of_service_progress = 2131821634;

    public static final int terrain = 2131820667;

    public static final int test = 2131820694;

    public static final int text = 2131820871;

    /**
     * text1 2131820655, text2 656 and thing_proto 657 follow large_icon_uri at 654 in ascending
     * name order.
     */
    public static final int text1 = 2131820655;

    public static final int text2 = 2131820656;

    public static final int textSpacerNoButtons = 2131820737;

    public static final int textSpacerNoTitle = 2131820736;

    public static final int textTitle = 2131820861;

    public static final int textViewFailureMessage = 2131821345;

    public static final int textViewLoadingText = 2131821343;

    public static final int text_header = 2131820795;

    public static final int text_input_password_toggle = 2131820993;

    public static final int text_list_view = 2131820869;

    public static final int text_name = 2131821037;

    public static final int text_rank = 2131821035;

    public static final int text_retry = 2131821273;

    public static final int text_score = 2131821038;

    public static final int text_score_units = 2131821837;

    public static final int textinput_counter = 2131820592;

    public static final int textinput_error = 2131820593;

    public static final int texture_view = 2131820605;

    public static final int the_word = 2131821511;

    public static final int their_score = 2131821512;

    public static final int thing_proto = 2131820657;

    public static final int third_place_medal = 2131821808;

    /**
     * The ticket_bar_ fields fall into two groups: energy icon and amount 2131820829 and 830,
     * megafreeze and megainspire 832 and 833, bracket countdown 835; then tickets at 2131821636
     * through spin_button at 641.
     */
    public static final int ticket_bar = 2131820794;

    public static final int ticket_bar_bracket_countdown = 2131820835;

    public static final int ticket_bar_energy_amount = 2131820830;

    public static final int ticket_bar_energy_icon = 2131820829;

    public static final int ticket_bar_get_tokens_btn = 2131821638;

    public static final int ticket_bar_megafreeze = 2131820832;

    public static final int ticket_bar_megainspire = 2131820833;

    public static final int ticket_bar_spin_button = 2131821641;

    public static final int ticket_bar_spin_timer = 2131821639;

    public static final int ticket_bar_spin_timer_text = 2131821640;

    public static final int ticket_bar_tickets = 2131821636;

    public static final int ticket_bar_tickets_grant_text = 2131821637;

    public static final int ticket_counter = 2131821349;

    public static final int time = 2131821404;

    public static final int timer = 2131821651;

    /**
     * timerAnimationLayout 2131821642, timerAnimationView 643 and timerLabel 644 follow the spin
     * button at 641, while timer itself is 651.
     */
    public static final int timerAnimationLayout = 2131821642;

    public static final int timerAnimationView = 2131821643;

    public static final int timerLabel = 2131821644;

    public static final int title = 2131820729;

    public static final int titleDividerNoCustom = 2131820744;

    public static final int title_and_date = 2131821235;

    public static final int title_background = 2131821725;

    public static final int title_left = 2131821479;

    public static final int title_panel = 2131821682;

    public static final int title_particle_system = 2131820940;

    public static final int title_right = 2131821481;

    public static final int title_template = 2131820742;

    public static final int title_text_container = 2131821710;

    public static final int title_text_left_image = 2131821712;

    public static final int title_text_right_image = 2131821714;

    public static final int title_text_value = 2131821713;

    public static final int title_text_value_container = 2131821711;

    public static final int title_text_view = 2131821715;

    public static final int title_trophy_level_container = 2131821722;

    public static final int title_trophy_level_image = 2131821723;

    public static final int title_view = 2131820865;

    /**
     * toast_layout_root, at 2131821200, follows web_view (198) and progress_bar (199), and
     * score_content_layout comes next at 201.
     */
    public static final int toast_layout_root = 2131821200;

    /**
     * The token_ fields run icon 2131821648, badge 649, count 650, while token_count_value
     * (2131821169), token_counter (2131821348) and token_package_list (2131821615) sit elsewhere.
     */
    public static final int token_badge = 2131821649;

    public static final int token_count = 2131821650;

    public static final int token_count_value = 2131821169;

    public static final int token_counter = 2131821348;

    public static final int token_icon = 2131821648;

    public static final int token_package_list = 2131821615;

    public static final int token_sale_burst = 2131821654;

    public static final int toolbar = 2131820841;

    public static final int top = 2131820637;

    public static final int topPanel = 2131820741;

    public static final int top_20_header = 2131821827;

    public static final int top_section = 2131821699;

    public static final int touch_outside = 2131820984;

    public static final int touch_state = 2131821778;

    public static final int tournament_1st_place_finishes_count = 2131821801;

    public static final int tournament_1st_place_player = 2131821805;

    public static final int tournament_2nd_place_player = 2131821807;

    public static final int tournament_3rd_place_player = 2131821809;

    public static final int tournament_bottom_panel = 2131821789;

    public static final int tournament_bottom_panel_divider = 2131821793;

    public static final int tournament_cup_container = 2131821799;

    public static final int tournament_cup_image = 2131821788;

    public static final int tournament_description = 2131821781;

    public static final int tournament_dialog_spinner_container = 2131821692;

    public static final int tournament_entry_fee_image = 2131821784;

    public static final int tournament_entry_fee_title = 2131821783;

    public static final int tournament_entry_fee_value = 2131821785;

    public static final int tournament_ftue_tab_icon_view = 2131821091;

    public static final int tournament_ftue_view = 2131821773;

    public static final int tournament_image_profile = 2131821836;

    public static final int tournament_leaderboard_chevron = 2131821811;

    public static final int tournament_leaderboard_text_view = 2131821810;

    public static final int tournament_level_reward_text_view = 2131821776;

    public static final int tournament_list = 2131821772;

    public static final int tournament_lock_text_container = 2131821786;

    public static final int tournament_maintenance_dialog = 2131821757;

    public static final int tournament_maintenance_header = 2131821758;

    public static final int tournament_maintenance_message = 2131821759;

    public static final int tournament_maintenance_view = 2131821774;

    /**
     * tournament_payout_information, at 2131821671, directly precedes the payout fields at 672 to
     * 679.
     */
    public static final int tournament_payout_information = 2131821671;

    public static final int tournament_play_again_ticket_value_text_view = 2131821761;

    public static final int tournament_profile_action_bar = 2131821698;

    public static final int tournament_profile_action_bar_title_layout = 2131821762;

    public static final int tournament_profile_action_bar_title_text = 2131821764;

    public static final int tournament_result_title = 2131821683;

    public static final int tournament_ribbon = 2131821800;

    public static final int tournament_start_layout = 2131821680;

    public static final int tournament_start_text = 2131821681;

    public static final int tournament_stats_first_place_wins = 2131821058;

    public static final int tournament_stats_first_place_wins_header = 2131821057;

    public static final int tournament_stats_games_won = 2131821056;

    public static final int tournament_stats_points_per_round = 2131821062;

    public static final int tournament_stats_points_per_word = 2131821061;

    public static final int tournament_stats_tickets_won = 2131821059;

    public static final int tournament_stats_words_found = 2131821060;

    public static final int tournament_table_unlock_at_level_value = 2131821787;

    public static final int tournament_title_text_view = 2131821780;

    public static final int tournament_top_panel = 2131821777;

    public static final int tournament_top_panel_container = 2131821779;

    public static final int tournament_trophy = 2131821707;

    public static final int tournament_trophy_badge_view = 2131821741;

    public static final int tournaments_leaderboard_divider_left_chevron = 2131821832;

    public static final int tournaments_leaderboard_divider_right_chevron = 2131821833;

    public static final int tournaments_leaderboard_divider_text = 2131821831;

    public static final int tournaments_leaderboard_friends_button = 2131821830;

    public static final int tournaments_leaderboard_global_button = 2131821829;

    public static final int transition_current_scene = 2131820594;

    public static final int transition_scene_layoutid_cache = 2131820595;

    /**
     * The trophy case container, view pager and page indicator take 2131821814 to 816, then
     * trophy_view_1 817 and trophy_view_2 818.
     */
    public static final int trophy_case_container = 2131821814;

    public static final int trophy_case_page_indicator = 2131821816;

    public static final int trophy_case_view_pager = 2131821815;

    public static final int trophy_description = 2131821822;

    public static final int trophy_image = 2131821820;

    public static final int trophy_type = 2131821819;

    public static final int trophy_view_1 = 2131821817;

    public static final int trophy_view_2 = 2131821818;

    public static final int turn_text = 2131821184;

    /**
     * The tutorial_ fields run dialog container 2131821839, title 840, view pager 841, page
     * indicator 842, show-me button 843, next 844, feature name 845, description 846, progress bar
     * 847, feature image 848, while tutorial_image_container is 886.
     */
    public static final int tutorial_dialog_container = 2131821839;

    public static final int tutorial_feature_description = 2131821846;

    public static final int tutorial_feature_image = 2131821848;

    public static final int tutorial_feature_name = 2131821845;

    public static final int tutorial_image_container = 2131821886;

    public static final int tutorial_next_button = 2131821844;

    public static final int tutorial_page_indicator = 2131821842;

    public static final int tutorial_progress_bar = 2131821847;

    public static final int tutorial_show_me_button = 2131821843;

    public static final int tutorial_title = 2131821840;

    public static final int tutorial_view_pager = 2131821841;

    public static final int txt_marketing_popup_subtitle = 2131821600;

    public static final int txt_marketing_popup_title = 2131821599;

    public static final int txt_new_token_in = 2131821652;

    public static final int txt_store_subtitle = 2131821614;

    public static final int txt_store_title = 2131821613;

    public static final int txt_timer_value = 2131821653;

    public static final int unhelpful_button = 2131821338;

    /**
     * The eleven fields sharing this prefix take every value from 2131821849 to 2131821859, with
     * this audio toggle view, listed first, holding the highest.
     */
    public static final int unityAdsAudioToggleView = 2131821859;

    public static final int unityAdsMuteButtonSpeakerWaves = 2131821849;

    public static final int unityAdsMuteButtonSpeakerX = 2131821850;

    public static final int unityAdsPauseButton = 2131821851;

    public static final int unityAdsVideoBufferingText = 2131821854;

    public static final int unityAdsVideoCountDown = 2131821855;

    public static final int unityAdsVideoSkipText = 2131821853;

    public static final int unityAdsVideoView = 2131821852;

    public static final int unityAdsVideoTimeLeftPrefix = 2131821856;

    public static final int unityAdsVideoTimeLeftSuffix = 2131821858;

    public static final int unityAdsVideoTimeLeftText = 2131821857;

    public static final int unlock_table_flash = 2131821798;

    public static final int unlock_table_particle_container = 2131821797;

    public static final int up = 2131820596;

    public static final int upload_attachment_progressbar = 2131821272;

    public static final int url = 2131820677;

    public static final int useLogo = 2131820614;

    public static final int user_attachment_imageview = 2131821270;

    public static final int user_date_text = 2131821308;

    public static final int user_details_container = 2131821775;

    public static final int user_display_facebook_picture = 2131821739;

    public static final int user_display_level_text = 2131821740;

    public static final int user_display_picture = 2131821702;

    public static final int user_display_picture_container = 2131821728;

    /**
     * The user_login_options_ fields run container 2131821860, title 861, four container-and-image
     * pairs at 862 to 869, then trouble 870, more info 871 and the four terms and privacy fields
     * at 872 to 875.
     */
    public static final int user_login_options_container = 2131821860;

    public static final int user_login_options_email_container = 2131821866;

    public static final int user_login_options_email_image = 2131821867;

    public static final int user_login_options_facebook_container = 2131821862;

    public static final int user_login_options_facebook_image = 2131821863;

    public static final int user_login_options_googleplus_container = 2131821864;

    public static final int user_login_options_googleplus_image = 2131821865;

    public static final int user_login_options_more_info = 2131821871;

    public static final int user_login_options_privacy_policy_info = 2131821873;

    public static final int user_login_options_sso_container = 2131821868;

    public static final int user_login_options_sso_image = 2131821869;

    public static final int user_login_options_terms_of_services_info = 2131821875;

    public static final int user_login_options_title = 2131821861;

    public static final int user_login_options_tos_privacy_policy_and = 2131821874;

    public static final int user_login_options_tos_privacy_policy_description = 2131821872;

    public static final int user_login_options_trouble = 2131821870;

    public static final int user_message = 2131821268;

    public static final int user_message_container = 2131821306;

    public static final int user_message_text = 2131821307;

    public static final int user_name_text = 2131821706;

    public static final int user_panel = 2131821727;

    /**
     * The block popup fields run title 2131821876, message1 877, message2 878, reasons dropdown
     * 879, button container 880, positive 881, negative 882.
     */
    public static final int user_profile_block_popup_button_container = 2131821880;

    public static final int user_profile_block_popup_message1 = 2131821877;

    public static final int user_profile_block_popup_message2 = 2131821878;

    public static final int user_profile_block_popup_negative_button = 2131821882;

    public static final int user_profile_block_popup_positive_button = 2131821881;

    public static final int user_profile_block_popup_reasons_dropdown = 2131821879;

    public static final int user_profile_block_popup_title = 2131821876;

    public static final int user_profile_challenge_option = 2131821442;

    /**
     * user_profile_container, at 2131821468, starts a gap-free run through the player tile, the
     * two usernames, start date, menu container and its buttons to user_profile_dropdown_button at
     * 478.
     */
    public static final int user_profile_container = 2131821468;

    public static final int user_profile_dropdown_button = 2131821478;

    public static final int user_profile_edit_button = 2131821474;

    public static final int user_profile_edit_cover_icon = 2131821477;

    public static final int user_profile_friends_list_option = 2131821445;

    public static final int user_profile_friends_option = 2131821444;

    public static final int user_profile_friends_option_container = 2131821443;

    /**
     * Each games stat is one below its title: games_played 2131821485 and 486, games_won 487 and
     * 488. The streak stat (490) and title (491) keep the pattern, with view_streak_stat at 489
     * before them.
     */
    public static final int user_profile_games_played_stat = 2131821485;

    public static final int user_profile_games_played_title = 2131821486;

    public static final int user_profile_games_won_stat = 2131821487;

    public static final int user_profile_games_won_title = 2131821488;

    public static final int user_profile_help_button = 2131821476;

    public static final int user_profile_menu_container = 2131821473;

    public static final int user_profile_non_fb_username = 2131821471;

    public static final int user_profile_picture = 2131821885;

    public static final int user_profile_picture_close_button = 2131821884;

    public static final int user_profile_player_tile = 2131821469;

    public static final int user_profile_settings_button = 2131821475;

    public static final int user_profile_start_date = 2131821472;

    public static final int user_profile_streak_stat = 2131821490;

    public static final int user_profile_streak_title = 2131821491;

    public static final int user_profile_username = 2131821470;

    public static final int user_profile_view_streak_stat = 2131821489;

    /**
     * value_left (2131821480) and value_right (482) each sit one above title_left (479) and
     * title_right (481).
     */
    public static final int value_left = 2131821480;

    public static final int value_right = 2131821482;

    public static final int versus = 2131821824;

    public static final int vertical_divider = 2131821227;

    public static final int view_faqs_load_error = 2131821344;

    public static final int view_faqs_loading = 2131821342;

    public static final int view_no_campaigns = 2131821231;

    public static final int view_no_faqs = 2131821341;

    public static final int view_offset_helper = 2131820597;

    public static final int view_pager_container = 2131821334;

    public static final int visible = 2131821891;

    public static final int vision = 2131820804;

    public static final int volume_item_container = 2131821385;

    public static final int vs_center_image = 2131821182;

    public static final int vs_disc = 2131821563;

    public static final int web_fragment_root = 2131821887;

    public static final int web_view = 2131821198;

    public static final int weekly_leaderboard_icon = 2131821167;

    public static final int wffwk_game_list_cell_webview_content = 2131820598;

    public static final int white_background = 2131821701;

    public static final int white_chevron_back_arrow = 2131821763;

    public static final int wide = 2131820686;

    public static final int widget_frame_bottom = 2131821417;

    public static final int widget_frame_left = 2131821415;

    public static final int widget_frame_right = 2131821418;

    public static final int withText = 2131820672;

    /**
     * word_container, at 2131821483, is followed by detail (484) and the profile games stats from
     * 485.
     */
    public static final int word_container = 2131821483;

    public static final int word_score_divider2 = 2131821529;

    public static final int words_all_button = 2131821537;

    public static final int words_detail_container = 2131821541;

    public static final int words_found_button = 2131821536;

    public static final int words_found_button_container = 2131821535;

    /**
     * wrap_content, at 2131820626, sits alone between the add-to-src_over run that ends at 625 and
     * the auto run that starts at 627, while match_parent is 2131820697.
     */
    public static final int wrap_content = 2131820626;

    public static final int wwf_logo = 2131821099;

    public static final int yellow_button = 2131820961;

    /**
     * round_details_text is 2131821509, then your_score 510, the_word 511 and their_score 512, so
     * your_score, listed last, is the lowest of the three.
     */
    public static final int your_score = 2131821510;

}
