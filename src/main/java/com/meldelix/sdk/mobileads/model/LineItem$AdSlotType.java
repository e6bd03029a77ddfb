package com.meldelix.sdk.mobileads.model;

/**
 * The kind of slot a line item is served for. The key is the value the ad engine sends and the
 * value written into reported events.
 */
public enum LineItem$AdSlotType {
    Banner("BANNER"),
    Interstitial("INTERSTITIAL"),
    Prestitial("PRESTITIAL"),
    Rewarded("REWARDED"),
    CustomContent("CUSTOM_CONTENT"),
    Configuration("CONFIGURATION");

    private final String mKey;

    LineItem$AdSlotType(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Unknown or missing keys give null.
     */
    public static LineItem$AdSlotType fromKey(String key) {
        for (LineItem$AdSlotType type : values()) {
            if (type.mKey.equalsIgnoreCase(key)) {
                return type;
            }
        }
        return null;
    }
}
