package com.meldelix.scramble.ui.settings;

/**
 * One row of the options list: its option, and whether a divider is drawn under it.
 */
public class OptionsAdapter$ItemViewType {
    public final OptionsItemType mType;
    public final boolean mShowDivider;

    public OptionsAdapter$ItemViewType(OptionsItemType type, boolean showDivider) {
        mType = type;
        mShowDivider = showDivider;
    }
}
