/*
 * parseObject turns text into a Gson JsonObject, and each typed getter reads one member of such an
 * object through the private get. That helper is the single point where null arguments, missing
 * keys and JSON nulls become null. optString is getString under another name, and toStringList is
 * the only reader over an org.json array.
 */
package com.meldelix.scramble;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe readers over the Gson tree. A missing key, a JSON null, a null object or a
 * value of the wrong kind gives the default (0, null or the given one) instead of throwing.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Returns null when the text is null, does not parse or is not a JSON object.
     */
    public static JsonObject parseObject(String json) {
        if (json == null) {
            return null;
        }
        // Malformed text makes Gson throw JsonSyntaxException, a subclass of JsonParseException,
        // so it is caught here as well.
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static JsonElement get(JsonObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        JsonElement element = object.get(key);
        // Because a missing key and a JSON null both come back as null, each reader below needs
        // only one null check.
        return element == null || element.isJsonNull() ? null : element;
    }

    public static JsonObject getJsonObject(JsonObject object, String key) {
        JsonElement element = get(object, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonArray getJsonArray(JsonObject object, String key) {
        JsonElement element = get(object, key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    public static String getString(JsonObject object, String key) {
        return getString(object, key, null);
    }

    public static String getString(JsonObject object, String key, String defaultValue) {
        JsonElement element = get(object, key);
        // Numbers and booleans are primitives too, so 5 reads as "5" and true as "true"; objects
        // and arrays give the default.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : defaultValue;
    }

    public static String optString(JsonObject object, String key, String defaultValue) {
        return getString(object, key, defaultValue);
    }

    public static int getInt(JsonObject object, String key) {
        return getInt(object, key, 0);
    }

    public static int getInt(JsonObject object, String key, int defaultValue) {
        JsonElement element = get(object, key);
        // A string primitive is parsed: "12" reads as 12, while "abc" throws NumberFormatException
        // and gives the default.
        try {
            return element != null && element.isJsonPrimitive() ? element.getAsInt() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getLong(JsonObject object, String key) {
        return getLong(object, key, 0L);
    }

    public static long getLong(JsonObject object, String key, long defaultValue) {
        JsonElement element = get(object, key);
        try {
            return element != null && element.isJsonPrimitive() ? element.getAsLong() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean optBoolean(JsonObject object, String key, boolean defaultValue) {
        JsonElement element = get(object, key);
        // A non-boolean primitive is not sent to the default: Gson parses its text, so "true"
        // reads as true but 1 or "yes" read as false.
        return element != null && element.isJsonPrimitive() ? element.getAsBoolean() : defaultValue;
    }

    /**
     * A null array gives an empty list; a JSONException from getString is passed on to the caller.
     */
    public static List<String> toStringList(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }
}
