package com.meldelix.scramble.datamodel;

import com.google.gson.JsonObject;

/**
 * How many of one item (a product id such as "energy" or "mega_inspire") the user holds, as the
 * server last reported it plus local grants.
 */
public class WFInventoryItem {
    public String key;
    public int count;

    public WFInventoryItem(String key, int count) {
        this.key = key;
        this.count = count;
    }

    /**
     * The server's item: {"key","count"}.
     */
    public static WFInventoryItem fromJson(JsonObject json) {
        return new WFInventoryItem(WFJson.getString(json, "key"), WFJson.getInt(json, "count", 0));
    }

    public String getKey() {
        return key;
    }

    public int getCount() {
        return count;
    }
}
