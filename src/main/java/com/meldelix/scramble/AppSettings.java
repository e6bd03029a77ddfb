/*
 * Wraps one private shared-preferences file named "settings": each getter and setter reopens it
 * through the application instance, and setters write asynchronously with apply. Building an
 * instance adds one to the launch counter.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key/value settings (sync times, reset flags, the minimum client version, the
 * server URL), kept in shared preferences. Opening them counts one launch of the app.
 */
public class AppSettings {

    private static final String PREFS_NAME = "settings";
    private static final String KEY_LAUNCH_COUNT = "LaunchCount";

    /**
     * Package-private; in the code shown only AnalyticsTracker.getConfigManager creates one,
     * lazily, so the count grows once per process that asks for settings. The old value is read
     * before the edit and a missing key counts as 0, so the first launch stores 1.
     */
    AppSettings() {
        getPrefs().edit().putInt(KEY_LAUNCH_COUNT, getLaunchCount() + 1).apply();
    }

    private SharedPreferences getPrefs() {
        // ScrambleApplication.getInstance() must already be set before any call here, including
        // the constructor.
        return ScrambleApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getLaunchCount() {
        return getPrefs().getInt(KEY_LAUNCH_COUNT, 0);
    }

    public int getAppVersionCode() {
        return DeviceInfo.getAppVersionCode(ScrambleApplication.getInstance());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public void setLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }
}
