package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.util.AdLog;

/**
 * Development mode: turns on the SDK's log, which also marks every ad engine call as debug, so
 * the ad engine answers with test ads.
 */
final class DevelopmentModeController {
    private DevelopmentModeController() {
    }

    static synchronized void start() {
        AdLog.setEnabled(true);
    }
}
