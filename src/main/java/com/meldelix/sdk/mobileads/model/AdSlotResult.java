package com.meldelix.sdk.mobileads.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad engine's answer for one slot: the waterfall of line items to try in order, the one
 * being shown (ad), and the server's unfulfilled mask when it had nothing to offer.
 */
public class AdSlotResult {
    public String adSlotName;
    public String requestId;
    public String errorMessage;
    public String serverUnfulfilledBitmask;
    /**
     * The line items in waterfall order. ad starts as the first and moves on as items fail.
     */
    public List<LineItem> ads;
    public LineItem ad;
    /**
     * The line item shown before this result replaced it, when the same creative is reused.
     */
    public LineItem lastAd;

    public AdSlotResult() {
        ads = new ArrayList<LineItem>();
    }

    /**
     * Reads {"adSlotName", "requestId", "ads": [...], "unfulfilledBitmask", "message"}.
     */
    public AdSlotResult(String slotName, JSONObject json) throws JSONException {
        this();
        adSlotName = json.optString("adSlotName", slotName);
        requestId = json.optString("requestId", null);
        errorMessage = json.optString("message", null);
        serverUnfulfilledBitmask = json.optString("unfulfilledBitmask", null);
        JSONArray items = json.optJSONArray("ads");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                ads.add(new LineItem(items.getJSONObject(i)));
            }
        }
        ad = ads.isEmpty() ? null : ads.get(0);
    }

    /**
     * Reuses a cached result for a new request: every line item takes the new request id and may
     * be attempted again.
     */
    public void overrideRequestIdAndResetLineItems(String newRequestId) {
        requestId = newRequestId;
        for (LineItem item : ads) {
            item.setRequestId(newRequestId);
            item.resetAttemptedLoad();
        }
        ad = ads.isEmpty() ? null : ads.get(0);
    }
}
