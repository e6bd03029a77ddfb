package com.meldelix.scramble.ui.launch;

/**
 * WordStreak links (scheme "wordstreak") carry their action under their own query key.
 */
public final class MainActivity$WordStreakLinkAction {

    private static final String KEY = "ws_action";

    private MainActivity$WordStreakLinkAction() {
    }

    public static String getKey() {
        return KEY;
    }
}
