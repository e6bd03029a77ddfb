/*
 * Holds the keywords string from a line item's MoPub targeting object; ThirdPartyTargeting creates
 * it through this JSONObject constructor.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

import org.json.JSONObject;

/**
 * A line item's MoPub targeting: {"keywords": "k1:v1,k2:v2"}.
 */
public class MoPubTargetingItem {
    private final String mKeywords;

    public MoPubTargetingItem(JSONObject json) {
        mKeywords = json.optString("keywords", null);
    }

    public String getKeywords() {
        return mKeywords;
    }
}
