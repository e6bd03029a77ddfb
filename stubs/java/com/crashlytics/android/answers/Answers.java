package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the Answers event reporter (not served by any registry). There is no Answers server
 * here: each custom event goes to the device log under the tag "Answers".
 */
public class Answers {

    private static final Answers sInstance = new Answers();

    public static Answers getInstance() {
        return sInstance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", String.valueOf(event));
    }
}
