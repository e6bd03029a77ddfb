package com.meldelix.sdk.mobileads;

/**
 * Receives the SDK's tracking calls (MeldelixAdsManager.makeTrackCall) for the game's analytics.
 */
public interface AdsTrackDelegate {
    void makeTrackCall(String category, String action, String status, String message,
                       String extra1, String extra2, String extra3, String extra4);
}
