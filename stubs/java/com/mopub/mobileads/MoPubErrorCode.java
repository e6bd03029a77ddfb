/*
 * Holds only five of MoPub's error codes; the real enum has many more.
 */
package com.mopub.mobileads;

/**
 * Stand-in for MoPub's error codes.
 */
public enum MoPubErrorCode {
    NO_FILL("No ads found."),
    NETWORK_INVALID_STATE("Network is unavailable."),
    NETWORK_TIMEOUT("Third-party network failed to respond in a timely manner."),
    INTERNAL_ERROR("Unable to serve ad due to invalid internal state."),
    CANCELLED("Ad request was cancelled.");

    private final String mMessage;

    MoPubErrorCode(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return mMessage;
    }
}
