package com.fusepowered.ac;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AdColony's video-for-virtual-currency ad of one zone. No zone is ever ready here,
 * so showing ends at once (on the main thread) in an attempt that was neither shown nor canceled.
 */
public class AdColonyV4VCAd extends AdColonyAd {
    private final String mZoneId;
    private AdColonyAdListener mListener;

    public AdColonyV4VCAd(String zoneId) {
        mZoneId = zoneId;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        mListener = listener;
        return this;
    }

    public boolean isReady() {
        return false;
    }

    public String getRewardName() {
        return null;
    }

    public int getRewardAmount() {
        return 0;
    }

    public void show() {
        final AdColonyAdListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdColonyAdAttemptFinished(AdColonyV4VCAd.this);
            }
        });
    }
}
