package com.meldelix.sdk.mobileads;

/**
 * Remembers the main thread (set by MeldelixAdsManager.start) for checks of the calling thread.
 */
final class ThreadChecker {
    static Thread MAIN_THREAD;

    private ThreadChecker() {
    }
}
