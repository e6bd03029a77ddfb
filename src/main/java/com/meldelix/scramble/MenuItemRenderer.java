package com.meldelix.scramble;

import com.helpshift.support.fragments.HSMenuItemType;

/**
 * Shows or hides the support screen's menu items.
 */
public interface MenuItemRenderer {
    void updateMenuItemVisibility(HSMenuItemType menuItemType, boolean visible);
}
