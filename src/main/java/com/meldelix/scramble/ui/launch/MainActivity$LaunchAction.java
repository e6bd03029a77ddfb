package com.meldelix.scramble.ui.launch;

/**
 * Actions that the app's own links carry (ScrambleUtilityCenter.buildDeepLink) under the query key
 * getKey(); the game list carries them out (DeepLinkActionManager).
 */
public enum MainActivity$LaunchAction {
    Logout("logout");

    private static final String KEY = "action";

    private final String mValue;

    MainActivity$LaunchAction(String value) {
        mValue = value;
    }

    public static String getKey() {
        return KEY;
    }

    public String getValue() {
        return mValue;
    }
}
