package com.meldelix.scramble.ui.widget;

import com.meldelix.scramble.ui.base.BaseFragment;

/**
 * Hears an ExpandableHeader: the option picked, and its panel opening or closing. A listener
 * that names its fragment gets option taps only while that fragment is live.
 */
public interface ExpandableHeader$ExpandCollapseListener {
    void onItemClicked(ExpandableHeader$GameListHeaderResource resource);

    default BaseFragment getBaseFragment() {
        return null;
    }

    default void onHeaderCollapsed() {
    }

    default void onHeaderExpanded() {
    }
}
