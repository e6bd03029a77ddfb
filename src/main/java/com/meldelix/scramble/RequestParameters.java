package com.meldelix.scramble;

import com.google.gson.JsonObject;

/**
 * What one remote request sends: an HTTP method, a path below the server URL and an optional JSON
 * body.
 */
public class RequestParameters
{
    protected final String mMethod;
    protected final String mPath;
    protected final JsonObject mBody;

    public RequestParameters(String method, String path, JsonObject body) {
        mMethod = method;
        mPath = path;
        mBody = body;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getPath() {
        return mPath;
    }

    public JsonObject getBody() {
        return mBody;
    }
}
