/*
 * Builds a report call whose parameters are the base ones plus an events array, each event
 * serialised with toJSON, answered by a ReportResult.
 */
package com.meldelix.sdk.mobileads.adengine;

import android.content.Context;

import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a batch of events, in the order they were raised.
 */
public class ReportCall extends AdEngineMethodCall<ReportResult> {
    private final List<AdEvent> mEvents;

    public ReportCall(Context context, List<AdEvent> events, int clientId) {
        super(context, "report", clientId);
        // Copied, so later changes to the caller's list do not change the batch.
        mEvents = new ArrayList<AdEvent>(events);
    }

    @Override
    public JSONObject getParameters() throws JSONException {
        JSONObject parameters = super.getParameters();
        JSONArray events = new JSONArray();
        // The array follows list order, keeping events in the order they were given; an empty list
        // sends an empty array.
        for (AdEvent event : mEvents) {
            events.put(event.toJSON());
        }
        parameters.put("events", events);
        return parameters;
    }

    @Override
    public ReportResult createResult(SimpleHttpResponse response) {
        return new ReportResult(response);
    }
}
