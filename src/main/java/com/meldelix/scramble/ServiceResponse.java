package com.meldelix.scramble;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;

import java.net.HttpURLConnection;

/**
 * The server's answer to one request: the parsed JSON on success (HTTP 2xx), else the error code
 * and message. An error answer {"error_code":X,"error_message":Y} gives X and Y; any other error
 * body is passed on whole as the message.
 */
public class ServiceResponse
{
    private final int mHttpStatus;
    private final JsonElement mResult;
    private final WFRemoteServiceErrorCode mRemoteErrorCode;
    private final String mErrorMessage;

    private ServiceResponse(int httpStatus, JsonElement result, WFRemoteServiceErrorCode errorCode, String errorMessage) {
        mHttpStatus = httpStatus;
        mResult = result;
        mRemoteErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public static ServiceResponse fromHttp(int httpStatus, String body) {
        if (httpStatus >= 200 && httpStatus < 300) {
            try {
                JsonElement result = body == null || body.length() == 0 ? new JsonObject() : JsonParser.parseString(body);
                return new ServiceResponse(httpStatus, result, null, null);
            } catch (RuntimeException e) {
                return failure(WFRemoteServiceErrorCode.InternalClientError, "Unreadable answer: " + e.getMessage());
            }
        }
        String name = null;
        String message = body;
        try {
            JsonElement parsed = JsonParser.parseString(body);
            if (parsed.isJsonObject() && parsed.getAsJsonObject().has("error_code")) {
                JsonObject error = parsed.getAsJsonObject();
                name = error.get("error_code").getAsString();
                message = error.has("error_message") ? error.get("error_message").getAsString() : null;
            }
        } catch (RuntimeException e) {
            // not JSON: the body is the message
        }
        return new ServiceResponse(httpStatus, null, WFRemoteServiceErrorCode.fromResponse(name, httpStatus), message);
    }

    public static ServiceResponse failure(WFRemoteServiceErrorCode errorCode, String message) {
        return new ServiceResponse(0, null, errorCode, message);
    }

    public boolean isError() {
        return mRemoteErrorCode != null;
    }

    public boolean isPreconditionFailError() {
        return mHttpStatus == HttpURLConnection.HTTP_PRECON_FAILED || mRemoteErrorCode == WFRemoteServiceErrorCode.PreconditionFailed;
    }

    /** The HTTP status, 0 when no answer came. */
    public int getErrorCode() {
        return mHttpStatus;
    }

    public WFRemoteServiceErrorCode getRemoteErrorCode() {
        return mRemoteErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public JsonElement getResult() {
        return mResult;
    }

    /** The answer's JSON object, or an empty one when the answer is no object. */
    public JsonObject getResultObject() {
        return mResult != null && mResult.isJsonObject() ? mResult.getAsJsonObject() : new JsonObject();
    }

    private int getInt(String key) {
        JsonObject result = getResultObject();
        return result.has(key) ? result.get(key).getAsInt() : 0;
    }

    private boolean getBoolean(String key) {
        JsonObject result = getResultObject();
        return result.has(key) && result.get(key).getAsBoolean();
    }

    /** The server's clock when it answered (ms), 0 when it didn't say. */
    public long getServerTime() {
        JsonObject result = getResultObject();
        return result.has("server_time") ? result.get("server_time").getAsLong() : 0L;
    }

    public int getMinClientVersion() {
        return getInt("min_client_version");
    }

    public int getServerVersion() {
        return getInt("server_version");
    }

    public boolean isDbResetRequested() {
        return getBoolean("db_reset");
    }

    public boolean isGameDbResetRequested() {
        return getBoolean("game_db_reset");
    }
}
