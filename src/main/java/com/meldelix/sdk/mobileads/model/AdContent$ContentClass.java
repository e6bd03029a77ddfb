package com.meldelix.sdk.mobileads.model;

/**
 * What part of a line item a content entry is: the creative itself, a third-party reference or a
 * branded asset shown around it.
 */
public enum AdContent$ContentClass {
    CONTENT("content"),
    THIRDPARTY("thirdParty"),
    BRANDED_ASSET("brandedAsset"),
    UNKNOWN("");

    private final String mJsonValue;

    AdContent$ContentClass(String jsonValue) {
        mJsonValue = jsonValue;
    }

    /**
     * Content without a class counts as CONTENT, anything unrecognised as UNKNOWN.
     */
    public static AdContent$ContentClass getContentClassForJsonValue(String value) {
        if (value == null || value.length() == 0) {
            return CONTENT;
        }
        for (AdContent$ContentClass c : values()) {
            if (c.mJsonValue.equalsIgnoreCase(value)) {
                return c;
            }
        }
        return UNKNOWN;
    }
}
