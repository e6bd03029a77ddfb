package com.meldelix.sdk.mobileads.mopubintegration;

import com.meldelix.sdk.mobileads.MeldelixAdsManager;

/**
 * Forwards the MoPub fork's free-gift events to the game's track delegate.
 */
final class GameTrackConnector {
    private GameTrackConnector() {
    }

    static void postFreeGiftDetected() {
        MeldelixAdsManager.makeTrackCall("ads_mopub", "free_gift", "detected", null, null, null, null, null);
    }

    static void postFreeGiftCollected() {
        MeldelixAdsManager.makeTrackCall("ads_mopub", "free_gift", "collected", null, null, null, null, null);
    }
}
