/*
 * Every typed reader goes through get, which turns a null object, an absent key and a JSON null
 * into Java null alike, so each reader only chooses between its default and Gson's conversion of
 * the value.
 */
package com.meldelix.scramble.datamodel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

/**
 * Readers of the game server's JSON fields: a missing or null field gives the default. Times are
 * epoch ms.
 */
final class WFJson {
    private WFJson() {
    }

    private static JsonElement get(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        // Gson returns a JsonNull, not Java null, for an explicit null field, and its getAs calls
        // throw, so it is treated as absent.
        return value == null || value.isJsonNull() ? null : value;
    }

    static long getLong(JsonObject json, String key, long defaultValue) {
        JsonElement value = get(json, key);
        return value == null ? defaultValue : value.getAsLong();
    }

    static int getInt(JsonObject json, String key, int defaultValue) {
        JsonElement value = get(json, key);
        return value == null ? defaultValue : value.getAsInt();
    }

    static boolean getBoolean(JsonObject json, String key) {
        JsonElement value = get(json, key);
        // With no default parameter, an absent or null field reads as false.
        return value != null && value.getAsBoolean();
    }

    static String getString(JsonObject json, String key) {
        JsonElement value = get(json, key);
        return value == null ? null : value.getAsString();
    }

    static Date getDate(JsonObject json, String key) {
        JsonElement value = get(json, key);
        return value == null ? null : new Date(value.getAsLong());
    }
}
