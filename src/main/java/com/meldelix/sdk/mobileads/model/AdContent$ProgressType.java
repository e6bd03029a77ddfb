package com.meldelix.sdk.mobileads.model;

/**
 * How a video creative shows its progress.
 */
public enum AdContent$ProgressType {
    NONE("none"),
    BAR("bar"),
    COUNTDOWN("countdown");

    private final String mJsonValue;

    AdContent$ProgressType(String jsonValue) {
        mJsonValue = jsonValue;
    }

    /**
     * A missing or unknown value shows no progress.
     */
    public static AdContent$ProgressType getProgressTypeForJsonValue(String value) {
        for (AdContent$ProgressType t : values()) {
            if (t.mJsonValue.equalsIgnoreCase(value)) {
                return t;
            }
        }
        return NONE;
    }
}
