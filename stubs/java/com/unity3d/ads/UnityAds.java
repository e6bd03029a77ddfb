package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Unity Ads. The Unity ad servers can't be reached here: once initialized, each
 * placement holds the stand-in's own plain fill, and a show plays it to its end on the main thread
 * (onUnityAdsStart, then onUnityAdsFinish(COMPLETED)); before that a show ends in
 * onUnityAdsError(NOT_INITIALIZED).
 */
public class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
    }

    private static IUnityAdsListener sListener;
    private static boolean sInitialized;

    public static synchronized void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        sListener = listener;
        sInitialized = true;
    }

    public static synchronized void setListener(IUnityAdsListener listener) {
        sListener = listener;
    }

    public static synchronized boolean isReady(String placementId) {
        return sInitialized;
    }

    public static synchronized void show(Activity activity, final String placementId) {
        final IUnityAdsListener listener = sListener;
        final boolean ready = sInitialized;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "placement " + placementId + " is not ready");
                    return;
                }
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
