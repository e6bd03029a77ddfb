/*
 * Each instance opens one private preferences file chosen by user id and reads or writes single
 * keys in it: getters return a fixed default when a key was never written, and every setter
 * commits its edit synchronously, so the value is on disk when the call returns. Subclasses can
 * add their own keys through the protected put helpers and mPrefs. Push registration state for
 * C2DM and ADM is kept per service as an id with its app version, a failure count and a next
 * attempt time.
 */
package com.meldelix.scramble.datamodel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings and state kept on the device for one user (or for nobody, before sign-in), in a shared
 * preferences file of that user, so that they survive a restart. Volumes run from 0 to 100.
 */
public class WFUserPreferences {
    private static final String FILE_PREFIX = "WFUserPreferences_";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_MUSIC_VOLUME = "music_volume";
    private static final String KEY_SOUND_EFFECTS_VOLUME = "sound_effects_volume";
    private static final String KEY_NOTIFICATIONS_ENABLED = "notifications_enabled";
    private static final String KEY_NOTIFICATION_VIBRATION_ENABLED = "notification_vibration_enabled";
    private static final String KEY_PROMPT_USER_ON_NEXT_LOGIN = "prompt_user_on_next_login";
    private static final String KEY_FIRST_TIME_SYNC_COMPLETED = "first_time_sync_completed";
    private static final String KEY_FTUE_COMPLETED = "first_time_user_experience_completed";
    private static final String KEY_LOGIN_COMPLETE_TIME = "login_complete_time";
    private static final String KEY_C2DM_REGISTRATION_ID = "c2dm_registration_id";
    private static final String KEY_C2DM_APP_VERSION = "c2dm_app_version";
    private static final String KEY_C2DM_FAILED_ATTEMPTS = "c2dm_failed_attempts";
    private static final String KEY_C2DM_NEXT_ATTEMPT_TIME = "c2dm_next_attempt_time";
    private static final String KEY_ADM_REGISTRATION_ID = "adm_registration_id";
    private static final String KEY_ADM_APP_VERSION = "adm_app_version";
    private static final String KEY_ADM_FAILED_ATTEMPTS = "adm_failed_attempts";
    private static final String KEY_ADM_NEXT_ATTEMPT_TIME = "adm_next_attempt_time";

    protected final SharedPreferences mPrefs;

    /**
     * userId -1 is the device's preferences before anybody signs in. The first creation of a
     * user's preferences records the install time.
     */
    public WFUserPreferences(Context context, long userId) {
        // The file name is the prefix plus the id as decimal text, e.g. user 42 uses
        // WFUserPreferences_42 and the signed-out state uses WFUserPreferences_-1, so users never
        // share keys.
        mPrefs = context.getSharedPreferences(FILE_PREFIX + userId, Context.MODE_PRIVATE);
        // Written only when absent, so the first construction fixes the install time and later
        // ones, even after a restart, keep it.
        if (!mPrefs.contains(KEY_INSTALL_TIME)) {
            mPrefs.edit().putLong(KEY_INSTALL_TIME, System.currentTimeMillis()).commit();
        }
    }

