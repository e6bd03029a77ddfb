package com.meldelix.sdk.mobileads.model;

/**
 * How a content payload is to be read: a URL to fetch or the data itself.
 */
public enum AdContent$PayloadType {
    URL("url"),
    DATA("data"),
    UNKNOWN("");

    private final String mJsonValue;

    AdContent$PayloadType(String jsonValue) {
        mJsonValue = jsonValue;
    }

    public static AdContent$PayloadType getPayloadTypeForJsonValue(String value) {
        for (AdContent$PayloadType t : values()) {
            if (t != UNKNOWN && t.mJsonValue.equalsIgnoreCase(value)) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
