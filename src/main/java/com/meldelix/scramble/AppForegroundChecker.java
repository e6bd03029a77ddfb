package com.meldelix.scramble;

import android.content.Context;

/**
 * Answers whether one of the app's activities is on screen, from the activities that
 * ScrambleApplication follows.
 */
public final class AppForegroundChecker {

    private AppForegroundChecker() {
    }

    public static boolean isAppInForeground(Context context) {
        Context appContext = context.getApplicationContext();
        return appContext instanceof ScrambleApplication && !((ScrambleApplication) appContext).isInBackground();
    }
}
