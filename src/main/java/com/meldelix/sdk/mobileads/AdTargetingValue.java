/*
 * Holds exactly one of a string or a list of strings. Both output methods prefer the list when it
 * is set.
 */
package com.meldelix.sdk.mobileads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A targeting value sent to the ad engine: a string or a list of strings.
 */
public class AdTargetingValue {
    private final String mString;
    private final List<String> mList;

    public AdTargetingValue(String value) {
        mString = value;
        mList = null;
    }

    public AdTargetingValue(List<String> values) {
        mString = null;
        // Copied, so later changes to the caller's list do not reach the stored value.
        mList = values == null ? null : new ArrayList<String>(values);
    }

    void addToMap(String key, java.util.Map<String, Object> map) {
        map.put(key, mList != null ? mList : mString);
    }

    void addToJSON(String key, JSONObject json) throws JSONException {
        // A null string makes JSONObject.put remove the key rather than store null.
        json.put(key, mList != null ? new JSONArray(mList) : mString);
    }

    @Override
    public String toString() {
        // String.valueOf prints a null string as "null".
        return mList != null ? mList.toString() : String.valueOf(mString);
    }
}
