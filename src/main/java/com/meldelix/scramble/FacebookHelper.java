package com.meldelix.scramble;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the app's Facebook helper: the Facebook SDK and its sign-in service are not part of
 * this build. Signing in succeeds at once with an access token made on this device and kept until
 * logout, so the game server (its stand-in) knows the player by that token; a post is only logged.
 */
public class FacebookHelper {

    private static final String TAG = "FacebookHelper";
    private static final String PREFS_NAME = "facebook";
    private static final String KEY_TOKEN = "access_token";

    private SharedPreferences getPrefs() {
        return ScrambleApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return getAccessToken() != null;
    }

    public String getAccessToken() {
        return getPrefs().getString(KEY_TOKEN, null);
    }

    public void login(Activity activity, LoginResultListener listener) {
        if (!isLoggedIn()) {
            getPrefs().edit().putString(KEY_TOKEN, "fb-" + UUID.randomUUID()).apply();
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void logout() {
        getPrefs().edit().remove(KEY_TOKEN).apply();
    }

    /**
     * Returns whether there was a session to post with.
     */
    public boolean postToFacebook(Activity activity, String subject, String text) {
        if (!isLoggedIn()) {
            return false;
        }
        Log.i(TAG, "posted: " + subject + " " + text);
        return true;
    }
}
