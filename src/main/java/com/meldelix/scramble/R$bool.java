/*
 * Holds IDs for boolean resources, such as tablet and dual-pane layout flags.
 */
package com.meldelix.scramble;

public final class R$bool {
    /**
     * Indexes under type 0x0d are not in field order, so refer to each flag by name.
     */
    public static final int abc_action_bar_embed_tabs = 0x7f0d0000;
    public static final int abc_allow_stacked_button_bar = 0x7f0d0004;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f0d0005;
    public static final int abc_config_closeDialogWhenTouchOutside = 0x7f0d0006;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f0d0007;
    public static final int isTablet = 0x7f0d0002;
    public static final int is_dual_pane = 0x7f0d0001;
    public static final int is_screen_large = 0x7f0d0003;
}
