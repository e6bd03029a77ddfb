package com.meldelix.scramble.appmodel;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFAppConfig;

/**
 * Applies a newly fetched config to what it drives beyond the typed values of ScrambleAppConfig:
 * the cross-promotion bar ("cross_promo_bar_items").
 */
public class ExperimentCenter {

    public void onConfigRetrieved() {
        String items = WFAppConfig.getString("cross_promo_bar_items", null);
        JsonObject data = new JsonObject();
        if (items != null) {
            try {
                data.add("cross_promo_bar_items", JsonParser.parseString(items));
            } catch (Exception e) {
                // An unreadable list keeps the apps parsed before.
            }
        }
        ScrambleServices.getCrossPlayManager().parseCrossPromoApps(data);
    }
}
