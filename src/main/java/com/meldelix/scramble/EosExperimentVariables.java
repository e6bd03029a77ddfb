package com.meldelix.scramble;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The variables of one experiment, as the config holds them under the experiment's name, e.g.
 * {"enabled":true,"variant":"b","small":12,"medium":30}. Missing values read as their defaults.
 */
public class EosExperimentVariables {
    protected final String mExperimentName;
    protected final JsonObject mVariables;

    public EosExperimentVariables(String experimentName, JsonObject variables) {
        mExperimentName = experimentName;
        mVariables = variables != null ? variables : new JsonObject();
    }

    /**
     * An experiment present in the config is enabled unless it says otherwise.
     */
    public boolean isEnabled() {
        return getBoolean("enabled", mVariables.size() > 0);
    }

    public String getVariant() {
        JsonElement value = mVariables.get("variant");
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "control";
    }

    public int getValue(String key) {
        return getInt(key, 0);
    }

    protected int getInt(String key, int defaultValue) {
        JsonElement value = key != null ? mVariables.get(key) : null;
        try {
            return value != null && value.isJsonPrimitive() ? value.getAsInt() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        JsonElement value = mVariables.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsBoolean() : defaultValue;
    }
}
