package com.meldelix.sdk.mobileads.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reported ad event: a name, the time it was raised and its key/value fields. It is kept as
 * JSON, which is also the form it is stored and uploaded in.
 */
public class AdEvent {
    public static final String LOG_TAG = "AdEvent";

    static final String KEY_EVENT = "event";
    static final String KEY_TIMESTAMP = "clientTimestamp";
    static final String KEY_DATA = "data";

    private final String mName;
    private final long mTimestamp;
    private final JSONObject mData;

    public AdEvent(String name) {
        this(name, null);
    }

    /**
     * The fields of data are copied, so later changes to it are not seen.
     */
    public AdEvent(String name, JSONObject data) {
        this(name, System.currentTimeMillis(), data);
    }

    private AdEvent(String name, long timestamp, JSONObject data) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        mName = name;
        mTimestamp = timestamp;
        JSONObject copy = new JSONObject();
        if (data != null) {
            try {
                copy = new JSONObject(data.toString());
            } catch (JSONException e) {
                copy = new JSONObject();
            }
        }
        mData = copy;
    }

    public boolean hasKey(String key) {
        return mData.has(key);
    }

    /**
     * A null value removes the key.
     */
    public void set(String key, Object value) {
        try {
            if (value == null) {
                mData.remove(key);
            } else {
                mData.put(key, value);
            }
        } catch (JSONException e) {
            // A NaN or infinite number is not stored.
        }
    }

    public void set(String key, long value) {
        set(key, Long.valueOf(value));
    }

    public void set(String key, int value) {
        set(key, Integer.valueOf(value));
    }

    public void set(String key, boolean value) {
        set(key, Boolean.valueOf(value));
    }

    public void set(String key, double value) {
        set(key, Double.valueOf(value));
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_EVENT, mName);
            json.put(KEY_TIMESTAMP, mTimestamp);
            json.put(KEY_DATA, new JSONObject(mData.toString()));
        } catch (JSONException e) {
            // only strings, numbers and JSON objects go in
        }
        return json;
    }

    /**
     * Reads an event written by toJSON. Returns null for anything else.
     */
    public static AdEvent fromJSON(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new AdEvent(o.getString(KEY_EVENT), o.optLong(KEY_TIMESTAMP),
                    o.optJSONObject(KEY_DATA));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
