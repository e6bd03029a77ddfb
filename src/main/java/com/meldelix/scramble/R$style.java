/*
 * Holds 632 named int constants and nothing else: no methods, no instance state, and no order of
 * calls to respect. Each field is public static final with a literal initializer, so it is a
 * compile-time constant that the Java compiler copies into every class that reads it, and a
 * changed value reaches those classes only when they are recompiled. The values are all distinct
 * and together cover every integer from 2131492864 through 2131493495 exactly once, so each value
 * maps back to exactly one name. Fields appear mostly in name order, not in value order, so a
 * field's place in the file says little about its number.
 */
package com.meldelix.scramble;

/**
 * The class is final, so it cannot be subclassed, and it declares no constructor, so the compiler
 * supplies a public no-argument one; an instance adds nothing because every member is static.
 * Reading one of these compile-time constants does not trigger initialization of this class, since
 * the value is already inlined at the use site.
 */
public final class R$style {
    /**
     * The first name and the four Animation_ names after it take 2131493047 to 2131493051, rising
     * by one per line, while the two AlertDialog_ names that follow hold 2131493045 and
     * 2131493046, just below that run. Even in this opening stretch, file order and numeric order
     * disagree.
     */
    public static final int Animation = 2131493047;
    public static final int Animation_AppCompat_Dialog = 2131493048;
    public static final int Animation_AppCompat_DropDownUp = 2131493049;
    public static final int Animation_Design_BottomSheetDialog = 2131493050;
    public static final int Animation_SlideDialogAnimation = 2131493051;
    public static final int AlertDialog_AppCompat = 2131493045;
    public static final int AlertDialog_AppCompat_Light = 2131493046;
    /**
     * AppTheme_Dialog at 2131493052 continues directly from Animation_SlideDialogAnimation at
     * 2131493051, and the Base_AlertDialog_, Base_Animation_ and Base_CardView names keep rising
     * by one up to 2131493057.
     */
    public static final int AppTheme_Dialog = 2131493052;
    public static final int Base_AlertDialog_AppCompat = 2131493053;
    public static final int Base_AlertDialog_AppCompat_Light = 2131493054;
    public static final int Base_Animation_AppCompat_Dialog = 2131493055;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131493056;
    public static final int Base_CardView = 2131493057;
    /**
     * These two dialog title names are reversed against their values: the Background name, listed
     * first, holds 2131493059, and the shorter name listed after it holds 2131493058. Their names
     * sort one way and their numbers the other.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131493059;
    public static final int Base_DialogWindowTitle_AppCompat = 2131493058;
    /**
     * The Base_TextAppearance_ block draws on three separate numeric runs. The plain sizes climb
     * one step at a time from 2131492947; the _Inverse forms come from a much lower run beginning
     * at 2131492877; and a few members such as _Button at 2131492919 stand alone. Reading the
     * block from top to bottom never yields one contiguous range.
     */
    public static final int Base_TextAppearance_AppCompat = 2131492947;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131492948;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131492949;
    public static final int Base_TextAppearance_AppCompat_Button = 2131492919;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131492950;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131492951;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131492952;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131492953;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131492954;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131492955;
    /**
     * The six _Inverse text appearances here (plain, Large, Medium, Small, Subhead, Title) hold
     * 2131492877 to 2131492882 in that order, a run of six consecutive values that the file
     * interleaves with the higher, non-inverse sizes.
     */
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131492877;
    public static final int Base_TextAppearance_AppCompat_Large = 2131492956;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131492878;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131492957;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131492958;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131492959;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131492879;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131492960;
    /**
     * SearchResult breaks the surrounding run by holding 2131493060, well above its neighbours at
     * 2131492959 and 2131492961. The two SearchResult_ names after it fall back into the lower run
     * at 2131492961 and 2131492962.
     */
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131493060;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131492961;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131492962;
    public static final int Base_TextAppearance_AppCompat_Small = 2131492963;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131492880;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131492964;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131492881;
    public static final int Base_TextAppearance_AppCompat_Title = 2131492965;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131492882;
    /**
     * ActionBar_Menu at 2131493033 stands apart from the ActionBar_ and ActionMode_ subtitle and
     * title names below it, which continue the lower run from 2131492966 to 2131492971.
     */
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131493033;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131492966;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131492967;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131492968;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131492969;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131492970;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131492971;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131492972;
    /**
     * The button text appearances are scattered. Borderless_Colored and Colored take 2131493041
     * and 2131493042, and Inverse takes 2131493034. DropDownItem then jumps to 2131493061, and
     * PopupMenu_Header drops back to 2131492973.
     */
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131493041;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131493042;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131493034;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131493061;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131492973;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131492974;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131492975;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131492976;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131492977;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131493062;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131492978;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131492979;
    /**
     * The Base_ThemeOverlay_ names use two runs. The plain, ActionBar and Dark forms take
     * 2131493067 to 2131493070, and Light follows at 2131493071. The two dialog overlays come
     * instead from the low run at 2131492889 and 2131492890.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131493067;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131493068;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131493069;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131493070;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131492889;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131492890;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131493071;
    /**
     * Base_Theme_ entries alternate between a low run and a high run. The dialog names take
     * 2131492883 to 2131492888 and the when-large names take 2131492866 and 2131492867, while
     * CompactMenu, FixedSize and DarkActionBar take 2131493063 to 2131493066. No single formula
     * turns a name in this block into its value.
     */
    public static final int Base_Theme_AppCompat = 2131492980;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131493063;
    public static final int Base_Theme_AppCompat_Dialog = 2131492883;
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131492866;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131492884;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131493064;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131492885;
    public static final int Base_Theme_AppCompat_Light = 2131492981;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131493065;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131492886;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131492867;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131492887;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131493066;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131492888;
    /**
     * Each versioned Base_ group (V11, V12, V21, V22, V23, V7) forms a short run of its own. The
     * V11 group, for example, lists its overlay first even though it holds 2131492893, above the
     * two theme names at 2131492891 and 2131492892.
     */
    public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 2131492893;
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131492891;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131492892;
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131492915;
    public static final int Base_V12_Widget_AppCompat_EditText = 2131492916;
    /**
     * The V21 group follows the same pattern: the overlay is listed first but holds the group's
     * highest value, 2131492986, and the four theme names below it count 2131492982 to 2131492985.
     */
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131492986;
    public static final int Base_V21_Theme_AppCompat = 2131492982;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131492983;
    public static final int Base_V21_Theme_AppCompat_Light = 2131492984;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131492985;
    /**
     * The V22 pair holds 2131493031 and 2131493032 and the V23 pair holds 2131493035 and
     * 2131493036. The two values in between, 2131493033 and 2131493034, belong to the
     * ActionBar_Menu and Button_Inverse text appearances listed much earlier.
     */
    public static final int Base_V22_Theme_AppCompat = 2131493031;
    public static final int Base_V22_Theme_AppCompat_Light = 2131493032;
    public static final int Base_V23_Theme_AppCompat = 2131493035;
    public static final int Base_V23_Theme_AppCompat_Light = 2131493036;
    /**
     * The V7 group takes 2131493072 to 2131493078. Its overlay, listed first, holds 2131493076,
     * after the four theme names at 2131493072 to 2131493075, and the two widget names after it
     * close the run at 2131493077 and 2131493078.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131493076;
    public static final int Base_V7_Theme_AppCompat = 2131493072;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131493073;
    public static final int Base_V7_Theme_AppCompat_Light = 2131493074;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131493075;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131493077;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131493078;
    /**
     * Base_Widget_ values come from two runs about 90 apart. ActionBar, ActionBar_Solid and
     * ActionBar_TabBar take 2131493079 to 2131493081, while TabText and TabView drop to 2131492987
     * and 2131492988. Grouping widgets of this prefix by numeric range would need several spans.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131493079;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131493080;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131493081;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131492987;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131492988;
    public static final int Base_Widget_AppCompat_ActionButton = 2131492989;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131492990;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131492991;
    public static final int Base_Widget_AppCompat_ActionMode = 2131493082;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131493083;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131492917;
    public static final int Base_Widget_AppCompat_Button = 2131492992;
    /**
     * ButtonBar is listed before the Button_ variants but holds 2131492996, above their 2131492993
     * to 2131492995. The two AlertDialog button bar names hold 2131493085 and 2131493084: one
     * apart, but in reverse file order.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131492996;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131493085;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131492993;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131492994;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131493084;
    /**
     * Button_Colored at 2131493037 stands alone among its neighbours. It sits just above the V23
     * pair at 2131493035 and 2131493036 and just below the RatingBar_Indicator and RatingBar_Small
     * values of 2131493038 and 2131493039.
     */
    public static final int Base_Widget_AppCompat_Button_Colored = 2131493037;
    public static final int Base_Widget_AppCompat_Button_Small = 2131492995;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131492997;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131492998;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131493086;
    /**
     * DrawerArrowToggle holds 2131492864, the smallest value in the file; every other constant
     * here is larger, so this value is the lower bound of the whole range.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131492864;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131493087;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131492999;
    public static final int Base_Widget_AppCompat_EditText = 2131492918;
    public static final int Base_Widget_AppCompat_ImageButton = 2131493000;
    /**
     * The Light_ action bar names take 2131493088 to 2131493090, and the tab text, tab view and
     * popup names that follow drop to 2131493001 through 2131493005. Between two adjacent lines
     * the value falls by 89.
     */
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131493088;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131493089;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131493090;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131493001;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131493002;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131493003;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131493004;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131493005;
    public static final int Base_Widget_AppCompat_ListMenuView = 2131493091;
    /**
     * ListPopupWindow through PopupMenu_Overflow are six consecutive values, 2131493006 to
     * 2131493011. ListMenuView just above holds 2131493091 and PopupWindow just below holds
     * 2131493092, so those two belong to the higher run.
     */
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131493006;
    public static final int Base_Widget_AppCompat_ListView = 2131493007;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131493008;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131493009;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131493010;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131493011;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131493092;
    /**
     * The two ProgressBar names hold 2131492894 and 2131492895, the values that come right after
     * the V11 overlay at 2131492893 in the low run.
     */
    public static final int Base_Widget_AppCompat_ProgressBar = 2131492894;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131492895;
    /**
     * RatingBar, SeekBar, Spinner, TextView_SpinnerItem and Toolbar_Button_Navigation hold
     * 2131493012 to 2131493016 in that order, one apart, even though the file places other names
     * between each of them.
     */
    public static final int Base_Widget_AppCompat_RatingBar = 2131493012;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131493038;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 2131493039;
    public static final int Base_Widget_AppCompat_SearchView = 2131493093;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131493094;
    public static final int Base_Widget_AppCompat_SeekBar = 2131493013;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131493095;
    public static final int Base_Widget_AppCompat_Spinner = 2131493014;
    /**
     * Spinner_Underlined holds 2131492868, four above the smallest value. It sits among the few
     * lowest values, next to DialogWhenLarge at 2131492866 and the light when-large form at
     * 2131492867.
     */
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131492868;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131493015;
    public static final int Base_Widget_AppCompat_Toolbar = 2131493096;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131493016;
    /**
     * The two Base_Widget_Design_ names hold 2131493097 and 2131493098. Of the three CardView
     * names after them, the two suffixed ones resume at 2131493099 and 2131493100, while CardView
     * itself holds 2131493040.
     */
    public static final int Base_Widget_Design_AppBarLayout = 2131493097;
    public static final int Base_Widget_Design_TabLayout = 2131493098;
    public static final int CardView = 2131493040;
    public static final int CardView_Dark = 2131493099;
    public static final int CardView_Light = 2131493100;
    /**
     * The five names from here on count 2131493101 to 2131493105, continuing directly from
     * CardView_Light at 2131493100.
     */
    public static final int CastExpandedController = 2131493101;
    public static final int CastIntroOverlay = 2131493102;
    public static final int CastMiniController = 2131493103;
    public static final int CustomCastTheme = 2131493104;
    public static final int CustomHelpshiftTheme = 2131493105;
    /**
     * This media button parent name holds 2131492896, far below its six suffixed variants, which
     * count 2131493106 to 2131493111. A lookup that expects a parent and its variants to share one
     * range would miss the parent.
     */
    public static final int ExoMediaButton = 2131492896;
    public static final int ExoMediaButton_FastForward = 2131493106;
    public static final int ExoMediaButton_Next = 2131493107;
    public static final int ExoMediaButton_Pause = 2131493108;
    public static final int ExoMediaButton_Play = 2131493109;
    public static final int ExoMediaButton_Previous = 2131493110;
    public static final int ExoMediaButton_Rewind = 2131493111;
    /**
     * The next family spans four runs. The divider, base and style names take 2131492897 to
     * 2131492899; the message-date and text-message names take 2131492929 to 2131492932; the
     * bubble, container and error names take 2131493112 to 2131493117; and the two action bar
     * names, listed out of order, take 2131493124 and 2131493125.
     */
    public static final int HSDivider = 2131492897;
    public static final int Helpshift = 2131492898;
    public static final int HelpshiftActionBarStyle = 2131493124;
    public static final int HelpshiftActionBarTitleStyle = 2131493125;
    public static final int Helpshift_Style = 2131492899;
    public static final int Helpshift_Style_AdminAttachmentBubble = 2131493112;
    public static final int Helpshift_Style_AdminMessageDate = 2131492929;
    public static final int Helpshift_Style_AdminTextMessage = 2131492930;
    public static final int Helpshift_Style_AdminTextMessageContainer = 2131493113;
    public static final int Helpshift_Style_AttachmentBubble = 2131493114;
    /**
     * From BorderlessButton to Toolbar_Light the style names count 2131492900 to 2131492908
     * without a gap. That is nine values, interrupted in the file only by the error entry at
     * 2131493115.
     */
    public static final int Helpshift_Style_BorderlessButton = 2131492900;
    public static final int Helpshift_Style_ContactUsButton = 2131492901;
    public static final int Helpshift_Style_FaqsListItem = 2131492902;
    public static final int Helpshift_Style_QuestionLoadProgress = 2131492903;
    public static final int Helpshift_Style_RatingBar = 2131492904;
    public static final int Helpshift_Style_SectionTabs_Dark = 2131492905;
    public static final int Helpshift_Style_SectionTabs_Light = 2131492906;
    public static final int Helpshift_Style_TextInputLayout_Error = 2131493115;
    public static final int Helpshift_Style_Toolbar_Dark = 2131492907;
    public static final int Helpshift_Style_Toolbar_Light = 2131492908;
    public static final int Helpshift_Style_UserAttachmentBubble = 2131493116;
    public static final int Helpshift_Style_UserMessageDate = 2131492931;
    public static final int Helpshift_Style_UserTextMessage = 2131492932;
    public static final int Helpshift_Style_UserTextMessageContainer = 2131493117;
    /**
     * Theme_Activity holds 2131492876, while the six other theme names below it count 2131493118
     * to 2131493123, so this theme family reaches both ends of the range.
     */
    public static final int Helpshift_Theme_Activity = 2131492876;
    public static final int Helpshift_Theme_Base = 2131493118;
    public static final int Helpshift_Theme_Dark = 2131493119;
    public static final int Helpshift_Theme_Dialog = 2131493120;
    public static final int Helpshift_Theme_HighContrast = 2131493121;
    public static final int Helpshift_Theme_Light = 2131493122;
    public static final int Helpshift_Theme_Light_DarkActionBar = 2131493123;
    /**
     * Platform_ names come in consecutive plain-then-Light pairs: 2131492909 and 2131492910,
     * 2131492911 and 2131492912, 2131492920 and 2131492921, 2131493020 and 2131493021, and
     * 2131493043 and 2131493044. The three theme overlays between them hold 2131493017 to
     * 2131493019.
     */
    public static final int Platform_AppCompat = 2131492909;
    public static final int Platform_AppCompat_Light = 2131492910;
    public static final int Platform_ThemeOverlay_AppCompat = 2131493017;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131493018;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131493019;
    public static final int Platform_V11_AppCompat = 2131492911;
    public static final int Platform_V11_AppCompat_Light = 2131492912;
    public static final int Platform_V14_AppCompat = 2131492920;
    public static final int Platform_V14_AppCompat_Light = 2131492921;
    public static final int Platform_V21_AppCompat = 2131493020;
    public static final int Platform_V21_AppCompat_Light = 2131493021;
    public static final int Platform_V25_AppCompat = 2131493043;
    public static final int Platform_V25_AppCompat_Light = 2131493044;
    /**
     * Platform_Widget_AppCompat_Spinner holds 2131492913, the value just after the V11 Light pair
     * at 2131492912. It is a single value rather than one of the plain-then-Light pairs above.
     */
    public static final int Platform_Widget_AppCompat_Spinner = 2131492913;
    /**
     * The RtlOverlay_ and RtlUnderlay_ names together cover 2131492933 to 2131492946 with no gap,
     * fourteen values. SearchView_MagIcon is listed before the Search_DropDown names but holds
     * 2131492944, after their 2131492939 to 2131492943.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131492933;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131492934;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131492935;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131492936;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131492937;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131492938;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131492944;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131492939;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131492940;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131492941;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131492942;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131492943;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131492945;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131492946;
    /**
     * From here down to Menu, the TextAppearance_ names rise by exactly one per line, 2131493126
     * to 2131493145. The run breaks at the Notification names, which draw on three separate places
     * in the range.
     */
    public static final int TextAppearance_AppCompat = 2131493126;
    public static final int TextAppearance_AppCompat_Body1 = 2131493127;
    public static final int TextAppearance_AppCompat_Body2 = 2131493128;
    public static final int TextAppearance_AppCompat_Button = 2131493129;
    public static final int TextAppearance_AppCompat_Caption = 2131493130;
    public static final int TextAppearance_AppCompat_Display1 = 2131493131;
    public static final int TextAppearance_AppCompat_Display2 = 2131493132;
    public static final int TextAppearance_AppCompat_Display3 = 2131493133;
    public static final int TextAppearance_AppCompat_Display4 = 2131493134;
    public static final int TextAppearance_AppCompat_Headline = 2131493135;
    public static final int TextAppearance_AppCompat_Inverse = 2131493136;
    public static final int TextAppearance_AppCompat_Large = 2131493137;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131493138;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131493139;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131493140;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131493141;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131493142;
    public static final int TextAppearance_AppCompat_Medium = 2131493143;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131493144;
    public static final int TextAppearance_AppCompat_Menu = 2131493145;
    /**
     * Notification text appearances split three ways. The base and Title names take 2131492922 and
     * 2131492923; the Info, Media, Time and Title_Media forms take 2131493022 to 2131493027; and
     * the two Line2 forms continue the main run at 2131493146 and 2131493147.
     */
    public static final int TextAppearance_AppCompat_Notification = 2131492922;
    public static final int TextAppearance_AppCompat_Notification_Info = 2131493022;
    public static final int TextAppearance_AppCompat_Notification_Info_Media = 2131493023;
    public static final int TextAppearance_AppCompat_Notification_Line2 = 2131493146;
    public static final int TextAppearance_AppCompat_Notification_Line2_Media = 2131493147;
    public static final int TextAppearance_AppCompat_Notification_Media = 2131493024;
    public static final int TextAppearance_AppCompat_Notification_Time = 2131493025;
    public static final int TextAppearance_AppCompat_Notification_Time_Media = 2131493026;
    public static final int TextAppearance_AppCompat_Notification_Title = 2131492923;
    public static final int TextAppearance_AppCompat_Notification_Title_Media = 2131493027;
    /**
     * For the next 41 names, values again rise by exactly one per line, 2131493148 to 2131493188.
     * Inserting a name in this stretch while keeping that pattern would shift every value after
     * it, and any class compiled against the old numbers would keep them.
     */
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131493148;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131493149;
    public static final int TextAppearance_AppCompat_Small = 2131493150;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131493151;
    public static final int TextAppearance_AppCompat_Subhead = 2131493152;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131493153;
    public static final int TextAppearance_AppCompat_Title = 2131493154;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131493155;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131493156;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131493157;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131493158;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131493159;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131493160;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131493161;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131493162;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131493163;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131493164;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131493165;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131493166;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131493167;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131493168;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131493169;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131493170;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131493171;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131493172;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131493173;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131493174;
    public static final int TextAppearance_CastIntroOverlay_Button = 2131493175;
    public static final int TextAppearance_CastIntroOverlay_Title = 2131493176;
    public static final int TextAppearance_CastMiniController_Subtitle = 2131493177;
    public static final int TextAppearance_CastMiniController_Title = 2131493178;
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131493179;
    public static final int TextAppearance_Design_Counter = 2131493180;
    public static final int TextAppearance_Design_Counter_Overflow = 2131493181;
    public static final int TextAppearance_Design_Error = 2131493182;
    public static final int TextAppearance_Design_Hint = 2131493183;
    public static final int TextAppearance_Design_Snackbar_Message = 2131493184;
    public static final int TextAppearance_Design_Tab = 2131493185;
    public static final int TextAppearance_MediaRouter_PrimaryText = 2131493186;
    public static final int TextAppearance_MediaRouter_SecondaryText = 2131493187;
    public static final int TextAppearance_MediaRouter_Title = 2131493188;
    /**
     * The five StatusBar_ names sit far below their neighbours, at 2131492924 to 2131492928, right
     * after the Notification base and Title values at 2131492922 and 2131492923. The three names
     * after them resume the main run at 2131493189.
     */
    public static final int TextAppearance_StatusBar_EventContent = 2131492924;
    public static final int TextAppearance_StatusBar_EventContent_Info = 2131492925;
    public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131492926;
    public static final int TextAppearance_StatusBar_EventContent_Time = 2131492927;
    public static final int TextAppearance_StatusBar_EventContent_Title = 2131492928;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131493189;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131493190;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131493191;
    /**
     * ThemeOverlay_ names count 2131493233 to 2131493241, and the tournament activity theme after
     * them holds 2131493242. The Theme_ names that follow drop back to 2131493192, because the
     * name order puts ThemeOverlay before Theme_ while their values run the other way.
     */
    public static final int ThemeOverlay_AppCompat = 2131493233;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131493234;
    public static final int ThemeOverlay_AppCompat_Dark = 2131493235;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131493236;
    public static final int ThemeOverlay_AppCompat_Dialog = 2131493237;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131493238;
    public static final int ThemeOverlay_AppCompat_Light = 2131493239;
    public static final int ThemeOverlay_MediaRouter_Dark = 2131493240;
    public static final int ThemeOverlay_MediaRouter_Light = 2131493241;
    public static final int ThemeTournamentBracketActivity = 2131493242;
    /**
     * In file order, Theme_ values run from 2131493192 to 2131493232, rising by one per line,
     * except for the seven DayNight names and the preview base name at 2131492914, which come from
     * the low run.
     */
    public static final int Theme_ActionBar = 2131493192;
    public static final int Theme_ActionBar_SWFGameList = 2131493193;
    public static final int Theme_AppCompat = 2131493194;
    public static final int Theme_AppCompat_CompactMenu = 2131493195;
    /**
     * The DayNight names are seven consecutive low values, 2131492869 to 2131492875. They sit
     * directly above Spinner_Underlined at 2131492868 and directly below Theme_Activity at
     * 2131492876.
     */
    public static final int Theme_AppCompat_DayNight = 2131492869;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131492870;
    public static final int Theme_AppCompat_DayNight_Dialog = 2131492871;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131492872;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131492873;
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131492874;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 2131492875;
    public static final int Theme_AppCompat_Dialog = 2131493196;
    public static final int Theme_AppCompat_Dialog_Alert = 2131493197;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131493198;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131493199;
    public static final int Theme_AppCompat_Light = 2131493200;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131493201;
    public static final int Theme_AppCompat_Light_Dialog = 2131493202;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131493203;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131493204;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131493205;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131493206;
    public static final int Theme_AppCompat_NoActionBar = 2131493207;
    public static final int Theme_AppInvite_Preview = 2131493208;
    public static final int Theme_AppInvite_Preview_Base = 2131492914;
    public static final int Theme_Design = 2131493209;
    public static final int Theme_Design_BottomSheetDialog = 2131493210;
    public static final int Theme_Design_Light = 2131493211;
    public static final int Theme_Design_Light_BottomSheetDialog = 2131493212;
    public static final int Theme_Design_Light_NoActionBar = 2131493213;
    public static final int Theme_Design_NoActionBar = 2131493214;
    public static final int Theme_Dialog_Floating = 2131493215;
    public static final int Theme_Dialog_Fullscreen = 2131493216;
    public static final int Theme_Dialog_NoBackground = 2131493217;
    public static final int Theme_IAPTheme = 2131493218;
    public static final int Theme_MMTransparent = 2131493219;
    public static final int Theme_MediaRouter = 2131493220;
    public static final int Theme_MediaRouter_Light = 2131493221;
    public static final int Theme_MediaRouter_Light_DarkControlPanel = 2131493222;
    public static final int Theme_MediaRouter_LightControlPanel = 2131493223;
    public static final int Theme_NoActionBar = 2131493224;
    public static final int Theme_NoBackground = 2131493225;
    public static final int Theme_Sherlock_Translucent_NoActionBar = 2131493226;
    public static final int Theme_Splash = 2131493227;
    public static final int Theme_TranslucentBackground_HiddenActionBar = 2131493228;
    public static final int Theme_WhiteBackground = 2131493229;
    public static final int Theme_WhiteBackground_HiddenActionBar = 2131493230;
    public static final int Theme_WhiteBackground_NoActionBar = 2131493231;
    public static final int Theme_WhiteBackground_SWFGameList = 2131493232;
    /**
     * TutorialDialog at 2131493243 follows directly from the activity theme at 2131493242. The
     * four names after it continue to 2131493247, just before the Widget_ run starts at
     * 2131493248.
     */
    public static final int TutorialDialog = 2131493243;
    public static final int WalletFragmentDefaultButtonTextAppearance = 2131493244;
    public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131493245;
    public static final int WalletFragmentDefaultDetailsTextAppearance = 2131493246;
    public static final int WalletFragmentDefaultStyle = 2131493247;
    /**
     * Widget_ names rise by one per line from 2131493248, with one local swap. ButtonBar and
     * ButtonBar_AlertDialog take 2131493265 and 2131493266 even though they are listed before the
     * Button_ variants, which hold 2131493260 to 2131493264.
     */
    public static final int Widget_AppCompat_ActionBar = 2131493248;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131493249;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131493250;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131493251;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131493252;
    public static final int Widget_AppCompat_ActionButton = 2131493253;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131493254;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131493255;
    public static final int Widget_AppCompat_ActionMode = 2131493256;
    public static final int Widget_AppCompat_ActivityChooserView = 2131493257;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131493258;
    public static final int Widget_AppCompat_Button = 2131493259;
    public static final int Widget_AppCompat_ButtonBar = 2131493265;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131493266;
    public static final int Widget_AppCompat_Button_Borderless = 2131493260;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131493261;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131493262;
    public static final int Widget_AppCompat_Button_Colored = 2131493263;
    public static final int Widget_AppCompat_Button_Small = 2131493264;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131493267;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131493268;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131493269;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131493270;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131493271;
    public static final int Widget_AppCompat_EditText = 2131493272;
    public static final int Widget_AppCompat_ImageButton = 2131493273;
    public static final int Widget_AppCompat_Light_ActionBar = 2131493274;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131493275;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131493276;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131493277;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131493278;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131493279;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131493280;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131493281;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131493282;
    public static final int Widget_AppCompat_Light_ActionButton = 2131493283;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131493284;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131493285;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131493286;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131493287;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131493288;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131493289;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131493290;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131493291;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131493292;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131493293;
    public static final int Widget_AppCompat_Light_SearchView = 2131493294;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131493295;
    public static final int Widget_AppCompat_ListMenuView = 2131493296;
    public static final int Widget_AppCompat_ListPopupWindow = 2131493297;
    public static final int Widget_AppCompat_ListView = 2131493298;
    public static final int Widget_AppCompat_ListView_DropDown = 2131493299;
    public static final int Widget_AppCompat_ListView_Menu = 2131493300;
    /**
     * The two notification action names hold 2131493028 and 2131493029 from the lower run,
     * interrupting the Widget_ sequence. PopupMenu after them resumes at 2131493301, one above
     * ListView_Menu at 2131493300.
     */
    public static final int Widget_AppCompat_NotificationActionContainer = 2131493028;
    public static final int Widget_AppCompat_NotificationActionText = 2131493029;
    public static final int Widget_AppCompat_PopupMenu = 2131493301;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131493302;
    public static final int Widget_AppCompat_PopupWindow = 2131493303;
    public static final int Widget_AppCompat_ProgressBar = 2131493304;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131493305;
    public static final int Widget_AppCompat_RatingBar = 2131493306;
    public static final int Widget_AppCompat_RatingBar_Indicator = 2131493307;
    public static final int Widget_AppCompat_RatingBar_Small = 2131493308;
    public static final int Widget_AppCompat_SearchView = 2131493309;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131493310;
    public static final int Widget_AppCompat_SeekBar = 2131493311;
    public static final int Widget_AppCompat_SeekBar_Discrete = 2131493312;
    public static final int Widget_AppCompat_Spinner = 2131493313;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131493314;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131493315;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131493316;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131493317;
    public static final int Widget_AppCompat_Toolbar = 2131493318;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131493319;
    /**
     * Widget_Design_AppBarLayout holds 2131493030, right after the notification action names, and
     * TabLayout holds 2131492865, one above the smallest value. The other Design_ names continue
     * the main run from 2131493320.
     */
    public static final int Widget_Design_AppBarLayout = 2131493030;
    public static final int Widget_Design_BottomNavigationView = 2131493320;
    public static final int Widget_Design_BottomSheet_Modal = 2131493321;
    public static final int Widget_Design_CollapsingToolbar = 2131493322;
    public static final int Widget_Design_CoordinatorLayout = 2131493323;
    public static final int Widget_Design_FloatingActionButton = 2131493324;
    public static final int Widget_Design_NavigationView = 2131493325;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2131493326;
    public static final int Widget_Design_Snackbar = 2131493327;
    public static final int Widget_Design_TabLayout = 2131492865;
    /**
     * TextInputLayout at 2131493328 resumes from Snackbar at 2131493327, and the three names that
     * follow continue to 2131493331, the last value before the lowercase names.
     */
    public static final int Widget_Design_TextInputLayout = 2131493328;
    public static final int Widget_MediaRouter_Light_MediaRouteButton = 2131493329;
    public static final int Widget_MediaRouter_MediaRouteButton = 2131493330;
    public static final int Widget_PullToRefresh_ProgressBar_Horizontal_Center = 2131493331;
    /**
     * Every lowercase name from here to the end rises by exactly one per line, 164 values from
     * 2131493332 to 2131493495. A name's value is 2131493332 plus its zero-based position in this
     * block; for example, game_create_option_header, the twenty-eighth name, is 2131493332 + 27 =
     * 2131493359.
     */
    public static final int action_bar_search_edit_text = 2131493332;
    public static final int action_bar_text_style = 2131493333;
    public static final int action_bar_title = 2131493334;
    public static final int bar_view_icon_style = 2131493335;
    public static final int bar_view_icon_text_style = 2131493336;
    public static final int bar_view_style = 2131493337;
    public static final int block_button = 2131493338;
    public static final int boost_selection_button = 2131493339;
    public static final int boost_selection_description_text = 2131493340;
    public static final int boost_selection_header_text = 2131493341;
    public static final int chat_view_edit_text = 2131493342;
    public static final int chat_view_footer = 2131493343;
    public static final int chat_view_list_item_letter = 2131493344;
    public static final int chat_view_list_item_player_icon = 2131493345;
    public static final int chat_view_message_left = 2131493346;
    public static final int chat_view_message_right = 2131493347;
    public static final int com_facebook_loginview_default_style = 2131493348;
    public static final int com_facebook_loginview_silver_style = 2131493349;
    public static final int dc_reward_dialog_text = 2131493350;
    public static final int dialog_highlight_title = 2131493351;
    public static final int dialog_highlight_title_big = 2131493352;
    public static final int dialog_highlight_title_small = 2131493353;
    public static final int friend_list_button = 2131493354;
    public static final int friends_navigation_search_edit_text = 2131493355;
    public static final int ftue_popup_text = 2131493356;
    public static final int game_create_list = 2131493357;
    public static final int game_create_list_item_description = 2131493358;
    public static final int game_create_option_header = 2131493359;
    public static final int game_create_option_title = 2131493360;
    /**
     * game_list, the list cell name after it and the 25 game_list_item_ names count 2131493361 to
     * 2131493387, so every game_list name lies in a single span of 27 values.
     */
    public static final int game_list = 2131493361;
    public static final int game_list_facebook_cell = 2131493362;
    public static final int game_list_item_custom_dialog_title = 2131493363;
    public static final int game_list_item_custom_message = 2131493364;
    public static final int game_list_item_date = 2131493365;
    public static final int game_list_item_dc_content_container = 2131493366;
    public static final int game_list_item_dc_status = 2131493367;
    public static final int game_list_item_dc_time = 2131493368;
    public static final int game_list_item_dc_title = 2131493369;
    public static final int game_list_item_dc_title_new = 2131493370;
    public static final int game_list_item_detail = 2131493371;
    public static final int game_list_item_detail_white = 2131493372;
    public static final int game_list_item_facebook_description = 2131493373;
    public static final int game_list_item_facebook_login_message = 2131493374;
    public static final int game_list_item_facebook_title = 2131493375;
    public static final int game_list_item_legal_text = 2131493376;
    public static final int game_list_item_mfs_message = 2131493377;
    public static final int game_list_item_new_dc_time = 2131493378;
    public static final int game_list_item_result_lose = 2131493379;
    public static final int game_list_item_result_win = 2131493380;
    public static final int game_list_item_searching_title = 2131493381;
    public static final int game_list_item_tile_container = 2131493382;
    public static final int game_list_item_tile_letter = 2131493383;
    public static final int game_list_item_title = 2131493384;
    public static final int game_list_item_title_game_over = 2131493385;
    public static final int game_list_item_title_yellow = 2131493386;
    public static final int game_list_item_title_yellow_large = 2131493387;
    public static final int game_score_tile_letter = 2131493388;
    /**
     * The eight game_start_ names hold 2131493389 to 2131493396. game_score_tile_letter, just
     * before them, holds 2131493388, so the block ends exactly where grey_button begins at
     * 2131493397.
     */
    public static final int game_start_detail_labels = 2131493389;
    public static final int game_start_game_over_detail = 2131493390;
    public static final int game_start_game_over_detail_title = 2131493391;
    public static final int game_start_score = 2131493392;
    public static final int game_start_stats = 2131493393;
    public static final int game_start_stats_player_one = 2131493394;
    public static final int game_start_stats_player_two = 2131493395;
    public static final int game_start_username = 2131493396;
    public static final int grey_button = 2131493397;
    public static final int grey_button_text = 2131493398;
    /**
     * The login_ names fill 2131493399 to 2131493432, 34 consecutive values, so while the
     * one-per-line pattern holds, membership in this family can be tested against those two
     * bounds.
     */
    public static final int login_button_base = 2131493399;
    public static final int login_details_button_container = 2131493400;
    public static final int login_details_edit_container = 2131493401;
    public static final int login_details_edit_text = 2131493402;
    public static final int login_details_header_text = 2131493403;
    public static final int login_details_subheader_text = 2131493404;
    public static final int login_edit_text = 2131493405;
    public static final int login_fragment_content_area = 2131493406;
    public static final int login_google_facebook_button = 2131493407;
    public static final int login_google_gwf_password_edit_container = 2131493408;
    public static final int login_google_gwf_password_edit_text = 2131493409;
    public static final int login_google_gwf_password_okay_button = 2131493410;
    public static final int login_google_gwf_password_title = 2131493411;
    public static final int login_google_new_account_button = 2131493412;
    public static final int login_google_select_gwf_container = 2131493413;
    public static final int login_google_separator_text = 2131493414;
    public static final int login_google_title_text = 2131493415;
    public static final int login_password_button_container = 2131493416;
    public static final int login_password_edit_text = 2131493417;
    public static final int login_password_header_text = 2131493418;
    public static final int login_password_subheader_text = 2131493419;
    public static final int login_primary_button = 2131493420;
    public static final int login_secondary_button = 2131493421;
    public static final int login_select_detail_text = 2131493422;
    public static final int login_select_facebook_button = 2131493423;
    public static final int login_select_google_plus_button = 2131493424;
    public static final int login_select_gwf_container = 2131493425;
    public static final int login_select_gwf_description = 2131493426;
    public static final int login_select_gwf_email_button = 2131493427;
    public static final int login_select_gwf_email_edit_text = 2131493428;
    public static final int login_select_header_text = 2131493429;
    public static final int login_select_header_text_2 = 2131493430;
    public static final int login_select_separator_text = 2131493431;
    public static final int login_select_subheader_text = 2131493432;
    public static final int mega_nudge_text = 2131493433;
    public static final int news_view_badge = 2131493434;
    /**
     * Some button names take adjacent values with their _text names: orange_button and
     * orange_button_text hold 2131493435 and 2131493436, and grey_button and grey_button_text hold
     * 2131493397 and 2131493398.
     */
    public static final int orange_button = 2131493435;
    public static final int orange_button_text = 2131493436;
    public static final int pager_sliding_tab_style = 2131493437;
    public static final int post_turn_text = 2131493438;
    public static final int profile_edit_text = 2131493439;
    public static final int progress_dialog_text = 2131493440;
    public static final int progress_indicator = 2131493441;
    public static final int recent_opponent_list_header = 2131493442;
    public static final int red_circle_notification_style = 2131493443;
    public static final int section_header_title = 2131493444;
    public static final int settings_list_item_chosen_option = 2131493445;
    public static final int settings_list_item_description = 2131493446;
    public static final int settings_list_item_title = 2131493447;
    public static final int star_badge = 2131493448;
    public static final int tooltip_bubble_text = 2131493449;
    /**
     * The tournament_ names count 2131493450 to 2131493464, fifteen values.
     * ThemeTournamentBracketActivity, at 2131493242 earlier in the file, lies outside this span.
     */
    public static final int tournament_bracket_payout = 2131493450;
    public static final int tournament_bracket_payout_label = 2131493451;
    public static final int tournament_bracket_tile_letter = 2131493452;
    public static final int tournament_bracket_versus_view = 2131493453;
    public static final int tournament_display_picture_view = 2131493454;
    public static final int tournament_display_picture_view_big = 2131493455;
    public static final int tournament_leaderboard_description = 2131493456;
    public static final int tournament_leaderboard_title = 2131493457;
    public static final int tournament_profile_action_bar_title = 2131493458;
    public static final int tournament_stats_header = 2131493459;
    public static final int tournament_stats_header_new = 2131493460;
    public static final int tournament_stats_player_two = 2131493461;
    public static final int tournament_stats_value = 2131493462;
    public static final int tournament_stats_value_new = 2131493463;
    public static final int tournament_versus_picture_view = 2131493464;
    public static final int tutorial_body_header = 2131493465;
    public static final int tutorial_feature_description = 2131493466;
    public static final int tutorial_nav_section = 2131493467;
    public static final int tutorial_section_header = 2131493468;
    /**
     * The user_ names take 2131493469 to 2131493484, sixteen values, ending just before the last
     * ten names of the file.
     */
    public static final int user_list_details = 2131493469;
    public static final int user_list_name = 2131493470;
    public static final int user_login_trouble_logging_in_description = 2131493471;
    public static final int user_login_trouble_logging_in_title = 2131493472;
    public static final int user_profile_header_stats = 2131493473;
    public static final int user_profile_header_title = 2131493474;
    public static final int user_search_list = 2131493475;
    public static final int user_stats_compare_titles = 2131493476;
    public static final int user_stats_compare_values = 2131493477;
    public static final int user_stats_description = 2131493478;
    public static final int user_stats_detail_title = 2131493479;
    public static final int user_stats_detail_value = 2131493480;
    public static final int user_stats_header_details = 2131493481;
    public static final int user_stats_info_titles = 2131493482;
    public static final int user_stats_info_values = 2131493483;
    public static final int user_stats_info_values_title = 2131493484;
    public static final int w2e_ftue_popup_text = 2131493485;
    public static final int wf_pull_refresh_progress_bar = 2131493486;
    /**
     * The button names at the end sit at the top of the range: the white_ names take 2131493487 to
     * 2131493489, and the yellow_ names take 2131493491 to 2131493495.
     */
    public static final int white_button = 2131493487;
    public static final int white_button_sharp = 2131493488;
    public static final int white_button_text = 2131493489;
    public static final int word_stats_tile_letter = 2131493490;
    public static final int yellow_button = 2131493491;
    public static final int yellow_button_bottom_round = 2131493492;
    public static final int yellow_button_round = 2131493493;
    public static final int yellow_button_sharp = 2131493494;
    /**
     * yellow_button_text holds 2131493495, the largest value in the file. A constant appended
     * after it in sequence would take 2131493496, still far below the int limit of 2147483647.
     */
    public static final int yellow_button_text = 2131493495;
}
