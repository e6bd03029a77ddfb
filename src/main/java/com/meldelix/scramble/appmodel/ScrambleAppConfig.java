/*
 * Static accessors that read typed values from WFAppConfig by string key, each with a hard-coded
 * default, grouped into economy, store, features, cross promotion, ads and experiments. The public
 * getters go through private readers: getString treats an empty stored string as missing, and
 * getStringList accepts either a JSON array or a comma-separated string. The boost-cost methods
 * build on getStringList by parsing each entry as an integer. Experiment variables are JSON
 * objects stored under the experiment's own name, which getEOSExperimentVariables wraps in typed
 * holders. The two send methods report mini-store events to the analytics tracker rather than
 * reading config.
 */
package com.meldelix.scramble.appmodel;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.EosExperimentVariables;
import com.meldelix.scramble.ExperimentToggle;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.SwfBarrierVariables;
import com.meldelix.scramble.datamodel.WFAppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Typed readers over the config the server sends (saved by WFAppConfig.saveConfig when
 * ScrambleUtilityCenter.fetchConfig completes). Every value has a default that applies until a
 * config holding its key has been fetched, so the app behaves the same before the first fetch.
 */
public class ScrambleAppConfig {

    /**
     * Used when supported_locales is unset; "en" also matches regional codes such as "en_gb"
     * through the underscore prefix rule in isSupportedLocale.
     */
    private static final String[] DEFAULT_SUPPORTED_LOCALES = {"en"};
    /**
     * Slot 1 costs 0, slot 2 costs 1 and slot 3 costs 2; any slot past 3 costs 2. toStrings
     * converts these so they can pass through getStringList like configured values.
     */
    private static final int[] DEFAULT_BOOST_SLOT_COSTS = {0, 1, 2};
    /**
     * Default cell order for the post-turn screen; getStringList copies it into a new list on each
     * call.
     */
    private static final String[] DEFAULT_POST_TURN_UX_CELL_ORDER = {"your_move", "motd", "create_game", "daily_challenge", "tournament", "wwf"};

    // Experiments whose callers never check for null get their variables type with defaults even
    // when the config holds no entry for them.
    private static final String EXPERIMENT_POST_TURN_UX = "swf_post_turn_ux";
    /**
     * This name is also the default for zade_experiment_name, so unless that key is configured,
     * the Zade lookup goes to the ExperimentToggle branch of getEOSExperimentVariables.
     */
    private static final String EXPERIMENT_ZADE_HUD = "wswf_zade_hud";

