package com.fusepowered;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the Fuse SDK. The Fuse servers can't be reached here: a session start ends in
 * sessionLoginError(NOT_CONNECTED), and any ad zone asked for is unavailable. Callbacks come on
 * the main thread, to the listener given to init.
 */
public class FuseSDK {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static FuseSDKListener sListener;

    public static synchronized void init(String appId, Activity activity, HashMap<String, String> options,
                                         FuseSDKListener listener) {
        sListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                FuseSDKListener l = listener();
                if (l != null) {
                    l.sessionLoginError(FuseError.NOT_CONNECTED);
                }
            }
        });
    }

    public static synchronized void removeListener() {
        sListener = null;
    }

    public static void pauseSession() {
    }

    public static void preloadAdForZoneID(final String zoneId) {
        post(new Runnable() {
            @Override
            public void run() {
                FuseSDKListener l = listener();
                if (l != null) {
                    l.adAvailabilityResponse(false, zoneId, FuseError.NOT_CONNECTED.getValue());
                }
            }
        });
    }

    public static void showAdForZoneID(String zoneId, HashMap<String, String> options) {
        post(new Runnable() {
            @Override
            public void run() {
                FuseSDKListener l = listener();
                if (l != null) {
                    l.adFailedToDisplay();
                }
            }
        });
    }

    private static synchronized FuseSDKListener listener() {
        return sListener;
    }

    private static void post(Runnable r) {
        sHandler.post(r);
    }
}
