package com.meldelix.scramble.datamodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldelix.scramble.ScrambleApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's config (key to value, as fetchConfig answers it) and the experiment variants the
 * sync hands out. Both are kept in shared preferences, so a restart starts with the last config;
 * the config is fetched again once it is older than CONFIG_MAX_AGE_MILLIS.
 */
public class WFAppConfig {
    public static final long CONFIG_MAX_AGE_MILLIS = 60L * 60L * 1000L;
    public static final String KEY_MAX_RANDOM_GAMES = "max_random_games";
    public static final String KEY_PATCHER_ENABLED = "patcher_enabled";
    public static final String KEY_PATCH_SERVER = "patch_server";
    public static final String KEY_RATE_ME_POPUP_FREQUENCY_MINUTES = "rate_me_popup_frequency_minutes";

    private static final String PREFS_NAME = "WFAppConfig";
    private static final String PREF_CONFIG = "config";
    private static final String PREF_EXPERIMENTS = "experiments";
    private static final String PREF_FETCH_TIME = "fetch_time";

    /** Experiment name to the variant this user is in. */
    public static final Map<String, String> EXPERIMENTS = new HashMap<String, String>();
    private static Map<String, Object> sConfig;

    private static SharedPreferences getPrefs() {
        return ScrambleApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static synchronized Map<String, Object> getConfig() {
        if (sConfig == null) {
            sConfig = new HashMap<String, Object>();
            SharedPreferences prefs = getPrefs();
            Map<String, Object> config = new Gson().fromJson(prefs.getString(PREF_CONFIG, "{}"),
                    new TypeToken<Map<String, Object>>() {}.getType());
            if (config != null) {
                sConfig.putAll(config);
            }
            Map<String, String> experiments = new Gson().fromJson(prefs.getString(PREF_EXPERIMENTS, "{}"),
                    new TypeToken<Map<String, String>>() {}.getType());
            if (experiments != null) {
                EXPERIMENTS.putAll(experiments);
            }
        }
        return sConfig;
    }

    /**
     * Replaces the whole config and records the fetch time.
     */
    public static synchronized void saveConfig(Map<String, Object> config) {
        getConfig().clear();
        getConfig().putAll(config);
        getPrefs().edit().putString(PREF_CONFIG, new Gson().toJson(config))
                .putLong(PREF_FETCH_TIME, System.currentTimeMillis()).commit();
    }

    /**
     * Variants from the server replace those of the same experiment; null changes nothing.
     */
    public static synchronized void saveExperimentVariants(Map<String, String> variants) {
        if (variants == null) {
            return;
        }
        getConfig();
        EXPERIMENTS.putAll(variants);
        getPrefs().edit().putString(PREF_EXPERIMENTS, new Gson().toJson(EXPERIMENTS)).commit();
    }

    public static boolean shouldFetchConfig(boolean force) {
        long fetchTime = getPrefs().getLong(PREF_FETCH_TIME, 0L);
        return force || System.currentTimeMillis() - fetchTime > CONFIG_MAX_AGE_MILLIS;
    }

    private static synchronized Object get(String key) {
        return getConfig().get(key);
    }

    /**
     * A value that isn't a string (a number, an object, a list) comes back as its JSON text.
     */
    public static String getString(String key, String defaultValue) {
        Object value = get(key);
        if (value == null) {
            return defaultValue;
        }
        return value instanceof String ? (String) value : new Gson().toJson(value);
    }

    public static long getLong(String key, long defaultValue) {
        Object value = get(key);
        try {
            if (value instanceof Number) {
                return ((Number) value).longValue();
            } else if (value instanceof String) {
                return (long) Double.parseDouble((String) value);
            }
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        return (int) getLong(key, defaultValue);
    }

    /**
     * true/false, "true"/"false", or a number (non-zero is true).
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        } else if (value instanceof String) {
            String s = (String) value;
            if ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) {
                return Boolean.parseBoolean(s);
            }
            return getLong(key, defaultValue ? 1 : 0) != 0;
        }
        return defaultValue;
    }

    public static int getMaxRandomGames() {
        return getInt(KEY_MAX_RANDOM_GAMES, 3);
    }

    public static boolean isPatcherEnabled() {
        return getBoolean(KEY_PATCHER_ENABLED, false);
    }

    public static String getPatchServer() {
        return getString(KEY_PATCH_SERVER, null);
    }

    /**
     * 0 or less turns the rate-me popup off.
     */
    public static int getRateMePopupFrequencyMinutes() {
        return getInt(KEY_RATE_ME_POPUP_FREQUENCY_MINUTES, 0);
    }
}
