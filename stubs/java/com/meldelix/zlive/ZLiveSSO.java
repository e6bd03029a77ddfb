package com.meldelix.zlive;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.SsoAccountInfo;

/**
 * Stand-in for the single sign-on library, which shares the sign-ins of the maker's apps on a
 * device. Here this app is the maker's only one: the library keeps the account last signed in on
 * this device (its game-server token and name) until another sign-in replaces it, and
 * getLastAccount answers it; a device where nobody has signed in holds none.
 */
public class ZLiveSSO {
    private static final String PREFS_NAME = "ZLiveSSO";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_DISPLAY_NAME = "display_name";
    private static ZLiveSSO sInstance;

    public static synchronized ZLiveSSO getInstance() {
        if (sInstance == null) {
            sInstance = new ZLiveSSO();
        }
        return sInstance;
    }

    private SharedPreferences getPrefs() {
        return ScrambleApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized SsoAccountInfo getLastAccount() {
        String token = getPrefs().getString(KEY_TOKEN, null);
        return token == null ? null : new SsoAccountInfo(token, getPrefs().getString(KEY_DISPLAY_NAME, null));
    }

    /**
     * Keeps the account just signed in on this device.
     */
    public synchronized void setLastAccount(SsoAccountInfo account) {
        getPrefs().edit().putString(KEY_TOKEN, account.token).putString(KEY_DISPLAY_NAME, account.displayName).commit();
    }
}
