package com.meldelix.sdk.mobileads.network;

/**
 * Status and body of one HTTP exchange; a request that never got an answer has status 0 and an
 * error message.
 */
public class SimpleHttpResponse {
    private final int mStatusCode;
    private final String mBody;
    private final String mErrorMessage;

    public SimpleHttpResponse(int statusCode, String body) {
        mStatusCode = statusCode;
        mBody = body;
        mErrorMessage = statusCode == 200 ? null : "HTTP " + statusCode;
    }

    /**
     * A request that failed before any answer.
     */
    public SimpleHttpResponse(String errorMessage) {
        mStatusCode = 0;
        mBody = null;
        mErrorMessage = errorMessage;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getBody() {
        return mBody;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public boolean isSuccess() {
        return mStatusCode >= 200 && mStatusCode < 300;
    }
}
