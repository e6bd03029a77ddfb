/*
 * Keeps a JSON object of key/value pairs in private shared preferences under a single key, with
 * one shared instance per application context. update merges an update object into the stored
 * values and writes the whole object back, while getValuesAsJSON parses it fresh on each call.
 * Both methods lock the instance, so a merge cannot interleave with another.
 */
package com.meldelix.sdk.mobileads.adengine;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Values the ad engine asks the client to keep (caps, frequency state...) and send back in the
 * context of every call. A null value in an update removes the key.
 */
public class AdEngineClientStorage {
    private static final String PREFS = "com.meldelix.sdk.mobileads.AdEngineClientStorage";
    private static final String KEY = "values";
    private static AdEngineClientStorage sShared;

    private final Context mContext;
    private final SharedPreferences mPrefs;

    private AdEngineClientStorage(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * One storage per application context.
     */
    public static synchronized AdEngineClientStorage getSharedStorage(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the shared instance rather than adding a second
        // one.
        if (sShared == null || sShared.mContext != app) {
            sShared = new AdEngineClientStorage(app);
        }
        return sShared;
    }

    public synchronized JSONObject getValuesAsJSON() {
        try {
            // Missing or unreadable stored text yields an empty object, so a corrupt value is
            // dropped on the next update.
            return new JSONObject(mPrefs.getString(KEY, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public synchronized void update(JSONObject updates) {
        if (updates == null) {
            return;
        }
        JSONObject values = getValuesAsJSON();
        Iterator<String> keys = updates.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = updates.opt(key);
            // Both Java null and JSONObject.NULL delete the key; for example an update of cap set
            // to null removes cap.
            if (value == null || value == JSONObject.NULL) {
                values.remove(key);
            } else {
                try {
                    values.put(key, value);
                } catch (JSONException ignored) {
                }
            }
        }
        // apply writes to disk asynchronously, but later reads in this process already see the new
        // string.
        mPrefs.edit().putString(KEY, values.toString()).apply();
    }
}
