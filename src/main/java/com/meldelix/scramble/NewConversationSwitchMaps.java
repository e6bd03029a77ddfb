/*
 * Fills two tables indexed by ordinal. One numbers the menu item types START_NEW_CONVERSATION and
 * SCREENSHOT_ATTACHMENT as 1 and 2, and the other numbers the screenshot actions ADD and REMOVE as
 * 1 and 2; constants not listed keep 0.
 */
package com.meldelix.scramble;

import com.helpshift.support.fragments.HSMenuItemType;
import com.helpshift.support.fragments.ScreenshotPreviewFragment;

// Ordinal lookup tables for switches over menu item types and screenshot actions.
public class NewConversationSwitchMaps
{
    public static final int[] $SwitchMap$com$helpshift$support$fragments$HSMenuItemType = new int[HSMenuItemType.values().length];
    /**
     * Created in the static block after the menu table is filled; being final, it is assigned
     * exactly once there.
     */
    public static final int[] $SwitchMap$com$helpshift$support$fragments$ScreenshotPreviewFragment$ScreenshotAction;
    
    static {
        // Each entry has its own try, so a NoSuchFieldError for one constant leaves only that slot
        // at 0 and lets the rest of initialization finish.
        try {
            $SwitchMap$com$helpshift$support$fragments$HSMenuItemType[HSMenuItemType.START_NEW_CONVERSATION.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$helpshift$support$fragments$HSMenuItemType[HSMenuItemType.SCREENSHOT_ATTACHMENT.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        $SwitchMap$com$helpshift$support$fragments$ScreenshotPreviewFragment$ScreenshotAction = new int[ScreenshotPreviewFragment.ScreenshotAction.values().length];
        try {
            $SwitchMap$com$helpshift$support$fragments$ScreenshotPreviewFragment$ScreenshotAction[ScreenshotPreviewFragment.ScreenshotAction.ADD.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$helpshift$support$fragments$ScreenshotPreviewFragment$ScreenshotAction[ScreenshotPreviewFragment.ScreenshotAction.REMOVE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
    }
}
