package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.util.AdLog;

/**
 * Development mode: turns on the SDK's log, which also marks every ad engine call as debug, so
 * the ad engine answers with test ads.
 */
final class DevelopmentModeController {
    private static boolean sStarted;

    private DevelopmentModeController() {
    }

    static synchronized void start() {
        sStarted = true;
        AdLog.setEnabled(true);
    }

    static synchronized boolean isStarted() {
        return sStarted;
    }
}
