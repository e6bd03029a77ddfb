package com.meldelix.scramble.appmodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFAppConfig;

/**
 * The prize spinner: one spin per period (config "spinner_interval_hours", default a day),
 * counted from the last spin the server confirmed (its "last_spin_update", server time in ms).
 */
public class SpinnerManager {
    private static final String PREFS_NAME = "Spinner";
    private static final String KEY_LAST_SPIN = "last_spin_time";

    private SharedPreferences getPrefs() {
        return ScrambleApplication.getInstance().getSharedPreferences(
                PREFS_NAME + ScrambleServices.getUserCenter().getCurrentUserId(), Context.MODE_PRIVATE);
    }

    private long getTimeUntilNextSpin() {
        long interval = WFAppConfig.getInt("spinner_interval_hours", 24) * 60L * 60L * 1000L;
        long nextSpin = getPrefs().getLong(KEY_LAST_SPIN, 0L) + interval;
        return nextSpin - ScrambleServices.getTimeService().getCurrentTimeWithOffset();
    }

    public boolean hasSpin() {
        return getTimeUntilNextSpin() <= 0L;
    }

    public void updateLastSpinTime(long lastSpinTime) {
        getPrefs().edit().putLong(KEY_LAST_SPIN, lastSpinTime).commit();
    }

    /**
     * "h:mm:ss" until the next spin; empty while a spin is waiting.
     */
    public String getFormattedTimeUntilNextSpin() {
        long millis = getTimeUntilNextSpin();
        if (millis <= 0L) {
            return "";
        }
        long seconds = millis / 1000L;
        return ScrambleApplication.getInstance().getString(R.string.spinner_time_until_next_spin,
                seconds / 3600L, (seconds / 60L) % 60L, seconds % 60L);
    }
}
