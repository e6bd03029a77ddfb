/*
 * Outcome callbacks a FuseService sends to the one delegate set on it.
 */
package com.meldelix.fuseintegration;

public interface FuseAdDelegate {
    void onLoadedAd();

    void onFailedToLoadAd();

    void onDisplayedAd();

    void onFailedToDisplayAd();

    void onDismissedAd();

    void onRewardedAdCompleted();
}
