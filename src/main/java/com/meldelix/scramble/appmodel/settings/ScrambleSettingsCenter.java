/*
 * Creates the device's ScrambleLocalSettings on first request and returns that same instance
 * afterwards; getSettings is another name for it.
 */
package com.meldelix.scramble.appmodel.settings;

import com.meldelix.scramble.ScrambleApplication;

/**
 * Hands out the device's local settings (getSettingsCenter / getSettingsManager).
 */
public class ScrambleSettingsCenter {
    private ScrambleLocalSettings mLocalSettings;

    /**
     * Synchronized, so two threads asking first still share one instance.
     */
    public synchronized ScrambleLocalSettings getLocalSettings() {
        if (mLocalSettings == null) {
            mLocalSettings = new ScrambleLocalSettings(ScrambleApplication.getInstance());
        }
        return mLocalSettings;
    }

    public ScrambleLocalSettings getSettings() {
        return getLocalSettings();
    }
}
