/*
 * Builds a selectAds call carrying the slot names and a request id, answered by a SelectAdsResult.
 */
package com.meldelix.sdk.mobileads.adengine;

import android.content.Context;

import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the ad engine for line items for the named slots.
 */
public class SelectAdsCall extends AdEngineMethodCall<SelectAdsResult> {
    private final List<String> mSlotNames;
    private final String mRequestId;

    public SelectAdsCall(Context context, List<String> slotNames, String requestId, int clientId) {
        super(context, "selectAds", clientId);
        // Copied, so later changes to the caller's list do not alter the request.
        mSlotNames = new ArrayList<String>(slotNames);
        mRequestId = requestId;
    }

    @Override
    public JSONObject getParameters() throws JSONException {
        JSONObject parameters = super.getParameters();
        // Sent as a JSON array in list order; an empty list sends an empty array.
        parameters.put("adSlotNames", new JSONArray(mSlotNames));
        // The request id lets the listener match an answer to the request that caused it.
        parameters.put("requestId", mRequestId);
        return parameters;
    }

    @Override
    public SelectAdsResult createResult(SimpleHttpResponse response) {
        return new SelectAdsResult(response);
    }
}
