package com.meldelix.scramble;

import com.google.gson.JsonObject;

/**
 * An on/off experiment. Players who bought ad removal see it only when the experiment says so.
 */
public class ExperimentToggle extends EosExperimentVariables {

    public ExperimentToggle(String experimentName, JsonObject variables) {
        super(experimentName, variables);
    }

    public boolean isEnabled(boolean noAds) {
        return isEnabled() && (!noAds || getBoolean("no_ads_users", false));
    }
}
