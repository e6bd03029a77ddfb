package com.meldelix.sdk.mobileads.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSONObject that is filled without checked exceptions and copied into another object later.
 */
public class JSONObjectBuilder {
    private final JSONObject mObject = new JSONObject();

    public JSONObjectBuilder put(String key, Object value) {
        try {
            mObject.put(key, value);
        } catch (JSONException e) {
            // a NaN or infinite number is left out
        }
        return this;
    }

    public JSONObjectBuilder put(String key, int value) {
        return put(key, Integer.valueOf(value));
    }

    /**
     * Copies every field of source in, overwriting fields of the same name.
     */
    public void copyFrom(JSONObject source) {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, source.opt(key));
        }
    }

    /**
     * Copies every field into target, overwriting fields of the same name there.
     */
    public void copyTo(JSONObject target) throws JSONException {
        Iterator<String> keys = mObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, mObject.opt(key));
        }
    }
}
