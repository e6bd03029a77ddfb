package com.meldelix.scramble;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.meldelix.scramble.analytics.ScrambleInstallTracker;

/**
 * Tells Adjust when the app's activities resume and pause, which is how it counts sessions for
 * install attribution. ScrambleInstallTracker registers one each time it is configured.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Adjust is a single shared instance, so neither argument is kept; the tracker passes itself
     * and null.
     */
    public LifecycleCallbacks(ScrambleInstallTracker tracker, Object unused) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
