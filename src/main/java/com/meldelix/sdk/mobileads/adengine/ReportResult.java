package com.meldelix.sdk.mobileads.adengine;

import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

/**
 * Report answer. Events the server refused as bad (HTTP 4xx) are not sent again.
 */
public class ReportResult extends AdEngineResult {
    public ReportResult(SimpleHttpResponse response) {
        super(response);
    }

    public boolean shouldRetry() {
        int status = getHttpResponse().getStatusCode();
        return !isSuccess() && (status < 400 || status >= 500);
    }
}
