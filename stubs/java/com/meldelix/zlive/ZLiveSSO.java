package com.meldelix.zlive;

import com.meldelix.scramble.SsoAccountInfo;

/**
 * Stand-in for the single sign-on library, which shares the sign-ins of the maker's apps on a
 * device. Here no other app of the maker is installed, so the device holds no shared account and
 * getLastAccount answers null; the app then offers its own sign-in choices.
 */
public class ZLiveSSO {
    private static ZLiveSSO sInstance;

    private SsoAccountInfo mLastAccount;

    public static synchronized ZLiveSSO getInstance() {
        if (sInstance == null) {
            sInstance = new ZLiveSSO();
        }
        return sInstance;
    }

    public synchronized SsoAccountInfo getLastAccount() {
        return mLastAccount;
    }
}
