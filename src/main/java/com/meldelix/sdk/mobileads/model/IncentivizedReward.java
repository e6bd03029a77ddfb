package com.meldelix.sdk.mobileads.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * What a rewarded ad pays: a currency type and an amount, both as the ad engine sends them.
 */
public class IncentivizedReward {
    private final String mType;
    private String mValue;

    public IncentivizedReward(String type, String value) {
        mType = type;
        mValue = value;
    }

    /**
     * Reads {"type": ..., "value": ...}. A null object gives null.
     */
    static IncentivizedReward fromJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new IncentivizedReward(json.optString("type", null), json.optString("value", null));
    }

    public String getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    /**
     * A reward has worth when it names a type and a positive amount.
     */
    public boolean hasWorth() {
        if (TextUtils.isEmpty(mType) || TextUtils.isEmpty(mValue)) {
            return false;
        }
        try {
            return Double.parseDouble(mValue) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