    /**
     * Passes null to WFAppConfig and applies defaultValue here, so an empty stored string yields
     * the default as well as a missing key does.
     */
    private static String getString(String key, String defaultValue) {
        String value = WFAppConfig.getString(key, null);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * The default goes straight to WFAppConfig, so this and getInt return whatever WFAppConfig
     * decides for a stored value.
     */
    private static boolean getBoolean(String key, boolean defaultValue) {
        return WFAppConfig.getBoolean(key, defaultValue);
    }

    private static int getInt(String key, int defaultValue) {
        return WFAppConfig.getInt(key, defaultValue);
    }

    /**
     * A list value may come as a JSON array or as a comma-separated string.
     */
    private static List<String> getStringList(String key, String[] defaultValue) {
        // Read through getString, so a missing or empty value selects the default list.
        String value = getString(key, null);
        List<String> result = new ArrayList<String>();
        if (value == null) {
            // The defaults are copied into a fresh list, so a caller that edits the result never
            // changes the static arrays.
            result.addAll(Arrays.asList(defaultValue));
            return result;
        }
        String trimmed = value.trim();
        // Only a leading '[' attempts JSON. For example, ["a",null,"b"] gives [a, b], because JSON
        // nulls are skipped.
        if (trimmed.startsWith("[")) {
            try {
                JsonArray array = JsonParser.parseString(trimmed).getAsJsonArray();
                for (JsonElement element : array) {
                    if (element != null && !element.isJsonNull()) {
                        result.add(element.getAsString());
                    }
                }
                // Returns even when the array is empty, so a configured "[]" gives an empty list,
                // not the default.
                return result;
            } catch (Exception e) {
                // Falls through to the comma-separated form
            }
        }
        // For example, " a, ,b " gives [a, b]: items are trimmed and blank items dropped. A value
        // of only commas gives an empty list.
        for (String item : trimmed.split(",")) {
            if (item.trim().length() > 0) {
                result.add(item.trim());
            }
        }
        return result;
    }

    // ---- Game rules and economy ----

    public static int getEnergyCostPerMove() {
        return getInt("energy_cost_per_move", 1);
    }

    /**
     * Seconds for one token to regenerate; 0 when tokens don't regenerate.
     */
    public static int getEnergyRegenerationSeconds() {
        return getInt("energy_regeneration_seconds", 0);
    }

    public static int getEnergyMax() {
        return getInt("energy_max", 0);
    }

    public static boolean isFreePvpPlayEnabled() {
        return getBoolean("free_pvp_play_enabled", false);
    }

    public static int getNumTokenRegenerationNotifsPerDay() {
        return getInt("num_token_regeneration_notifs_per_day", 1);
    }

    public static int getNormalBoostSlotCount() {
        return getInt("normal_boost_slot_count", 3);
    }

    public static int getMegaBoostSlotCount() {
        return getInt("mega_boost_slot_count", 2);
    }

    public static int getFreeBoostsPerMove() {
        return getInt("free_boosts_per_move", 0);
    }

    public static int getBoostMegaInspireStartCount() {
        return getInt("boost_mega_inspire_start_count", 3);
    }

    /**
     * Cost of the boost put in the given slot (1-based). Slots past the configured list cost as
     * much as the last one.
     */
    public static int getBoostCostForSlot(int slot) {
        List<String> costs = getStringList("boost_slot_costs", toStrings(DEFAULT_BOOST_SLOT_COSTS));
        // Slot 0 or below, or an empty configured list such as "[]", costs 0.
        if (slot <= 0 || costs.isEmpty()) {
            return 0;
        }
        // Clamps to the last entry. With the default costs [0, 1, 2], slot 5 gives min(5, 3) - 1 =
        // 2, so the cost is 2; slot 1 reads index 0 and costs 0.
        String cost = costs.get(Math.min(slot, costs.size()) - 1);
        try {
            // An entry that isn't a whole number, such as "1.5", costs 0 instead of throwing.
            return Integer.parseInt(cost);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Total cost of filling the first numberOfSlots slots.
     */
    public static int getBoostCostForNumberSlots(int numberOfSlots) {
        // With the default costs, 3 slots total 0 + 1 + 2 = 3 and 4 slots total 5. Zero or
        // negative counts give 0. The config list is read again for every slot.
        int total = 0;
        for (int slot = 1; slot <= numberOfSlots; slot++) {
            total += getBoostCostForSlot(slot);
        }
        return total;
    }

    private static String[] toStrings(int[] values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    public static String getMegaNudgePreferenceKey() {
        return getString("mega_nudge_preference_key", "mega_nudge_surfacing");
    }

    public static int getMegaNudgeSurfacingCap() {
        return getInt("mega_nudge_surfacing_cap", 3);
    }

    public static int getMegaNudgeSurfacingFrequency() {
        return getInt("mega_nudge_surfacing_frequency", 1);
    }

    // ---- Store ----

    public static String[] getPremiumEditionProductIds() {
        // With no configured value, the result is an empty array, never null.
        List<String> ids = getStringList("premium_edition_product_ids", new String[0]);
        return ids.toArray(new String[ids.size()]);
    }

    public static String getAdRemovalProductId() {
        return getString("ad_removal_product_id", "ad_removal");
    }

    public static List<String> getTokenPackageNames(boolean onSale) {
        // onSale picks both the key and the default package list.
        return getStringList(onSale ? "token_package_names_sale" : "token_package_names",
                onSale ? new String[]{"tokenpack.25tokens.30pctoff", "tokenpack.55tokens.30pctoff"}
                       : new String[]{"tokenpack.16token", "tokenpack.36token"});
    }

    public static List<String> getTicketPackageNames() {
        return getStringList("ticket_package_names", new String[0]);
    }

    public static boolean isEscalatingStarterPackEnabled() {
        return getBoolean("escalating_starter_pack_enabled", false);
    }

    /**
     * Reports that the mini store was shown.
     */
    public static void sendViewEvent(String source, String gameMode, String currency) {
        // A VIEW event with count 0 and no price argument.
        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.TOKEN_STORE_FUNNEL, ScrambleAnalytics$ZtPhylum.VIEW, source, gameMode, currency, 0L, null);
    }

    /**
     * Reports a completed purchase from the mini store.
     */
    public static void sendResultEvent(String source, String gameMode, String currency, String sku, String price) {
        // A CLICK event. Currency and sku are joined with ':', so "coins" and "pack1" become
        // "coins:pack1", and the price goes in the last argument.
        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.TOKEN_STORE_FUNNEL, ScrambleAnalytics$ZtPhylum.CLICK, source, gameMode, currency + ":" + sku, 0L, price);
    }

    // ---- Features ----

    public static boolean isSupportedLocale(String language) {
        // Null or empty returns false before any lowercasing.
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        // Locale.ENGLISH keeps the lowercasing independent of the device locale. For example,
        // "EN_us" becomes "en_us" and matches "en" through the "en_" prefix, while "eng" matches
        // neither test.
        String lang = language.toLowerCase(Locale.ENGLISH);
        for (String supported : getStringList("supported_locales", DEFAULT_SUPPORTED_LOCALES)) {
            if (lang.equals(supported.toLowerCase(Locale.ENGLISH)) || lang.startsWith(supported.toLowerCase(Locale.ENGLISH) + "_")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCaptchaEnabled() {
        return getBoolean("captcha_enabled", false);
    }

    public static boolean isUsingNewGamesList() {
        return getBoolean("new_games_list", true);
    }

    public static int getSmartMatchSearchTextVariant() {
        return getInt("smart_match_search_text_variant", 1);
    }

    public static boolean getShowPublicProfile() {
        return getBoolean("show_public_profile", true);
    }

    public static boolean isDefendingChampionEnabled() {
        return getBoolean("defending_champion_enabled", false);
    }

    public static boolean isPostTurnUXEnabled() {
        return getBoolean("post_turn_ux_enabled", false);
    }

    public static List<String> getPostTurnUXCellOrder() {
        return getStringList("post_turn_ux_cell_order", DEFAULT_POST_TURN_UX_CELL_ORDER);
    }

    public static boolean isPlayingNowEnabled() {
        return getBoolean("playing_now_enabled", false);
    }

    public static boolean isDailyChallengeLeaderboardEnabled() {
        return getBoolean("daily_challenge_leaderboard_enabled", true);
    }

    public static String getDailyChallengeTheme() {
        return getString("daily_challenge_theme", null);
    }

    public static boolean isTournamentBadgeEnabled() {
        return getBoolean("tournament_badge_enabled", false);
    }

    public static boolean isTournamentBracketBannerEnabled() {
        return getBoolean("tournament_bracket_banner_enabled", false);
    }

    public static boolean isTournamentLeaderboardMonthlyEnabled() {
        return getBoolean("tournament_leaderboard_monthly_enabled", false);
    }

    public static boolean isSessionMActive() {
        return getBoolean("sessionm_active", false);
    }

    public static boolean shouldShowSessionMIcon() {
        // The icon needs both keys set to true.
        return isSessionMActive() && getBoolean("sessionm_icon", false);
    }

    /**
     * The C2DM sender the device registers with for push; none configured, no registration.
     */
    public static String getPushSenderId() {
        return getString("push_sender_id", null);
    }

    public static String getMessageBox() {
        return getString("message_box", null);
    }

    public static String getDawgDicVersioning() {
        return getString("dawg_dic_versioning", null);
    }

    // ---- Cross promotion ----

    public static String getCrossPlayAppName() {
        return getString("cross_play_app_name", "wwf");
    }

    public static String getNewWWFSKU() {
        return getString("new_wwf_sku", "com.meldelix.wordswithfriends.new");
    }

    public static String getOldWWFSKU() {
        return getString("old_wwf_sku", "com.meldelix.wordswithfriends");
    }

    /**
     * The cross-play introduction shows until the player has seen it.
     */
    public static boolean shouldShowCrossPlayGameListFTUE() {
        // Needs the config flag and the unseen flag in the user's settings.
        return getBoolean("cross_play_game_list_ftue", false)
                && !ScrambleServices.getSettingsManager().getSettings().isCrossPlayGameListFtueSeen();
    }

    // ---- Ads ----

    public static boolean shouldShowAds() {
        return getBoolean("show_ads", true);
    }

    public static boolean shouldShowPrestitial() {
        // show_prestitial has no effect while show_ads is false.
        return shouldShowAds() && getBoolean("show_prestitial", false);
    }

    public static boolean shouldShowGameListInlineXpromo() {
        return getBoolean("game_list_inline_xpromo", false);
    }

    public static boolean shouldShowGameAnnouncements() {
        return getBoolean("game_announcements", false);
    }

    public static boolean shouldShowW2EInStore() {
        return getBoolean("w2e_in_store", false);
    }

    public static boolean shouldShowW2EInPowerUp() {
        return getBoolean("w2e_in_power_up", false);
    }

    public static boolean shouldAutoPopW2EInPowerUp() {
        // Auto-pop also requires the power-up placement to be on.
        return shouldShowW2EInPowerUp() && getBoolean("w2e_auto_pop_in_power_up", false);
    }

    public static boolean shouldShowW2EInOOE() {
        return getBoolean("w2e_in_ooe", false);
    }

    public static boolean shouldShowWatchToEarnFTUE() {
        return getBoolean("w2e_ftue", false);
    }

    public static boolean shouldUseAdColonyForW2E() {
        return getBoolean("w2e_adcolony", false);
    }

    public static boolean areIncentivizedAdsBoostsEnabled() {
        return getBoolean("incentivized_ads_boosts", false);
    }

    public static boolean areIncentivizedAdsBoostsEOSEnabled() {
        // The same key is read two ways. When it yields an experiment object, that object's
        // enabled flag decides; otherwise the key's boolean value decides. This name is not one of
        // the special experiments, so the result is either null or an EosExperimentVariables.
        EosExperimentVariables variables = (EosExperimentVariables) getEOSExperimentVariables("incentivized_ads_boosts");
        return variables != null ? variables.isEnabled() : areIncentivizedAdsBoostsEnabled();
    }

    public static String getZadeExperimentName() {
        return getString("zade_experiment_name", EXPERIMENT_ZADE_HUD);
    }

    public static String getZadeVariant() {
        // The experiment name itself comes from config, so the lookup key can change without
        // changing this method.
        EosExperimentVariables variables = (EosExperimentVariables) getEOSExperimentVariables(getZadeExperimentName());
        // "control" is the variant whenever no variables are found.
        return variables != null ? variables.getVariant() : "control";
    }

    // ---- Experiments ----

    /**
     * The variables of the named experiment: a JSON object in the config under the experiment's
     * name. Returns null when the config holds none, except for the experiments whose callers use
     * the result directly: those get their defaults.
     */
    public static Object getEOSExperimentVariables(String experimentName) {
        JsonObject variables = null;
        // The experiment's name is itself the config key, and an empty value counts as absent.
        String json = getString(experimentName, null);
        if (json != null) {
            try {
                variables = JsonUtils.parseObject(json);
            } catch (Exception e) {
                // Any parse failure is treated like a missing entry.
                variables = null;
            }
        }
        // The two special experiments get a holder even when variables is null, so their callers
        // can skip null checks.
        if (EXPERIMENT_POST_TURN_UX.equals(experimentName)) {
            return new SwfBarrierVariables(experimentName, variables);
        }
        if (EXPERIMENT_ZADE_HUD.equals(experimentName)) {
            return new ExperimentToggle(experimentName, variables);
        }
        // Other experiments return null when no parsed object exists.
        return variables == null ? null : new EosExperimentVariables(experimentName, variables);
    }
}
