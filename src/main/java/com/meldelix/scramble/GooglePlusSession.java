package com.meldelix.scramble;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * The app's Google+ sign-in session, here a plain sign-in stand-in: Google sign-in is not
 * available, so connecting signs this device in at once under a token made on the device, which is
 * kept until disconnect. The game server knows the player by that token.
 */
public class GooglePlusSession {
    private static final String PREFS_NAME = "GooglePlusSession";
    private static final String KEY_TOKEN = "token";
    private static final String LOG_TAG = GooglePlusSession.class.getSimpleName();

    private final Context mContext;

    public GooglePlusSession(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isConnected() {
        return getToken() != null;
    }

    public String getToken() {
        return getPrefs().getString(KEY_TOKEN, null);
    }

    public void connect(Activity activity, LoginResultListener listener) {
        if (!isConnected()) {
            getPrefs().edit().putString(KEY_TOKEN, "gplus-" + UUID.randomUUID().toString()).commit();
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void disconnect() {
        getPrefs().edit().remove(KEY_TOKEN).commit();
    }

    /**
     * Would share the text to the player's Google+ stream; only connected sessions share.
     */
    public void showMessage(String message) {
        if (isConnected()) {
            Log.i(LOG_TAG, "share: " + message);
        }
    }
}
