/*
 * Builds a completeActivity call whose parameters are the base ones plus the credit as JSON,
 * answered by a CompleteActivityResult.
 */
package com.meldelix.sdk.mobileads.adengine;

import android.content.Context;

import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the ad engine a rewarded activity was completed, with the credit it signed.
 */
public class CompleteActivityCall extends AdEngineMethodCall<CompleteActivityResult> {
    /**
     * Serialised with toJSON each time getParameters runs, not at construction.
     */
    private final IncentivizedCredit mCredit;

    public CompleteActivityCall(Context context, IncentivizedCredit credit, int clientId) {
        super(context, "completeActivity", clientId);
        mCredit = credit;
    }

    @Override
    public JSONObject getParameters() throws JSONException {
        JSONObject parameters = super.getParameters();
        // Adds the credit to the parameters the base call builds.
        parameters.put("credit", mCredit.toJSON());
        return parameters;
    }

    @Override
    public CompleteActivityResult createResult(SimpleHttpResponse response) {
        return new CompleteActivityResult(response);
    }
}
