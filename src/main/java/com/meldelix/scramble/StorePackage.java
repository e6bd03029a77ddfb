/*
 * Turns one server JSON object into the package's public fields, filling a default for each absent
 * key, and exposes them through getters, several of which are plain aliases of one field (getSku
 * and getItemSku, getPrice and getPriceValue). The no-argument constructor leaves id and code
 * null, which is the "no result" form.
 */
package com.meldelix.scramble;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A package of the store (or a prize): what it grants and what it costs. From the server:
 * {"package_id","code","name","price","items":{"energy":5,...}} with, for store rows,
 * "product_id", "description", "priority", "free_tokens", "image", "on_sale", "original_price",
 * "bonus_percent", "tags":[...]. A package with neither id nor code stands for "no result".
 */
public class StorePackage {
    public String packageId;
    public String code;
    public String name;
    public String description;
    public String productIdentifier;
    public double price;
    public double originalPrice;
    public boolean onSale;
    public int priority;
    public int freeTokens;
    public int bonusPercent;
    public String imageFilename;
    public List<RewardItem> items = new ArrayList<RewardItem>();
    private final List<String> mTags = new ArrayList<String>();

    public StorePackage() {
    }

    public StorePackage(JsonObject json) {
        packageId = JsonUtils.getString(json, "package_id", null);
        code = JsonUtils.getString(json, "code", null);
        name = JsonUtils.getString(json, "name", null);
        description = JsonUtils.getString(json, "description", null);
        // The code is passed as the fallback for the product id, so a package without "product_id"
        // still gets a SKU from its code.
        productIdentifier = JsonUtils.getString(json, "product_id", code);
        JsonElement priceValue = json.get("price");
        // A price that is missing or not a primitive (an object, array or JSON null) counts as
        // 0.0.
        price = priceValue != null && priceValue.isJsonPrimitive() ? priceValue.getAsDouble() : 0.0;
        JsonElement originalValue = json.get("original_price");
        // Without "original_price" it equals the price: price 1.99 and no original price give
        // originalPrice 1.99.
        originalPrice = originalValue != null && originalValue.isJsonPrimitive() ? originalValue.getAsDouble() : price;
        onSale = JsonUtils.optBoolean(json, "on_sale", false);
        priority = JsonUtils.getInt(json, "priority", 0);
        freeTokens = JsonUtils.getInt(json, "free_tokens", 0);
        bonusPercent = JsonUtils.getInt(json, "bonus_percent", 0);
        imageFilename = JsonUtils.getString(json, "image", null);
        JsonObject itemsJson = JsonUtils.getJsonObject(json, "items");
        if (itemsJson != null) {
            // Each key of "items" becomes one RewardItem in the object's entry order, so
            // {"energy":5,"coins":2} gives the energy item first, and getRewardItem returns it.
            for (Map.Entry<String, JsonElement> entry : itemsJson.entrySet()) {
                items.add(new RewardItem(entry.getKey(), entry.getValue().getAsInt()));
            }
        }
        JsonArray tags = JsonUtils.getJsonArray(json, "tags");
        if (tags != null) {
            for (JsonElement tag : tags) {
                // Each tag element is read as a string and kept in the server's order.
                mTags.add(tag.getAsString());
            }
        }
    }

    /**
     * The first item the package grants, null for an empty package.
     */
    public RewardItem getRewardItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    public List<String> getTags() {
        return mTags;
    }

    public String getSku() {
        return productIdentifier;
    }

    public String getItemSku() {
        return productIdentifier;
    }

    public String getPackageName() {
        return name;
    }

    public String getAnalyticsLabel() {
        // Prefers the code and falls back to the package id; null when both are absent.
        return code != null ? code : packageId;
    }

    public double getPrice() {
        return price;
    }

    public double getPriceValue() {
        return price;
    }

    public String getPriceString() {
        // Locale.US and a fixed dollar sign keep the decimal separator a dot on every device: 4.5
        // gives "$4.50", and a zero or negative price gives null.
        return price > 0 ? String.format(Locale.US, "$%.2f", price) : null;
    }
}
