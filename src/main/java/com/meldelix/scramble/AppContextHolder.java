package com.meldelix.scramble;

import android.content.Context;

/**
 * Gives the support screens the application's context without holding an activity.
 */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context getContext() {
        return ScrambleApplication.getAppContext();
    }
}