    /**
     * Each helper opens its own editor and commits one key; commit writes synchronously, so
     * calling these on the main thread waits for the disk.
     */
    protected final void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }

    protected final void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).commit();
    }

    protected final void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).commit();
    }

    public long getTimeSinceInstall() {
        // Now minus the stored install time, e.g. installed at 1,000 ms and read at 61,000 ms
        // gives 60,000; the default of now only matters if the key were missing, and then gives 0.
        return System.currentTimeMillis() - mPrefs.getLong(KEY_INSTALL_TIME, System.currentTimeMillis());
    }

    public int getMusicVolume() {
        // An unset volume reads as 100, full volume; the setters store whatever int they get, with
        // no clamping to the 0 to 100 range.
        return mPrefs.getInt(KEY_MUSIC_VOLUME, 100);
    }

    public void setMusicVolume(int volume) {
        putInt(KEY_MUSIC_VOLUME, volume);
    }

    public int getSoundEffectsVolume() {
        return mPrefs.getInt(KEY_SOUND_EFFECTS_VOLUME, 100);
    }

    public void setSoundEffectsVolume(int volume) {
        putInt(KEY_SOUND_EFFECTS_VOLUME, volume);
    }

    public boolean areNotificationsEnabled() {
        // Notifications and vibration stay on until the user turns them off.
        return mPrefs.getBoolean(KEY_NOTIFICATIONS_ENABLED, true);
    }

    public void setNotificationsEnabled(boolean enabled) {
        putBoolean(KEY_NOTIFICATIONS_ENABLED, enabled);
    }

    public boolean isNotificationVibrationEnabled() {
        return mPrefs.getBoolean(KEY_NOTIFICATION_VIBRATION_ENABLED, true);
    }

    public void setNotificationVibrationEnabled(boolean enabled) {
        putBoolean(KEY_NOTIFICATION_VIBRATION_ENABLED, enabled);
    }

    public boolean mustPromptUserOnNextLogin() {
        return mPrefs.getBoolean(KEY_PROMPT_USER_ON_NEXT_LOGIN, false);
    }

    public void setPromptUserOnNextLogin(boolean prompt) {
        putBoolean(KEY_PROMPT_USER_ON_NEXT_LOGIN, prompt);
    }

    public boolean isFirstTimeSyncCompleted() {
        return mPrefs.getBoolean(KEY_FIRST_TIME_SYNC_COMPLETED, false);
    }

    public void setFirstTimeSyncCompleted(boolean completed) {
        putBoolean(KEY_FIRST_TIME_SYNC_COMPLETED, completed);
    }

    public void setFirstTimeUserExperienceCompleted(boolean completed) {
        putBoolean(KEY_FTUE_COMPLETED, completed);
    }

    public long getLoginCompleteTimeMillis() {
        // 0 when no login completion time was ever stored.
        return mPrefs.getLong(KEY_LOGIN_COMPLETE_TIME, 0L);
    }

    public void setLoginCompleteTimeMillis(long timeMillis) {
        putLong(KEY_LOGIN_COMPLETE_TIME, timeMillis);
    }

    public String getC2dmRegistrationId() {
        // Null here and -1 for the app version mean no C2DM registration has been stored for this
        // user.
        return mPrefs.getString(KEY_C2DM_REGISTRATION_ID, null);
    }

    public int getC2dmRegistrationAppVersion() {
        return mPrefs.getInt(KEY_C2DM_APP_VERSION, -1);
    }

    public void setC2dmRegistrationId(String registrationId, int appVersion) {
        // Id and app version go in one editor and one commit, so a reader never sees one updated
        // without the other.
        mPrefs.edit().putString(KEY_C2DM_REGISTRATION_ID, registrationId)
                .putInt(KEY_C2DM_APP_VERSION, appVersion).commit();
    }

    public int getC2dmRegistrationFailedAttempts() {
        // Both retry values read as 0 until a failure is first recorded.
        return mPrefs.getInt(KEY_C2DM_FAILED_ATTEMPTS, 0);
    }

    public void setC2dmRegistrationFailedAttempts(int attempts) {
        putInt(KEY_C2DM_FAILED_ATTEMPTS, attempts);
    }

    public long getC2dmRegistrationNextAttemptTime() {
        return mPrefs.getLong(KEY_C2DM_NEXT_ATTEMPT_TIME, 0L);
    }

    public void setC2dmRegistrationNextAttemptTime(long time) {
        putLong(KEY_C2DM_NEXT_ATTEMPT_TIME, time);
    }

    public void setADMRegistrationId(String registrationId, int appVersion) {
        mPrefs.edit().putString(KEY_ADM_REGISTRATION_ID, registrationId)
                .putInt(KEY_ADM_APP_VERSION, appVersion).commit();
    }

    public int getADMRegistrationFailedAttempts() {
        return mPrefs.getInt(KEY_ADM_FAILED_ATTEMPTS, 0);
    }

    public void setADMRegistrationFailedAttempts(int attempts) {
        putInt(KEY_ADM_FAILED_ATTEMPTS, attempts);
    }

    public void setADMRegistrationNextAttemptTime(long time) {
        putLong(KEY_ADM_NEXT_ATTEMPT_TIME, time);
    }
}
