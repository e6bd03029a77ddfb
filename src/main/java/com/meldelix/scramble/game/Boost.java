package com.meldelix.scramble.game;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.scramble.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Boost is the combination of a boost type and the number of uses left.  This number
 * decrements as the boost is used.
 */
public class Boost {
    private static final String LOG_TAG = Boost.class.getSimpleName();

    public final BoostType mBoostType;

    // Number of uses, which gets decremented as the boost is used.
    private int mRemainingUses;
    /**
     * Fixed at construction while mRemainingUses only falls, so getTimesUsed is their difference.
     */
    private final int mStartingUses;

    public Boost(BoostType boostType, int numUses) {
        mBoostType = boostType;
        mRemainingUses = numUses;
        mStartingUses = numUses;
    }

    public int getRemainingUses() {
        return mRemainingUses;
    }

    /**
     * Attempt to use this boost.
     *
     * @return true if boost has remaining uses.
     */
    public boolean use() {
        boolean ret;
        // Never counts down past zero. Once uses run out, every call returns false and changes
        // nothing.
        if (mRemainingUses > 0) {
            mRemainingUses--;
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    public int getStartingAmountOfUses() {
        return mStartingUses;
    }

    public int getTimesUsed() {
        // E.g. 3 starting uses with 1 remaining gives 2.
        return mStartingUses - mRemainingUses;
    }

    ///////////////////////
    //// Parsing/serializing
    ///////////////////////

    /**
     * Serialize the given map of used Vision tiles.
     *
     * @return a JSON object string, or null on failure.
     */
    @Nullable
    public static String serializeVisionMap(Map<Integer, List<String>> s) {
        // Round numbers become decimal string keys because JSON object keys are strings;
        // parseVisionMap turns them back into integers. Any failure, including a null map, is
        // logged and yields null.
        String str = null;
        try {
            JSONObject jsonObject = new JSONObject();

            Set<Integer> keys = s.keySet();
            for (Integer key : keys) {
                String strKey = Integer.toString(key);

                JSONArray jsonArray = new JSONArray(s.get(key));


                jsonObject.put(strKey, jsonArray);
            }

            str = jsonObject.toString();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return str;
    }

    /**
     * Parse the Vision tiles used from a JSON string.
     *
     * @param jsonStr A string describing the vision tiles used during each round.
     * @return The used vision tiles, or null on failure.
     */
    @Nullable
    public static Map<Integer, List<String>> parseVisionMap(String jsonStr) {
        Map<Integer, List<String>> result = null;

        try {
            JsonObject map = JsonUtils.parseObject(jsonStr);
            result = new HashMap<Integer, List<String>>();

            Set<Map.Entry<String, JsonElement>> set = map.entrySet();
            for (Map.Entry<String, JsonElement> kSet : set) {
                // A key that is not a decimal integer, or a value that is not an array, drops the
                // whole map and returns null.
                int round = Integer.valueOf(kSet.getKey());
                JsonArray tiles = kSet.getValue().getAsJsonArray();

                List<String> tileList = new ArrayList<String>();
                if (tiles != null) {
                    for (int i = 0; i < tiles.size(); i++) {
                        tileList.add(tiles.get(i).getAsString());
                    }
                }
                result.put(round, tileList);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            result = null;
        }

        return result;
    }

    /**
     * Converts a list of boosts into a JSONObject string.
     *
     * @param boosts list of boosts to serialize
     * @return the serialized JSON object as a string
     */
    public static String serializeBoosts(List<Boost> boosts) {
        String result = null;

        if (boosts == null) {
            // Null input gives null, while an empty list gives {"boosts":[]}.
            return null;
        }

        // work on a copy of the list
        List<Boost> copy = new ArrayList<Boost>(boosts);

        try {
            JSONArray boostsJSONArray = new JSONArray();

            for (Boost b : copy) {
                JSONObject boostsJSONObject = new JSONObject();
                // "type" is written from the enum's string form and read back through
                // BoostType.fromKey. Only the remaining count is written, so a parsed Boost starts
                // with that count as its starting uses and reports zero times used.
                boostsJSONObject.put("type", b.mBoostType);
                boostsJSONObject.put("count", b.getRemainingUses());
                boostsJSONArray.put(boostsJSONObject);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("boosts", boostsJSONArray);

            result = jsonObject.toString();
        } catch (JSONException e) {
            Crashlytics.logException(e);
        }

        return result;
    }

    public static Boost parseBoost(JsonObject boostJSON) {
        String type = JsonUtils.getString(boostJSON, "type");
        BoostType boostType = BoostType.fromKey(type);
        // Unknown types and None give null, and parseBoosts skips those entries.
        if (boostType == null || boostType == BoostType.None) {
            return null;
        }
        int count = JsonUtils.getInt(boostJSON, "count");
        return new Boost(boostType, count);
    }

    /**
     * Creates a list of boosts from a string serialized using the serializeBoosts method.
     *
     * @param serializedString serialized form of boosts
     * @return the list of parsed boosts, empty on failure.
     */
    public static List<Boost> parseBoosts(String serializedString) {
        List<Boost> boosts = null;

        try {
            if (!TextUtils.isEmpty(serializedString)) {
                JsonObject jsonObject = JsonUtils.parseObject(serializedString);
                JsonArray boostsJSON = JsonUtils.getJsonArray(jsonObject, "boosts");
                if (boostsJSON != null) {
                    int count = boostsJSON.size();
                    boosts = new ArrayList<Boost>(count);
                    for (int i = 0; i < count; i++) {
                        JsonObject boostJSON = boostsJSON.get(i).getAsJsonObject();
                        Boost boost = parseBoost(boostJSON);

                        if (boost != null && boost.mBoostType != BoostType.None) {
                            boosts.add(boost);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            boosts = null;
        }

        // Never returns null. Empty input, a missing "boosts" array or any failure gives an empty
        // list, and one malformed entry discards every entry.
        if (boosts == null) {
            boosts = new ArrayList<Boost>(0);
        }

        return boosts;
    }
}
