/*
 * Wraps the HTTP response of an ad engine call and parses it once in the constructor into a body,
 * an error code and an error message. isSuccess needs status 200, a parsed body and no error code;
 * getData and getClientStorageUpdates read sections of the parsed body. The message is the first
 * available of the error's message, its code, the parse error and the HTTP response's own message.
 */
package com.meldelix.sdk.mobileads.adengine;

import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of an ad engine call: {"data": {...}, "error": {"code", "message"},
 * "clientStorageUpdates": {...}}. It succeeds on HTTP 200 with no error.
 */
public abstract class AdEngineResult {
    /**
     * Error codes checked by hasAuthSessionExpiredError and hasCoreAuthExceptionError.
     */
    static final String AUTH_SESSION_EXPIRED = "AUTH_SESSION_EXPIRED";
    static final String CORE_AUTH_EXCEPTION = "CORE_AUTH_EXCEPTION";

    private final SimpleHttpResponse mHttpResponse;
    private final JSONObject mBody;
    private final String mErrorCode;
    private final String mErrorMessage;

    public AdEngineResult(SimpleHttpResponse response) {
        mHttpResponse = response;
        JSONObject body = null;
        String parseError = null;
        // A null body leaves mBody null with no parse error, so the HTTP message is used.
        if (response.getBody() != null) {
            try {
                body = new JSONObject(response.getBody());
            } catch (JSONException e) {
                parseError = "Invalid response: " + e.getMessage();
            }
        }
        mBody = body;
        JSONObject error = body != null ? body.optJSONObject("error") : null;
        // Null when there is no error object or it carries no code.
        mErrorCode = error != null ? error.optString("code", null) : null;
        // Falls back to the code when the error has no message.
        String message = error != null ? error.optString("message", mErrorCode) : null;
        if (message == null) {
            message = parseError != null ? parseError : response.getErrorMessage();
        }
        mErrorMessage = message;
    }

    public SimpleHttpResponse getHttpResponse() {
        return mHttpResponse;
    }

    public boolean isSuccess() {
        // A 200 with an unparsable body or an error code fails; an error object without a code
        // does not count as failure.
        return mHttpResponse.getStatusCode() == 200 && mBody != null && mErrorCode == null;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public boolean hasAuthSessionExpiredError() {
        return AUTH_SESSION_EXPIRED.equals(mErrorCode);
    }

    public boolean hasCoreAuthExceptionError() {
        return CORE_AUTH_EXCEPTION.equals(mErrorCode);
    }

    public boolean hasData() {
        return getData() != null;
    }

    public JSONObject getData() {
        return mBody != null ? mBody.optJSONObject("data") : null;
    }

    /**
     * Values the server asks the client to keep and send back; null when there are none.
     */
    public JSONObject getClientStorageUpdates() {
        return mBody != null ? mBody.optJSONObject("clientStorageUpdates") : null;
    }
}
