package com.meldelix.sdk.mobileads.googleplayservices;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads the advertising id through the Play services client, found by reflection so the SDK
 * does not need it at build time. Blocking: call off the main thread.
 */
public class GooglePlayServicesProxy {
    private static final String CLIENT_CLASS =
            "com.google.android.gms.ads.identifier.AdvertisingIdClient";
    private static GooglePlayServicesProxy sInstance;

    private String mAdId;
    private boolean mLimitedAdTracking;

    public static synchronized GooglePlayServicesProxy getInstance() {
        if (sInstance == null) {
            sInstance = new GooglePlayServicesProxy();
        }
        return sInstance;
    }

    /**
     * Leaves the id null when the client cannot give one (no Play services on the device).
     *
     * @throws ClassNotFoundException when the client is not in the app
     */
    public synchronized void loadAdvertisingInfo(Context context) throws ClassNotFoundException {
        Class<?> client = Class.forName(CLIENT_CLASS);
        try {
            Method getInfo = client.getMethod("getAdvertisingIdInfo", Context.class);
            Object info = getInfo.invoke(null, context);
            if (info != null) {
                mAdId = (String) info.getClass().getMethod("getId").invoke(info);
                mLimitedAdTracking = (Boolean) info.getClass().getMethod("isLimitAdTrackingEnabled").invoke(info);
            }
        } catch (Exception e) {
            mAdId = null;
            mLimitedAdTracking = false;
        }
    }

    public synchronized String getAdId() {
        return mAdId;
    }

    public synchronized boolean getLimitedAdTracking() {
        return mLimitedAdTracking;
    }
}
