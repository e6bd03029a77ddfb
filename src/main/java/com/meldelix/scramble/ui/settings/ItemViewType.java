package com.meldelix.scramble.ui.settings;

/**
 * The row as OptionsAdapter names it inside itself; OptionsFragment names it OptionsAdapter$ItemViewType.
 */
class ItemViewType extends OptionsAdapter$ItemViewType {
    ItemViewType(OptionsItemType type, boolean showDivider) {
        super(type, showDivider);
    }
}
