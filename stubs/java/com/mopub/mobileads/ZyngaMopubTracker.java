package com.mopub.mobileads;

/**
 * Stand-in for the tracking hook of the project's MoPub fork: it holds the callback the ads SDK
 * registers for free-gift creatives. No MoPub creative runs here, so nothing calls it.
 */
public class ZyngaMopubTracker {

    public interface Callback {
        void FGDetected();

        void FGCollected();

        void FGUncollected();
    }

    private static volatile Callback sCallback;

    public static void setTrackCallback(Callback callback) {
        sCallback = callback;
    }
}
