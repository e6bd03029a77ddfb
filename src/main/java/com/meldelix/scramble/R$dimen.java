/*
 * Gives each named dimension resource of the com.meldelix.scramble package its own int constant,
 * so other code can name a size instead of writing a raw number. The class has no methods and
 * keeps no state of its own. A caller reads a field and passes the int to whatever looks up the
 * dimension. Every field is public static final and set to a hex literal that starts with 0x7f0b.
 * Each one is therefore a compile-time constant, and Java copies its value into every class that
 * reads it.
 */
package com.meldelix.scramble;

/**
 * The class is final, so no one can subclass it, and it has no instance members, so creating an
 * instance gives nothing. Every field is read through the class name, for example
 * R$dimen.button_text_size.
 */
public final class R$dimen {
    /**
     * Values here are identifiers, not measurements. This one is 0x7f0b0095, which is 2131427477
     * in decimal (0x7f0b0000 is 2131427328, plus 0x95, which is 149). It says nothing about how
     * wide the inset is.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f0b0095;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f0b0096;
    /**
     * Fields are listed in name order, but their values are not sorted. This one holds 0x7f0b0002,
     * while the fields on either side hold 0x7f0b0096 and 0x7f0b0097. Code that walks these ids
     * must not assume that a higher value means a later name.
     */
    public static final int abc_action_bar_default_height_material = 0x7f0b0002;
    public static final int abc_action_bar_default_padding_end_material = 0x7f0b0097;
    public static final int abc_action_bar_default_padding_start_material = 0x7f0b0098;
    /**
     * From here the values mostly climb by one down the list (0x7f0b00b0, b1, b2, b3, …). Rows
     * such as abc_action_bar_progress_bar_size (0x7f0b0003) and abc_alert_dialog_button_bar_height
     * (0x7f0b0000) break that run, so you cannot infer a field's value from its neighbours.
     */
    public static final int abc_action_bar_elevation_material = 0x7f0b00b0;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f0b00b1;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f0b00b2;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f0b00b3;
    public static final int abc_action_bar_progress_bar_size = 0x7f0b0003;
    public static final int abc_action_bar_stacked_max_height = 0x7f0b00b4;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f0b00b5;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f0b00b6;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0b00b7;
    public static final int abc_action_button_min_height_material = 0x7f0b00b8;
    public static final int abc_action_button_min_width_material = 0x7f0b00b9;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0b00ba;
    /**
     * This field has the smallest low half in the table, 0x0000. The whole int is still
     * 2131427328, not zero, so a comparison against 0 will not match it.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f0b0000;
    public static final int abc_button_inset_horizontal_material = 0x7f0b00bb;
    public static final int abc_button_inset_vertical_material = 0x7f0b00bc;
    public static final int abc_button_padding_horizontal_material = 0x7f0b00bd;
    public static final int abc_button_padding_vertical_material = 0x7f0b00be;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f0b00bf;
    public static final int abc_config_prefDialogWidth = 0x7f0b0010;
    public static final int abc_control_corner_material = 0x7f0b00c0;
    public static final int abc_control_inset_material = 0x7f0b00c1;
    public static final int abc_control_padding_material = 0x7f0b00c2;
    public static final int abc_dialog_fixed_height_major = 0x7f0b0011;
    public static final int abc_dialog_fixed_height_minor = 0x7f0b0012;
    public static final int abc_dialog_fixed_width_major = 0x7f0b0013;
    public static final int abc_dialog_fixed_width_minor = 0x7f0b0014;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f0b00c3;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f0b00c4;
    public static final int abc_dialog_min_width_major = 0x7f0b0015;
    public static final int abc_dialog_min_width_minor = 0x7f0b0016;
    public static final int abc_dialog_padding_material = 0x7f0b00c5;
    public static final int abc_dialog_padding_top_material = 0x7f0b00c6;
    public static final int abc_dialog_title_divider_material = 0x7f0b00c7;
    /**
     * Despite the word alpha in the name, this field is an id like every other field here. Reading
     * it gives 0x7f0b00c8, not a fraction. The same holds for the light variant below.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f0b00c8;
    public static final int abc_disabled_alpha_material_light = 0x7f0b00c9;
    public static final int abc_dropdownitem_icon_width = 0x7f0b00ca;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0b00cb;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0b00cc;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0b00cd;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0b00ce;
    public static final int abc_edit_text_inset_top_material = 0x7f0b00cf;
    public static final int abc_floating_window_z = 0x7f0b00d0;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0b00d1;
    public static final int abc_panel_menu_list_width = 0x7f0b00d2;
    public static final int abc_progress_bar_height_material = 0x7f0b00d3;
    public static final int abc_search_view_preferred_height = 0x7f0b00d4;
    public static final int abc_search_view_preferred_width = 0x7f0b00d5;
    public static final int abc_seekbar_track_background_height_material = 0x7f0b00d6;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0b00d7;
    public static final int abc_select_dialog_padding_start_material = 0x7f0b00d8;
    /**
     * The value 0x7f0b00ac sits inside a small group spread across the list: 0x00ab is
     * notification_right_side_padding_top, 0x00ad to 0x00af are notification fields, and 0x00b0 is
     * abc_action_bar_elevation_material. Neighbouring values do not mean neighbouring names.
     */
    public static final int abc_switch_padding = 0x7f0b00ac;
    public static final int abc_text_size_body_1_material = 0x7f0b00d9;
    public static final int abc_text_size_body_2_material = 0x7f0b00da;
    public static final int abc_text_size_button_material = 0x7f0b00db;
    public static final int abc_text_size_caption_material = 0x7f0b00dc;
    public static final int abc_text_size_display_1_material = 0x7f0b00dd;
    public static final int abc_text_size_display_2_material = 0x7f0b00de;
    public static final int abc_text_size_display_3_material = 0x7f0b00df;
    public static final int abc_text_size_display_4_material = 0x7f0b00e0;
    public static final int abc_text_size_headline_material = 0x7f0b00e1;
    public static final int abc_text_size_large_material = 0x7f0b00e2;
    public static final int abc_text_size_medium_material = 0x7f0b00e3;
    public static final int abc_text_size_menu_header_material = 0x7f0b00e4;
    public static final int abc_text_size_menu_material = 0x7f0b00e5;
    public static final int abc_text_size_small_material = 0x7f0b00e6;
    public static final int abc_text_size_subhead_material = 0x7f0b00e7;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0b0004;
    public static final int abc_text_size_title_material = 0x7f0b00e8;
    public static final int abc_text_size_title_material_toolbar = 0x7f0b0005;
    /**
     * The action_bar_ and activity_ fields carry on the climbing run from 0x7f0b00e9 to
     * 0x7f0b00f6. The next field, ad_container_height, drops back to 0x7f0b0099.
     */
    public static final int action_bar_back_arrow_left_margin = 0x7f0b00e9;
    public static final int action_bar_height = 0x7f0b00ea;
    public static final int action_bar_height_gamelist = 0x7f0b00eb;
    public static final int action_bar_search_edit_text_size = 0x7f0b00ec;
    public static final int action_bar_title_height = 0x7f0b00ed;
    public static final int action_bar_title_left_margin = 0x7f0b00ee;
    public static final int action_bar_title_padding_top = 0x7f0b00ef;
    public static final int activity_horizontal_margin_large = 0x7f0b00f0;
    public static final int activity_horizontal_margin_medium = 0x7f0b00f1;
    public static final int activity_horizontal_margin_small = 0x7f0b00f2;
    public static final int activity_horizontal_margin_v_small = 0x7f0b00f3;
    public static final int activity_vertical_margin_large = 0x7f0b00f4;
    public static final int activity_vertical_margin_medium = 0x7f0b00f5;
    public static final int activity_vertical_margin_small = 0x7f0b00f6;
    /**
     * The value 0x7f0b0099 belongs to a second run, 0x0095 to 0x00a3, spread over unrelated names.
     * It starts at abc_action_bar_content_inset_material (0x0095), continues through
     * design_navigation_max_width (0x009a) and the design_snackbar_ and design_tab_ fields (0x009b
     * to 0x00a1), and ends at mr_dialog_fixed_width_minor (0x00a3).
     */
    public static final int ad_container_height = 0x7f0b0099;
    public static final int badge_left_right_padding = 0x7f0b00f7;
    public static final int boost_power_up_mega_size = 0x7f0b00f8;
    public static final int boost_power_up_top_margin = 0x7f0b00f9;
    public static final int bracket_final_label = 0x7f0b0017;
    public static final int bracket_quarter_final_label = 0x7f0b00fa;
    public static final int bracket_semi_final_label = 0x7f0b00fb;
    /**
     * The field is a static final int set to a constant expression, so Java places 0x7f0b00fc
     * directly into any class that reads it. If this literal changes, a reader compiled earlier
     * keeps the old number until it is recompiled too.
     */
    public static final int button_text_size = 0x7f0b00fc;
    public static final int cardview_compat_inset_shadow = 0x7f0b00fd;
    public static final int cardview_default_elevation = 0x7f0b00fe;
    public static final int cardview_default_radius = 0x7f0b00ff;
    /**
     * These four cast_expanded_controller_ fields hold the low ids 0x7f0b0006 to 0x7f0b0009. The
     * two margin fields below hold 0x000a and 0x000b, while the other cast_ fields sit up at
     * 0x0100 and above.
     */
    public static final int cast_expanded_controller_ad_background_layout_height = 0x7f0b0006;
    public static final int cast_expanded_controller_ad_background_layout_width = 0x7f0b0007;
    public static final int cast_expanded_controller_ad_layout_height = 0x7f0b0008;
    public static final int cast_expanded_controller_ad_layout_width = 0x7f0b0009;
    public static final int cast_expanded_controller_control_button_margin = 0x7f0b0100;
    public static final int cast_expanded_controller_control_toolbar_min_height = 0x7f0b0101;
    public static final int cast_expanded_controller_margin_between_seek_bar_and_control_buttons = 0x7f0b000a;
    public static final int cast_expanded_controller_margin_between_status_text_and_seek_bar = 0x7f0b000b;
    public static final int cast_expanded_controller_seekbar_disabled_alpha = 0x7f0b0102;
    public static final int cast_intro_overlay_button_margin_bottom = 0x7f0b0103;
    public static final int cast_intro_overlay_focus_radius = 0x7f0b0104;
    public static final int cast_intro_overlay_title_margin_top = 0x7f0b0105;
    public static final int cast_libraries_material_featurehighlight_center_horizontal_offset = 0x7f0b0106;
    public static final int cast_libraries_material_featurehighlight_center_threshold = 0x7f0b0107;
    public static final int cast_libraries_material_featurehighlight_inner_margin = 0x7f0b0108;
    public static final int cast_libraries_material_featurehighlight_inner_radius = 0x7f0b0109;
    public static final int cast_libraries_material_featurehighlight_outer_padding = 0x7f0b010a;
    public static final int cast_libraries_material_featurehighlight_text_body_size = 0x7f0b010b;
    public static final int cast_libraries_material_featurehighlight_text_header_size = 0x7f0b010c;
    public static final int cast_libraries_material_featurehighlight_text_horizontal_margin = 0x7f0b010d;
    public static final int cast_libraries_material_featurehighlight_text_horizontal_offset = 0x7f0b010e;
    public static final int cast_libraries_material_featurehighlight_text_max_width = 0x7f0b010f;
    public static final int cast_libraries_material_featurehighlight_text_vertical_space = 0x7f0b0110;
    public static final int cast_mini_controller_control_button_margin = 0x7f0b0111;
    public static final int cast_mini_controller_icon_height = 0x7f0b0112;
    public static final int cast_mini_controller_icon_width = 0x7f0b0113;
    public static final int cast_notification_image_size = 0x7f0b0114;
    public static final int cast_tracks_chooser_dialog_no_message_text_size = 0x7f0b0115;
    public static final int cast_tracks_chooser_dialog_row_text_size = 0x7f0b0116;
    public static final int chat_view_list_item_image_size = 0x7f0b0117;
    public static final int chat_view_list_item_letter_text_size = 0x7f0b0118;
    /**
     * The com_facebook_ fields take 0x7f0b0119 to 0x7f0b0134 in list order. The one exception is
     * com_facebook_picker_divider_width, which holds 0x7f0b0001.
     */
    public static final int com_facebook_likeboxcountview_border_radius = 0x7f0b0119;
    public static final int com_facebook_likeboxcountview_border_width = 0x7f0b011a;
    public static final int com_facebook_likeboxcountview_caret_height = 0x7f0b011b;
    public static final int com_facebook_likeboxcountview_caret_width = 0x7f0b011c;
    public static final int com_facebook_likeboxcountview_text_padding = 0x7f0b011d;
    public static final int com_facebook_likeboxcountview_text_size = 0x7f0b011e;
    public static final int com_facebook_likebutton_compound_drawable_padding = 0x7f0b011f;
    public static final int com_facebook_likebutton_padding_bottom = 0x7f0b0120;
    public static final int com_facebook_likebutton_padding_left = 0x7f0b0121;
    public static final int com_facebook_likebutton_padding_right = 0x7f0b0122;
    public static final int com_facebook_likebutton_padding_top = 0x7f0b0123;
    public static final int com_facebook_likebutton_text_size = 0x7f0b0124;
    public static final int com_facebook_likeview_edge_padding = 0x7f0b0125;
    public static final int com_facebook_likeview_internal_padding = 0x7f0b0126;
    public static final int com_facebook_likeview_text_size = 0x7f0b0127;
    public static final int com_facebook_loginview_compound_drawable_padding = 0x7f0b0128;
    public static final int com_facebook_loginview_padding_bottom = 0x7f0b0129;
    public static final int com_facebook_loginview_padding_left = 0x7f0b012a;
    public static final int com_facebook_loginview_padding_right = 0x7f0b012b;
    public static final int com_facebook_loginview_padding_top = 0x7f0b012c;
    public static final int com_facebook_loginview_text_size = 0x7f0b012d;
    public static final int com_facebook_picker_divider_width = 0x7f0b0001;
    public static final int com_facebook_picker_place_image_size = 0x7f0b012e;
    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f0b012f;
    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f0b0130;
    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f0b0131;
    public static final int com_facebook_tooltip_horizontal_padding = 0x7f0b0132;
    public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f0b0133;
    public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7f0b0134;
    /**
     * The design_ fields continue the main run from 0x7f0b0135. Six of them are exceptions: the
     * navigation max width, four snackbar fields and the scrollable tab width hold values between
     * 0x7f0b009a and 0x7f0b00a1.
     */
    public static final int design_appbar_elevation = 0x7f0b0135;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f0b0136;
    public static final int design_bottom_navigation_active_text_size = 0x7f0b0137;
    public static final int design_bottom_navigation_elevation = 0x7f0b0138;
    public static final int design_bottom_navigation_height = 0x7f0b0139;
    public static final int design_bottom_navigation_item_max_width = 0x7f0b013a;
    public static final int design_bottom_navigation_item_min_width = 0x7f0b013b;
    public static final int design_bottom_navigation_margin = 0x7f0b013c;
    public static final int design_bottom_navigation_shadow_height = 0x7f0b013d;
    public static final int design_bottom_navigation_text_size = 0x7f0b013e;
    public static final int design_bottom_sheet_modal_elevation = 0x7f0b013f;
    public static final int design_bottom_sheet_peek_height_min = 0x7f0b0140;
    public static final int design_fab_border_width = 0x7f0b0141;
    public static final int design_fab_elevation = 0x7f0b0142;
    public static final int design_fab_image_size = 0x7f0b0143;
    public static final int design_fab_size_mini = 0x7f0b0144;
    public static final int design_fab_size_normal = 0x7f0b0145;
    public static final int design_fab_translation_z_pressed = 0x7f0b0146;
    public static final int design_navigation_elevation = 0x7f0b0147;
    public static final int design_navigation_icon_padding = 0x7f0b0148;
    public static final int design_navigation_icon_size = 0x7f0b0149;
    public static final int design_navigation_max_width = 0x7f0b009a;
    public static final int design_navigation_padding_bottom = 0x7f0b014a;
    public static final int design_navigation_separator_vertical_padding = 0x7f0b014b;
    public static final int design_snackbar_action_inline_max_width = 0x7f0b009b;
    public static final int design_snackbar_background_corner_radius = 0x7f0b009c;
    public static final int design_snackbar_elevation = 0x7f0b014c;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0b009d;
    public static final int design_snackbar_max_width = 0x7f0b009e;
    public static final int design_snackbar_min_width = 0x7f0b009f;
    public static final int design_snackbar_padding_horizontal = 0x7f0b014d;
    public static final int design_snackbar_padding_vertical = 0x7f0b014e;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0b00a0;
    public static final int design_snackbar_text_size = 0x7f0b014f;
    public static final int design_tab_max_width = 0x7f0b0150;
    public static final int design_tab_scrollable_min_width = 0x7f0b00a1;
    public static final int design_tab_text_size = 0x7f0b0151;
    public static final int design_tab_text_size_2line = 0x7f0b0152;
    public static final int dialog_body_text_size = 0x7f0b0153;
    public static final int dialog_highlight_title_BIG_text_size = 0x7f0b0154;
    public static final int dialog_icon_text_size = 0x7f0b0155;
    public static final int dialog_title_text_size = 0x7f0b0156;
    public static final int dialog_window_inset = 0x7f0b0157;
    /**
     * Here dimen_0dp holds 0x7f0b0018, not zero. From here to dimen_neg8dp the values rise by
     * exactly one per line, ending at 0x7f0b0071: 90 fields, 90 consecutive ids.
     */
    public static final int dimen_0dp = 0x7f0b0018;
    /**
     * Names sort character by character, so dimen_100dp comes before dimen_10dp, because '0' sorts
     * before 'd'. For the same reason dimen_1dp comes after dimen_18dp, near the end of the 1
     * group. Find a field by its full name, not by where its number would fall.
     */
    public static final int dimen_100dp = 0x7f0b0019;
    public static final int dimen_101dp = 0x7f0b001a;
    public static final int dimen_102p25dp = 0x7f0b001b;
    public static final int dimen_105dp = 0x7f0b001c;
    public static final int dimen_108dp = 0x7f0b001d;
    public static final int dimen_10dp = 0x7f0b001e;
    public static final int dimen_113dp = 0x7f0b001f;
    public static final int dimen_115dp = 0x7f0b0020;
    public static final int dimen_11dp = 0x7f0b0021;
    public static final int dimen_120dp = 0x7f0b0022;
    public static final int dimen_125dp = 0x7f0b0023;
    public static final int dimen_12dp = 0x7f0b0024;
    public static final int dimen_130dp = 0x7f0b0025;
    public static final int dimen_13dp = 0x7f0b0026;
    public static final int dimen_13sp = 0x7f0b0027;
    public static final int dimen_140dp = 0x7f0b0028;
    public static final int dimen_14dp = 0x7f0b0029;
    public static final int dimen_150dp = 0x7f0b002a;
    public static final int dimen_15dp = 0x7f0b002b;
    public static final int dimen_165dp = 0x7f0b002c;
    public static final int dimen_16dp = 0x7f0b002d;
    public static final int dimen_17dp = 0x7f0b002e;
    public static final int dimen_180dp = 0x7f0b002f;
    public static final int dimen_18dp = 0x7f0b0030;
    /**
     * Being placed after dimen_18dp gives this field 0x7f0b0031, a higher id than dimen_100dp
     * (0x7f0b0019), even though its name suggests a smaller size.
     */
    public static final int dimen_1dp = 0x7f0b0031;
    public static final int dimen_20dp = 0x7f0b0032;
    public static final int dimen_21dp = 0x7f0b0033;
    public static final int dimen_220dp = 0x7f0b0034;
    public static final int dimen_22dp = 0x7f0b0035;
    public static final int dimen_230dp = 0x7f0b0036;
    public static final int dimen_23dp = 0x7f0b0037;
    public static final int dimen_24dp = 0x7f0b0038;
    public static final int dimen_250dp = 0x7f0b0039;
    public static final int dimen_25dp = 0x7f0b003a;
    public static final int dimen_264dp = 0x7f0b003b;
    public static final int dimen_26dp = 0x7f0b003c;
    public static final int dimen_27p5dp = 0x7f0b003d;
    public static final int dimen_285dp = 0x7f0b003e;
    public static final int dimen_28dp = 0x7f0b003f;
    public static final int dimen_29dp = 0x7f0b0040;
    public static final int dimen_2dp = 0x7f0b0041;
    public static final int dimen_30dp = 0x7f0b0042;
    public static final int dimen_31dp = 0x7f0b0043;
    public static final int dimen_336dp = 0x7f0b0044;
    public static final int dimen_33dp = 0x7f0b0045;
    public static final int dimen_345dp = 0x7f0b0046;
    public static final int dimen_34dp = 0x7f0b0047;
    public static final int dimen_35dp = 0x7f0b0048;
    public static final int dimen_36dp = 0x7f0b0049;
    public static final int dimen_37p5dp = 0x7f0b004a;
    public static final int dimen_38dp = 0x7f0b004b;
    public static final int dimen_39dp = 0x7f0b004c;
    public static final int dimen_3dp = 0x7f0b004d;
    public static final int dimen_40dp = 0x7f0b004e;
    public static final int dimen_43dp = 0x7f0b004f;
    public static final int dimen_45dp = 0x7f0b0050;
    public static final int dimen_48dp = 0x7f0b0051;
    public static final int dimen_4dp = 0x7f0b0052;
    public static final int dimen_50dp = 0x7f0b0053;
    public static final int dimen_53dp = 0x7f0b0054;
    public static final int dimen_54dp = 0x7f0b0055;
    public static final int dimen_55dp = 0x7f0b0056;
    public static final int dimen_57dp = 0x7f0b0057;
    public static final int dimen_5dp = 0x7f0b0058;
    public static final int dimen_60dp = 0x7f0b0059;
    public static final int dimen_64dp = 0x7f0b005a;
    public static final int dimen_66dp = 0x7f0b005b;
    public static final int dimen_6dp = 0x7f0b005c;
    public static final int dimen_70dp = 0x7f0b005d;
    public static final int dimen_77dp = 0x7f0b005e;
    public static final int dimen_7dp = 0x7f0b005f;
    public static final int dimen_80dp = 0x7f0b0060;
    public static final int dimen_82dp = 0x7f0b0061;
    public static final int dimen_86dp = 0x7f0b0062;
    public static final int dimen_8dp = 0x7f0b0063;
    public static final int dimen_90dp = 0x7f0b0064;
    public static final int dimen_95dp = 0x7f0b0065;
    public static final int dimen_9dp = 0x7f0b0066;
    /**
     * This field's int is positive, like every other value in the table: 0x7f0b0067 is 2131427431.
     * Whatever the name says, it carries no sign into the value.
     */
    public static final int dimen_neg10dp = 0x7f0b0067;
    public static final int dimen_neg11dp = 0x7f0b0068;
    public static final int dimen_neg12dp = 0x7f0b0069;
    public static final int dimen_neg14dp = 0x7f0b006a;
    public static final int dimen_neg1p5dp = 0x7f0b006b;
    public static final int dimen_neg20dp = 0x7f0b006c;
    public static final int dimen_neg3dp = 0x7f0b006d;
    public static final int dimen_neg5dp = 0x7f0b006e;
    public static final int dimen_neg6dp = 0x7f0b006f;
    public static final int dimen_neg7dp = 0x7f0b0070;
    public static final int dimen_neg8dp = 0x7f0b0071;
    /**
     * These two fields look like abc_disabled_alpha_material_dark and _light but hold different
     * ids (0x7f0b0158 against 0x7f0b00c8). Similar names share nothing; each field is its own
     * constant.
     */
    public static final int disabled_alpha_material_dark = 0x7f0b0158;
    public static final int disabled_alpha_material_light = 0x7f0b0159;
    public static final int exo_media_button_height = 0x7f0b015a;
    public static final int exo_media_button_width = 0x7f0b015b;
    public static final int facebook_image_rounding_radius = 0x7f0b015c;
    public static final int facebook_image_rounding_radius_game_screen = 0x7f0b015d;
    public static final int facebook_profile_image_cache_dimension = 0x7f0b015e;
    public static final int facebook_profile_image_cache_dimension_game_screen = 0x7f0b015f;
    /**
     * The game_ fields take 0x7f0b0160 to 0x7f0b0180 in list order, with no gaps or exceptions
     * across their 33 rows.
     */
    public static final int game_create_cell_icon_left_margin = 0x7f0b0160;
    public static final int game_create_cell_icon_right_margin = 0x7f0b0161;
    public static final int game_create_list_side_padding = 0x7f0b0162;
    public static final int game_list_facebook_badge_text_size = 0x7f0b0163;
    public static final int game_list_facebook_icon_height_width = 0x7f0b0164;
    public static final int game_list_facebook_icon_left_margin = 0x7f0b0165;
    public static final int game_list_facebook_icon_top_bottom_margin = 0x7f0b0166;
    public static final int game_list_facebook_text_padding = 0x7f0b0167;
    public static final int game_list_item_chat_margin_top = 0x7f0b0168;
    public static final int game_list_item_delete_corner_radius = 0x7f0b0169;
    public static final int game_list_item_detail_text_size = 0x7f0b016a;
    public static final int game_list_item_height = 0x7f0b016b;
    public static final int game_list_item_rematch_corner_radius = 0x7f0b016c;
    public static final int game_list_item_searching_title_text_size = 0x7f0b016d;
    public static final int game_list_item_tile_height = 0x7f0b016e;
    public static final int game_list_item_tile_letter_padding_bottom = 0x7f0b016f;
    public static final int game_list_item_tile_letter_padding_left = 0x7f0b0170;
    public static final int game_list_item_tile_letter_padding_right = 0x7f0b0171;
    public static final int game_list_item_tile_letter_padding_top = 0x7f0b0172;
    public static final int game_list_item_tile_letter_text_size = 0x7f0b0173;
    public static final int game_list_item_tile_width = 0x7f0b0174;
    public static final int game_list_item_title_game_over_text_size = 0x7f0b0175;
    public static final int game_list_item_title_text_size = 0x7f0b0176;
    public static final int game_list_item_title_text_size_large = 0x7f0b0177;
    public static final int game_list_item_vertical_text_separation = 0x7f0b0178;
    public static final int game_list_option_title_text_size = 0x7f0b0179;
    public static final int game_list_section_margin_left = 0x7f0b017a;
    public static final int game_list_section_margin_right = 0x7f0b017b;
    public static final int game_list_tournament_cell_height = 0x7f0b017c;
    public static final int game_score_progress_bar_cell_height = 0x7f0b017d;
    public static final int game_score_turn_status_text = 0x7f0b017e;
    public static final int game_start_button_height = 0x7f0b017f;
    public static final int game_start_secondary_button_height = 0x7f0b0180;
    /**
     * The highlight_ and hint_ alpha fields continue the run at 0x7f0b0181 to 0x7f0b0187. As with
     * the other alpha names, the field is an id, not an opacity.
     */
    public static final int highlight_alpha_material_colored = 0x7f0b0181;
    public static final int highlight_alpha_material_dark = 0x7f0b0182;
    public static final int highlight_alpha_material_light = 0x7f0b0183;
    public static final int hint_alpha_material_dark = 0x7f0b0184;
    public static final int hint_alpha_material_light = 0x7f0b0185;
    public static final int hint_pressed_alpha_material_dark = 0x7f0b0186;
    public static final int hint_pressed_alpha_material_light = 0x7f0b0187;
    /**
     * Names starting hs__ (two underscores) and hs_ (one) are separate Java identifiers. The hs__
     * fields hold 0x7f0b0188 to 0x7f0b0196, while hs_issue_archival_view_horizontal_margin holds
     * 0x7f0b000c and hs_support_recyclerview_item_vertical_padding holds 0x7f0b0197.
     */
    public static final int hs__conversation_info_container_height = 0x7f0b0188;
    public static final int hs__image_attachment_bubble_border_width = 0x7f0b0189;
    public static final int hs__image_attachment_bubble_corner_radius = 0x7f0b018a;
    public static final int hs__listPreferredItemHeightSmall = 0x7f0b018b;
    public static final int hs__listPreferredItemPaddingBottom = 0x7f0b018c;
    public static final int hs__listPreferredItemPaddingLeft = 0x7f0b018d;
    public static final int hs__listPreferredItemPaddingTop = 0x7f0b018e;
    public static final int hs__msgActionButtonPadding = 0x7f0b018f;
    public static final int hs__msgPreferredItemPaddingBottom = 0x7f0b0190;
    public static final int hs__msgPreferredItemPaddingLeft = 0x7f0b0191;
    public static final int hs__msgPreferredItemPaddingRight = 0x7f0b0192;
    public static final int hs__msgPreferredItemPaddingTop = 0x7f0b0193;
    public static final int hs__textSizeLarge = 0x7f0b0194;
    public static final int hs__textSizeMedium = 0x7f0b0195;
    public static final int hs__textSizeSmall = 0x7f0b0196;
    public static final int hs_issue_archival_view_horizontal_margin = 0x7f0b000c;
    public static final int hs_support_recyclerview_item_vertical_padding = 0x7f0b0197;
    public static final int image_attachment_progress_container_alpha = 0x7f0b0198;
    /**
     * These three item_touch_helper_ fields hold 0x7f0b0199 to 0x7f0b019b. The name max_velocity
     * describes a dimension entry, but the int itself is only its id.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0b0199;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0b019a;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0b019b;
    /**
     * The leaderboard_ fields, at 0x7f0b0072 to 0x7f0b0076, pick up right where the dimen_ block
     * ended at 0x7f0b0071. This starts a run that stays unbroken, across scattered names, up to
     * 0x7f0b0094.
     */
    public static final int leaderboard_name_text_size = 0x7f0b0072;
    public static final int leaderboard_name_text_size_not_played = 0x7f0b0073;
    public static final int leaderboard_rank_width = 0x7f0b0074;
    public static final int leaderboard_right_indicator_width = 0x7f0b0075;
    public static final int leaderboard_score_text_size = 0x7f0b0076;
    /**
     * The login_ fields run 0x7f0b019c to 0x7f0b01a5. The marketing_popup_ fields follow at
     * 0x7f0b01a6 to 0x7f0b01a9.
     */
    public static final int login_button_padding_bottom = 0x7f0b019c;
    public static final int login_button_padding_top = 0x7f0b019d;
    public static final int login_content_bottom_padding = 0x7f0b019e;
    public static final int login_content_horizontal_padding = 0x7f0b019f;
    public static final int login_content_top_padding = 0x7f0b01a0;
    public static final int login_edit_text_font_size = 0x7f0b01a1;
    public static final int login_facebook_button_text_size = 0x7f0b01a2;
    public static final int login_google_button_text_size = 0x7f0b01a3;
    public static final int login_header_text_size = 0x7f0b01a4;
    public static final int login_subheader_text = 0x7f0b01a5;
    public static final int marketing_popup_current_quantity_size = 0x7f0b01a6;
    public static final int marketing_popup_old_quantity_size = 0x7f0b01a7;
    public static final int marketing_popup_subtitle_size = 0x7f0b01a8;
    public static final int marketing_popup_title_size = 0x7f0b01a9;
    /**
     * Most mmadsdk_ fields hold 0x7f0b0077 to 0x7f0b0088, continuing the run from the leaderboard_
     * fields. The control_button_max/min fields (0x01aa, 0x01ab) and mraid_resize_close_area_size
     * (0x01ac) instead sit in the main run.
     */
    public static final int mmadsdk_ad_button_height = 0x7f0b0077;
    public static final int mmadsdk_ad_button_padding_left = 0x7f0b0078;
    public static final int mmadsdk_ad_button_width = 0x7f0b0079;
    public static final int mmadsdk_adchoices_icon_height = 0x7f0b007a;
    public static final int mmadsdk_control_button_height = 0x7f0b007b;
    public static final int mmadsdk_control_button_max_width_height = 0x7f0b01aa;
    public static final int mmadsdk_control_button_min_width_height = 0x7f0b01ab;
    public static final int mmadsdk_control_button_width = 0x7f0b007c;
    public static final int mmadsdk_lightbox_bottom_margin = 0x7f0b007d;
    public static final int mmadsdk_lightbox_fullscreen_companion_top_margin = 0x7f0b007e;
    public static final int mmadsdk_lightbox_height = 0x7f0b007f;
    public static final int mmadsdk_lightbox_minimize_button_height = 0x7f0b0080;
    public static final int mmadsdk_lightbox_minimize_button_right_margin = 0x7f0b0081;
    public static final int mmadsdk_lightbox_minimize_button_top_margin = 0x7f0b0082;
    public static final int mmadsdk_lightbox_minimize_button_width = 0x7f0b0083;
    public static final int mmadsdk_lightbox_replay_button_height = 0x7f0b0084;
    public static final int mmadsdk_lightbox_replay_button_width = 0x7f0b0085;
    public static final int mmadsdk_lightbox_right_margin = 0x7f0b0086;
    public static final int mmadsdk_lightbox_top_margin = 0x7f0b0087;
    public static final int mmadsdk_lightbox_width = 0x7f0b0088;
    public static final int mmadsdk_mraid_resize_close_area_size = 0x7f0b01ac;
    /**
     * Three mr_controller_ fields hold the low ids 0x7f0b000d to 0x7f0b000f. The fourth,
     * mr_controller_volume_group_list_padding_top, holds 0x7f0b01ad, so a shared prefix does not
     * mean a shared range.
     */
    public static final int mr_controller_volume_group_list_item_height = 0x7f0b000d;
    public static final int mr_controller_volume_group_list_item_icon_size = 0x7f0b000e;
    public static final int mr_controller_volume_group_list_max_height = 0x7f0b000f;
    public static final int mr_controller_volume_group_list_padding_top = 0x7f0b01ad;
    public static final int mr_dialog_fixed_width_major = 0x7f0b00a2;
    public static final int mr_dialog_fixed_width_minor = 0x7f0b00a3;
    public static final int normal_boost_text_size = 0x7f0b01ae;
    /**
     * The notification_ fields mix two ranges. Most take 0x7f0b01af to 0x7f0b01b9, but
     * content_margin_start, main_column_padding_top, media_narrow_margin and
     * right_side_padding_top hold 0x00ad, 0x00ae, 0x00af and 0x00ab.
     */
    public static final int notification_action_icon_size = 0x7f0b01af;
    public static final int notification_action_text_size = 0x7f0b01b0;
    public static final int notification_big_circle_margin = 0x7f0b01b1;
    public static final int notification_content_margin_start = 0x7f0b00ad;
    public static final int notification_large_icon_height = 0x7f0b01b2;
    public static final int notification_large_icon_width = 0x7f0b01b3;
    public static final int notification_main_column_padding_top = 0x7f0b00ae;
    public static final int notification_media_narrow_margin = 0x7f0b00af;
    public static final int notification_right_icon_size = 0x7f0b01b4;
    public static final int notification_right_side_padding_top = 0x7f0b00ab;
    public static final int notification_small_icon_background_padding = 0x7f0b01b5;
    public static final int notification_small_icon_size_as_large = 0x7f0b01b6;
    public static final int notification_subtext_size = 0x7f0b01b7;
    public static final int notification_top_pad = 0x7f0b01b8;
    public static final int notification_top_pad_large_text = 0x7f0b01b9;
    /**
     * The place_autocomplete_ fields hold ten consecutive ids, 0x7f0b01ba to 0x7f0b01c3, in list
     * order.
     */
    public static final int place_autocomplete_button_padding = 0x7f0b01ba;
    public static final int place_autocomplete_powered_by_google_height = 0x7f0b01bb;
    public static final int place_autocomplete_powered_by_google_start = 0x7f0b01bc;
    public static final int place_autocomplete_prediction_height = 0x7f0b01bd;
    public static final int place_autocomplete_prediction_horizontal_margin = 0x7f0b01be;
    public static final int place_autocomplete_prediction_primary_text = 0x7f0b01bf;
    public static final int place_autocomplete_prediction_secondary_text = 0x7f0b01c0;
    public static final int place_autocomplete_progress_horizontal_margin = 0x7f0b01c1;
    public static final int place_autocomplete_progress_size = 0x7f0b01c2;
    public static final int place_autocomplete_separator_start = 0x7f0b01c3;
    /**
     * The round_ fields continue the main run from 0x7f0b01c4 to 0x7f0b01d5. The two
     * small_board_textsize fields are the exception, holding 0x7f0b0089 and 0x7f0b008a.
     */
    public static final int round_details_connector_length = 0x7f0b01c4;
    public static final int round_details_connector_thickness = 0x7f0b01c5;
    public static final int round_results_num_words_fontsize = 0x7f0b01c6;
    public static final int round_results_points_fontsize = 0x7f0b01c7;
    public static final int round_results_score_alt_fontsize = 0x7f0b01c8;
    public static final int round_results_score_fontsize = 0x7f0b01c9;
    public static final int round_results_scroller_fontsize = 0x7f0b01ca;
    public static final int round_results_selected_word_width = 0x7f0b01cb;
    public static final int round_results_selector_fontsize = 0x7f0b01cc;
    /**
     * This field and the _qu field below differ only by suffix, and their ids differ by one
     * (0x7f0b0089 and 0x7f0b008a). Code must pick the field by name, because neither value can be
     * derived from the other.
     */
    public static final int round_results_small_board_textsize = 0x7f0b0089;
    public static final int round_results_small_board_textsize_qu = 0x7f0b008a;
    public static final int round_results_small_board_tilemargin = 0x7f0b01cd;
    public static final int round_results_small_board_tilesize = 0x7f0b01ce;
    public static final int round_results_tile_fontsize = 0x7f0b01cf;
    public static final int round_results_tile_rightbottom_margin = 0x7f0b01d0;
    public static final int round_results_word_row_height = 0x7f0b01d1;
    public static final int round_results_yellow_word = 0x7f0b01d2;
    public static final int round_summary_fontsize = 0x7f0b01d3;
    public static final int round_summary_title_fontsize = 0x7f0b01d4;
    public static final int round_summary_total_score_fontsize = 0x7f0b01d5;
    public static final int section_header_title_size = 0x7f0b01d6;
    public static final int size_text_button = 0x7f0b01d7;
    public static final int start_game_stats_row_height = 0x7f0b01d8;
    public static final int starter_pack_badge_text_size = 0x7f0b01d9;
    public static final int starter_pack_description_text_size = 0x7f0b01da;
    public static final int starter_pack_discounted_price_text_size = 0x7f0b01db;
    public static final int starter_pack_original_price_text_size = 0x7f0b01dc;
    public static final int starter_pack_title_text_size = 0x7f0b01dd;
    public static final int stats_content_top_margin = 0x7f0b01de;
    public static final int stats_display_name_text_size = 0x7f0b01df;
    public static final int stats_facebook_profile_image_size = 0x7f0b01e0;
    /**
     * The two stats_leaderboard_sub_tab_ fields hold 0x7f0b008b and 0x7f0b008c, inside the low
     * run. The other stats_ fields nearby hold 0x7f0b01de to 0x7f0b01e0.
     */
    public static final int stats_leaderboard_sub_tab_height = 0x7f0b008b;
    public static final int stats_leaderboard_sub_tab_text_size = 0x7f0b008c;
    public static final int store_cell_horizontal_padding = 0x7f0b01e1;
    public static final int store_cell_vertical_padding = 0x7f0b01e2;
    public static final int store_tabs_text_size = 0x7f0b01e3;
    public static final int tab_top_margin = 0x7f0b01e4;
    /**
     * The short name text_size still stands for exactly one entry, id 0x7f0b01e5. Other text sizes
     * in this table are separate fields with their own ids.
     */
    public static final int text_size = 0x7f0b01e5;
    public static final int ticket_bar_spacing = 0x7f0b01e6;
    public static final int token_bar_spacing = 0x7f0b01e7;
    public static final int token_store_item_desc_size = 0x7f0b01e8;
    public static final int token_store_item_title_size = 0x7f0b01e9;
    public static final int token_store_subtitle_size = 0x7f0b01ea;
    public static final int token_store_title_size = 0x7f0b01eb;
    public static final int touranment_dialog_win_lose_levelup_star_text = 0x7f0b01ec;
    /**
     * The seven tournament_badge_ fields hold 0x7f0b00a4 to 0x7f0b00aa, which follows on from the
     * 0x0095 to 0x00a3 run. The rest of the tournament_ fields resume the main run at 0x7f0b01ed.
     */
    public static final int tournament_badge_bottom_margin = 0x7f0b00a4;
    public static final int tournament_badge_height = 0x7f0b00a5;
    public static final int tournament_badge_right_margin = 0x7f0b00a6;
    public static final int tournament_badge_text_dimension = 0x7f0b00a7;
    public static final int tournament_badge_text_size_large = 0x7f0b00a8;
    public static final int tournament_badge_text_size_small = 0x7f0b00a9;
    public static final int tournament_badge_width = 0x7f0b00aa;
    public static final int tournament_bracker_player_border = 0x7f0b01ed;
    public static final int tournament_bracket_line_width = 0x7f0b01ee;
    public static final int tournament_bracket_payout_label_text = 0x7f0b01ef;
    public static final int tournament_bracket_payout_text = 0x7f0b01f0;
    public static final int tournament_bracket_spacing = 0x7f0b01f1;
    public static final int tournament_bracket_tile_letter = 0x7f0b01f2;
    public static final int tournament_bracket_tile_letter_round_three = 0x7f0b01f3;
    public static final int tournament_bracket_tile_letter_round_two = 0x7f0b01f4;
    /**
     * Each field is a constant expression, so it can be used as a switch case label or an
     * annotation value. Two case labels in the same switch must differ, which holds for any pair
     * of fields whose literals differ.
     */
    public static final int tournament_display_picture_dimen_big = 0x7f0b01f5;
    public static final int tournament_display_picture_facebook_padding = 0x7f0b01f6;
    public static final int tournament_display_picture_level_text = 0x7f0b01f7;
    public static final int tournament_display_picture_padding_top_right = 0x7f0b01f8;
    public static final int tournament_experience_bar_progress_side_margin = 0x7f0b01f9;
    public static final int tournament_facebook_image_size = 0x7f0b01fa;
    public static final int tournament_facebook_rounding = 0x7f0b01fb;
    public static final int tournament_leaderboard_rank_text_size = 0x7f0b01fc;
    public static final int tournament_level_bar_text = 0x7f0b01fd;
    public static final int tournament_player_view_round_one_image_margin_top = 0x7f0b01fe;
    public static final int tournament_player_view_round_one_level = 0x7f0b01ff;
    public static final int tournament_player_view_round_one_level_right_margin = 0x7f0b0200;
    public static final int tournament_player_view_round_one_level_size = 0x7f0b0201;
    public static final int tournament_player_view_round_one_level_top_margin = 0x7f0b0202;
    public static final int tournament_player_view_round_one_status = 0x7f0b0203;
    public static final int tournament_player_view_round_three_image_margin_top = 0x7f0b0204;
    public static final int tournament_player_view_round_three_level = 0x7f0b0205;
    public static final int tournament_player_view_round_three_level_right_margin = 0x7f0b0206;
    public static final int tournament_player_view_round_three_level_size = 0x7f0b0207;
    public static final int tournament_player_view_round_three_level_top_margin = 0x7f0b0208;
    public static final int tournament_player_view_round_three_status = 0x7f0b0209;
    public static final int tournament_player_view_round_two_image_margin_top = 0x7f0b020a;
    public static final int tournament_player_view_round_two_level = 0x7f0b020b;
    public static final int tournament_player_view_round_two_level_right_margin = 0x7f0b020c;
    public static final int tournament_player_view_round_two_level_size = 0x7f0b020d;
    public static final int tournament_player_view_round_two_level_top_margin = 0x7f0b020e;
    public static final int tournament_player_view_round_two_status = 0x7f0b020f;
    public static final int tournament_quarter_finals_label_margin = 0x7f0b0210;
    public static final int tournament_result_title_magin_top = 0x7f0b0211;
    public static final int tournament_result_vs_picture_dimen = 0x7f0b0212;
    public static final int tournament_result_vs_player_name_margin_top = 0x7f0b0213;
    public static final int tournament_spinner_prize_amount = 0x7f0b0214;
    public static final int tournament_stats_header_margin = 0x7f0b0215;
    public static final int tournament_stats_header_text = 0x7f0b0216;
    public static final int tournament_stats_tab_text_size = 0x7f0b0217;
    public static final int tournament_stats_tab_underline_height = 0x7f0b0218;
    public static final int tournament_stats_user_name_text = 0x7f0b0219;
    public static final int tournament_stats_value_text = 0x7f0b021a;
    /**
     * The three tournament_table_ cup min height fields hold 0x7f0b021b to 0x7f0b021d. Their order
     * follows the names (new_row_cup_locked, new_row_cup, row_cup), not the heights they describe.
     */
    public static final int tournament_table_new_row_cup_locked_min_height = 0x7f0b021b;
    public static final int tournament_table_new_row_cup_min_height = 0x7f0b021c;
    public static final int tournament_table_row_cup_min_height = 0x7f0b021d;
    public static final int tournament_table_row_fee_icon_side_margin_left = 0x7f0b021e;
    public static final int tournament_table_row_fee_icon_side_margin_right = 0x7f0b021f;
    public static final int tournament_tables_display_picture_dimen = 0x7f0b0220;
    public static final int tournament_ticket_bar_inventory_dimen_width_height = 0x7f0b0221;
    public static final int tournament_ticket_bar_medium_text = 0x7f0b0222;
    public static final int tournament_ticket_bar_small_text = 0x7f0b0223;
    public static final int tournament_ticket_bar_spin_button_height = 0x7f0b0224;
    /**
     * This field, at 0x7f0b008d, fills the single gap in the low run between
     * stats_leaderboard_sub_tab_text_size (0x008c) and the weekly_leaderboard_ fields (0x008e
     * onward).
     */
    public static final int tournament_trophy_case_trophy_margin = 0x7f0b008d;
    public static final int tournament_versus_picture_dimen = 0x7f0b0225;
    public static final int tournament_versus_picture_side_margin = 0x7f0b0226;
    public static final int tournament_versus_text_large = 0x7f0b0227;
    public static final int tournament_versus_title_side_padding = 0x7f0b0228;
    public static final int tournament_versus_view_round_one_status = 0x7f0b0229;
    public static final int tournament_versus_view_round_three_status = 0x7f0b022a;
    public static final int tournament_versus_view_round_two_status = 0x7f0b022b;
    /**
     * The user_ fields hold 0x7f0b022c to 0x7f0b0238. user_stats_info_values_title, at 0x7f0b0238
     * (2131427896), has the largest low half in the table.
     */
    public static final int user_login_gwf_email_button_text_size = 0x7f0b022c;
    public static final int user_login_trouble_description_text_size = 0x7f0b022d;
    public static final int user_login_trouble_logging_in_title_text = 0x7f0b022e;
    public static final int user_profile_facebook_profile_image_size = 0x7f0b022f;
    public static final int user_search_details_max_width = 0x7f0b0230;
    public static final int user_search_details_text_size = 0x7f0b0231;
    public static final int user_search_name_text_size = 0x7f0b0232;
    public static final int user_stats_compare_titles = 0x7f0b0233;
    public static final int user_stats_compare_values = 0x7f0b0234;
    public static final int user_stats_header_details = 0x7f0b0235;
    public static final int user_stats_info_titles = 0x7f0b0236;
    public static final int user_stats_info_values = 0x7f0b0237;
    public static final int user_stats_info_values_title = 0x7f0b0238;
    /**
     * The weekly_leaderboard_ fields close the low run at 0x7f0b008e to 0x7f0b0094. They come last
     * by name but hold smaller ids than most fields above them.
     */
    public static final int weekly_leaderboard_button_toggle_margin_bottom = 0x7f0b008e;
    public static final int weekly_leaderboard_button_toggle_margin_horizontal = 0x7f0b008f;
    public static final int weekly_leaderboard_button_toggle_margin_top = 0x7f0b0090;
    public static final int weekly_leaderboard_button_toggle_text_size = 0x7f0b0091;
    public static final int weekly_leaderboard_rank_three_digits = 0x7f0b0092;
    public static final int weekly_leaderboard_rank_two_digits = 0x7f0b0093;
    /**
     * This is the last field by name. Its value, 0x7f0b0094, is far below the 0x7f0b0238 held a
     * few rows up, so neither a field's position nor its name tells you its value.
     */
    public static final int weekly_leaderboard_tile_dimension = 0x7f0b0094;
}
