package com.meldelix.sdk.mobileads.adengine;

import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

/**
 * Complete-activity answer: success means the server accepted the credit.
 */
public class CompleteActivityResult extends AdEngineResult {
    public CompleteActivityResult(SimpleHttpResponse response) {
        super(response);
    }
}
