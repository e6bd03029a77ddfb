package com.meldelix.scramble;

import com.meldelix.scramble.analytics.ScrambleInstallTracker;

/**
 * Reports the device once install tracking has succeeded. Queued on the tracking manager's thread,
 * because reading the advertising id blocks.
 */
public class InstallTrackerTask implements Runnable {
    private final ScrambleInstallTracker mTracker;

    public InstallTrackerTask(ScrambleInstallTracker tracker) {
        mTracker = tracker;
    }

    @Override
    public void run() {
        mTracker.trackDevice();
    }
}
