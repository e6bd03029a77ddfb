/*
 * Parses data.slots of a select-ads answer into a map from slot name to AdSlotResult. A slot that
 * fails to parse is left out of the map and makes the whole result count as failed, with that
 * slot's message as the error.
 */
package com.meldelix.sdk.mobileads.adengine;

import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Select-ads answer: data.slots maps each slot name to its result.
 */
public class SelectAdsResult extends AdEngineResult {
    /**
     * Keeps the slots in the order keys() yielded them.
     */
    private final Map<String, AdSlotResult> mAds = new LinkedHashMap<String, AdSlotResult>();
    private String mParseError;

    public SelectAdsResult(SimpleHttpResponse response) {
        super(response);
        JSONObject data = getData();
        // Having no data or no slots leaves the map empty without marking an error.
        JSONObject slots = data != null ? data.optJSONObject("slots") : null;
        if (slots != null) {
            Iterator<String> names = slots.keys();
            while (names.hasNext()) {
                String name = names.next();
                try {
                    mAds.put(name, new AdSlotResult(name, slots.getJSONObject(name)));
                } catch (JSONException e) {
                    // Only the last failing slot's message is kept; the other slots still parse.
                    mParseError = "Invalid result for " + name + ": " + e.getMessage();
                }
            }
        }
    }

    /**
     * A result the client cannot read counts as failed (invalid data).
     */
    @Override
    public boolean isSuccess() {
        return super.isSuccess() && mParseError == null;
    }

    @Override
    public String getErrorMessage() {
        return mParseError != null ? mParseError : super.getErrorMessage();
    }

    public Map<String, AdSlotResult> getAds() {
        return mAds;
    }
}
