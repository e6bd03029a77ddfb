package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Amazon Publisher Services' bid request. No Amazon bid server can be reached here,
 * so a request with sizes fails on the main thread with NETWORK_ERROR, and one without sizes with
 * REQUEST_ERROR.
 */
public class DTBAdRequest {
    private final List<DTBAdSize> mSizes = new ArrayList<DTBAdSize>();

    public DTBAdRequest() {
    }

    public void setSizes(DTBAdSize... sizes) {
        mSizes.clear();
        mSizes.addAll(Arrays.asList(sizes));
    }

    public void loadAd(final DTBAdCallback callback) {
        final AdError error = mSizes.isEmpty()
                ? new AdError(AdError.ErrorCode.REQUEST_ERROR, "no ad sizes set")
                : new AdError(AdError.ErrorCode.NETWORK_ERROR, "Amazon bid server unreachable");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }
}
