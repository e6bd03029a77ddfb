package com.amazon.device.ads;

/**
 * Stand-in for Amazon Publisher Services' bid callback.
 */
public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse response);
}
