package com.meldelix.fuseintegration;

import android.app.Activity;

import com.meldelix.sdk.mobileads.AdService;

/**
 * The Fuse ad service as its creative adapters see it: load and show by zone, with one delegate
 * for the adapter in use.
 */
public interface FuseService extends AdService {
    void setFuseAdDelegate(FuseAdDelegate delegate);

    void loadFuseAd(Activity activity, String zoneId);

    void showFuseAd(String zoneId);
}
