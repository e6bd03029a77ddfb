package com.meldelix.scramble.notifications.google;

/**
 * The errors a C2DM registration can answer with, and how long to wait before trying again.
 * Errors that a retry may cure soon back off exponentially from an hour; the others wait a day.
 */
enum C2dmReceiver$RegistrationError {
    SERVICE_NOT_AVAILABLE(60L * 60L * 1000L, true),
    PHONE_REGISTRATION_ERROR(60L * 60L * 1000L, true),
    ACCOUNT_MISSING(24L * 60L * 60L * 1000L, false),
    AUTHENTICATION_FAILED(24L * 60L * 60L * 1000L, false),
    TOO_MANY_REGISTRATIONS(24L * 60L * 60L * 1000L, false),
    INVALID_SENDER(24L * 60L * 60L * 1000L, false);

    private final long mRetryAfterTime;
    private final boolean mUseExponentialBackoff;

    C2dmReceiver$RegistrationError(long retryAfterTime, boolean useExponentialBackoff) {
        mRetryAfterTime = retryAfterTime;
        mUseExponentialBackoff = useExponentialBackoff;
    }

    /**
     * Null for an error string C2DM doesn't define.
     */
    static C2dmReceiver$RegistrationError getRegistrationError(String error) {
        for (C2dmReceiver$RegistrationError value : values()) {
            if (value.name().equals(error)) {
                return value;
            }
        }
        return null;
    }

    long getRetryAfterTime() {
        return mRetryAfterTime;
    }

    boolean shouldUseExponentialBackoff() {
        return mUseExponentialBackoff;
    }
}
