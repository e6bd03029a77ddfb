/*
 * Holds an API token and its expiry time in epoch milliseconds.
 */
package com.meldelix.sdk.mobileads.auth;

/**
 * An anonymous API session: its token and when it expires.
 */
public class AnonymousSession {
    private final String mApiToken;
    private final long mExpiresAt;

    public AnonymousSession(String apiToken, long expiresAtMillis) {
        mApiToken = apiToken;
        mExpiresAt = expiresAtMillis;
    }

    public String getApiToken() {
        return mApiToken;
    }

    public long getExpiresAt() {
        return mExpiresAt;
    }

    public boolean isExpired() {
        // Counts as expired from the expiry millisecond on; for example, an expiresAt of 1000 is
        // already expired at time 1000.
        return System.currentTimeMillis() >= mExpiresAt;
    }
}
