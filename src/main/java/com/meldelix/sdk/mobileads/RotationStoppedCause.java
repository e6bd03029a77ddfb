/*
 * Pairs each reason a banner stopped rotating with the fixed string used for it in JSON, returned
 * by getJsonValue.
 */
package com.meldelix.sdk.mobileads;

/**
 * Why a banner stopped rotating.
 */
enum RotationStoppedCause {
    RotationCap("ROTATION_CAP"),
    RotationIntervalZero("ROTATION_INTERVAL_ZERO"),
    Disabled("DISABLED");

    private final String mJsonValue;

    RotationStoppedCause(String jsonValue) {
        mJsonValue = jsonValue;
    }

    String getJsonValue() {
        return mJsonValue;
    }
}
