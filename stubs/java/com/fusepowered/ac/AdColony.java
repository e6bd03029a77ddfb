package com.fusepowered.ac;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AdColony's entry point (as bundled with the Fuse SDK). The AdColony servers can't
 * be reached here, so no zone ever becomes available; this keeps the settings and listeners the
 * app registers.
 */
public class AdColony {
    private static final List<AdColonyAdAvailabilityListener> sAvailabilityListeners =
            new ArrayList<AdColonyAdAvailabilityListener>();
    private static final List<AdColonyV4VCListener> sV4VCListeners = new ArrayList<AdColonyV4VCListener>();
    private static String sCustomId;
    private static String sAppId;
    private static boolean sPaused;

    public static synchronized void configure(Activity activity, String clientOptions, String appId,
                                              String[] zoneIds) {
        sAppId = appId;
    }

    public static synchronized void setCustomID(String customId) {
        sCustomId = customId;
    }

    public static synchronized void addV4VCListener(AdColonyV4VCListener listener) {
        sV4VCListeners.add(listener);
    }

    public static synchronized void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        sAvailabilityListeners.add(listener);
    }

    public static synchronized void removeAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        sAvailabilityListeners.remove(listener);
    }

    public static synchronized void pause() {
        sPaused = true;
    }

    public static synchronized void resume(Activity activity) {
        sPaused = false;
    }
}
