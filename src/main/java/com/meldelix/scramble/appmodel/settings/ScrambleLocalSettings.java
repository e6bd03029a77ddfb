/*
 * Keeps three per-device values in a private SharedPreferences file. Each getter reads its key
 * with a fixed default, and each setter writes that one key and commits before returning.
 */
package com.meldelix.scramble.appmodel.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings kept on this device (preferences "LocalSettings"): the watch-to-earn offer, the
 * notification ringtone, and whether the cross-play introduction was seen.
 */
public class ScrambleLocalSettings {
    private static final String PREFS_NAME = "LocalSettings";
    private static final String KEY_WATCH_TO_EARN = "watch_to_earn_enabled";
    private static final String KEY_RINGTONE = "notification_ringtone_uri";
    private static final String KEY_CROSS_PLAY_FTUE_SEEN = "cross_play_game_list_ftue_seen";

    private final SharedPreferences mPrefs;

    public ScrambleLocalSettings(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getSettingsWatchToEarnEnabled() {
        // Defaults to true, so the offer stays on until the player turns it off.
        return mPrefs.getBoolean(KEY_WATCH_TO_EARN, true);
    }

    public void setSettingsWatchToEarnEnabled(boolean enabled) {
        // commit() writes synchronously, so a getter called right after sees the new value.
        mPrefs.edit().putBoolean(KEY_WATCH_TO_EARN, enabled).commit();
    }

    /**
     * Null for the device's default notification sound.
     */
    public String getNotificationRingetoneUri() {
        return mPrefs.getString(KEY_RINGTONE, null);
    }

    public void setNotificationRingtoneUri(String uri) {
        // A null uri stores no value, and the getter then returns its null default.
        mPrefs.edit().putString(KEY_RINGTONE, uri).commit();
    }

    public boolean isCrossPlayGameListFtueSeen() {
        // False until setCrossPlayGameListFtueSeen(true) has run on this device.
        return mPrefs.getBoolean(KEY_CROSS_PLAY_FTUE_SEEN, false);
    }

    public void setCrossPlayGameListFtueSeen(boolean seen) {
        mPrefs.edit().putBoolean(KEY_CROSS_PLAY_FTUE_SEEN, seen).commit();
    }
}
