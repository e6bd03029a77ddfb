package com.meldelix.scramble;

import com.meldelix.scramble.analytics.ScrambleInstallTracker;
import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;

/**
 * Runs once Leanplum's content is up to date after a registration, and reports the login with the
 * registrar as its type.
 */
public class ContentUpdateCallback implements Runnable {
    private final ScrambleInstallTracker mTracker;
    private final String mRegistrar;

    public ContentUpdateCallback(ScrambleInstallTracker tracker, String registrar) {
        mTracker = tracker;
        mRegistrar = registrar;
    }

    @Override
    public void run() {
        LeanplumManager.getInstance().trackLogin(mRegistrar);
    }
}
