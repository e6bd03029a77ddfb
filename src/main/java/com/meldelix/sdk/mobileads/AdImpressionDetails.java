/*
 * An immutable record of one shown ad, built from a LineItem plus the network details. It
 * round-trips through a JSON string via toJSONString and fromJSONString.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.LineItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What was shown in the last full-screen impression: line item, creative and network.
 */
public class AdImpressionDetails {
    private final String mAdSlotName;
    private final String mImpressionId;
    private final long mLineItemId;
    private final long mCreativeId;
    private final String mNetwork;
    private final String mNetworkCreativeId;

    public AdImpressionDetails(LineItem ad, String network, String networkCreativeId) {
        this(ad.getAdSlotName(), ad.getImpressionId(), ad.getLineItemId(), ad.getCreativeId(), network,
                networkCreativeId);
    }

    /**
     * Shared by the public constructor and fromJSONString, so both paths fill the same six fields.
     */
    private AdImpressionDetails(String slotName, String impressionId, long lineItemId, long creativeId,
                                String network, String networkCreativeId) {
        mAdSlotName = slotName;
        mImpressionId = impressionId;
        mLineItemId = lineItemId;
        mCreativeId = creativeId;
        mNetwork = network;
        mNetworkCreativeId = networkCreativeId;
    }

    public String getAdSlotName() {
        return mAdSlotName;
    }

    public String getImpressionId() {
        return mImpressionId;
    }

    public long getLineItemId() {
        return mLineItemId;
    }

    public long getCreativeId() {
        return mCreativeId;
    }

    public String getNetwork() {
        return mNetwork;
    }

    public String getNetworkCreativeId() {
        return mNetworkCreativeId;
    }

    String toJSONString() {
        JSONObject json = new JSONObject();
        // The keys are non-null literals and the values are strings or longs, so put does not
        // throw here. A null string field removes its key, and the JSON then simply omits it.
        try {
            json.put("adSlotName", mAdSlotName);
            json.put("impressionId", mImpressionId);
            json.put("lineItemId", mLineItemId);
            json.put("creativeId", mCreativeId);
            json.put("network", mNetwork);
            json.put("networkCreativeId", mNetworkCreativeId);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /**
     * Returns null when the text is not valid JSON.
     */
    static AdImpressionDetails fromJSONString(String s) {
        try {
            JSONObject json = new JSONObject(s);
            // Omitted string keys read back as null, matching what toJSONString left out; missing
            // ids read back as 0.
            return new AdImpressionDetails(json.optString("adSlotName", null), json.optString("impressionId", null),
                    json.optLong("lineItemId"), json.optLong("creativeId"), json.optString("network", null),
                    json.optString("networkCreativeId", null));
        } catch (JSONException e) {
            return null;
        }
    }
}
