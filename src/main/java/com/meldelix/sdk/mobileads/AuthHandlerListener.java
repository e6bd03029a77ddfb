package com.meldelix.sdk.mobileads;

/**
 * Life-cycle callbacks of the anonymous auth worker.
 */
public interface AuthHandlerListener {
    void onStarted();

    void onShuttingDown();
}
