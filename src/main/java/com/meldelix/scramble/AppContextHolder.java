package com.meldelix.scramble;

import android.content.Context;

import com.helpshift.Core;

/**
 * Gives the support screens the application's context without holding an activity.
 */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context getContext() {
        return ScrambleApplication.getAppContext();
    }

    /**
     * The support SDK's core (its analytics among others).
     */
    public static Core getCore() {
        return Core.getInstance();
    }
}
