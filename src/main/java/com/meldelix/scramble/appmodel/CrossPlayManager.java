/*
 * Holds the cross-promotion apps parsed from a server JSON object and launches the cross-play app.
 * parseCrossPromoApps replaces the name-keyed map and raises a one-shot flag, which
 * shouldUpdateGameList clears; getApps reads the map. launchWWF looks up the configured cross-play
 * app through ScrambleServices, tries each of its package SKUs in turn, and otherwise opens its
 * store listing. The two barrier getters read integers from the "swf_post_turn_ux" experiment
 * variables. No field is synchronized.
 */
package com.meldelix.scramble.appmodel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.SwfBarrierVariables;
import com.meldelix.scramble.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrossPlayManager {
    public static final String CROSS_PROMO_NAME = "name";
    public static final String CROSS_PROMO_URL_SCHEME = "url_scheme";
    public static final String CROSS_PROMO_GAME = "games";
    /**
     * GAME_ID and OPPONENT_GWFID are both "id", but they are read from different objects: the game
     * entry and its opponent object.
     */
    public static final String CROSS_PROMO_GAME_ID = "id";
    public static final String CROSS_PROMO_GAME_OPPONENT = "opponent";
    public static final String CROSS_PROMO_GAME_OPPONENT_ZID = "meldelix_account_id";
    public static final String CROSS_PROMO_GAME_OPPONENT_GWFID = "id";
    public static final String CROSS_PROMO_NUMBER_OF_GAMES = "number_of_moves";
    public static final String CROSS_PROMO_ZTRACK = "ztrack_ids";
    public static final String CROSS_PROMO_APP_ID = "app_id";

    /**
     * The new SKU comes first and the old one second; launchWWF tries them in this order.
     */
    private List<String> mWWFAppIdSKUs;
    private boolean mShouldUpdateGameList;
    /**
     * Null until the first parse, and set back to null when parse receives null data.
     */
    private Map<String, CrossPlayManager$CrossPromoApp> mApps = null;

    public CrossPlayManager() {
        mShouldUpdateGameList = false;
        mWWFAppIdSKUs = new ArrayList<String>();
        mWWFAppIdSKUs.add(ScrambleAppConfig.getNewWWFSKU());
        mWWFAppIdSKUs.add(ScrambleAppConfig.getOldWWFSKU());
    }

    public int getTokensRemainingBarrier() {
        // The cast expects the variables stored under this key to be SwfBarrierVariables.
        SwfBarrierVariables barrierVariables = (SwfBarrierVariables) ScrambleAppConfig.getEOSExperimentVariables("swf_post_turn_ux");
        return barrierVariables.getTokensRemainingBarrier();
    }

    public int getGamesPendingBarrier() {
        SwfBarrierVariables barrierVariables = (SwfBarrierVariables) ScrambleAppConfig.getEOSExperimentVariables("swf_post_turn_ux");
        return barrierVariables.getGamesPendingBarrier();
    }

    /**
     * Returns null for an unknown name and before any successful parse.
     */
    public CrossPlayManager$CrossPromoApp getApps(String name) {
        if (mApps != null && mApps.containsKey(name)) {
            return mApps.get(name);
        }
        return null;
    }

    /**
     * Null data clears the map. A missing "cross_promo_bar_items" array returns early and leaves
     * both the previous map and the flag unchanged. Otherwise a fresh map replaces the old one.
     */
    public void parseCrossPromoApps(JsonObject data) {
        if (data == null) {
            mApps = null;
            return;
        }

        JsonArray appData = JsonUtils.getJsonArray(data, "cross_promo_bar_items");
        if (appData == null) {
            return;
        }

        mApps = new HashMap<String, CrossPlayManager$CrossPromoApp>();
        mShouldUpdateGameList = true;

        for (JsonElement entry : appData) {
            if (entry == null) {
                continue;
            }
            // Gson's getAsJsonObject throws IllegalStateException if an array element is not an
            // object.
            JsonObject appInfo = entry.getAsJsonObject();
            CrossPlayManager$CrossPromoApp app = new CrossPlayManager$CrossPromoApp(this);
            app.mUrlScheme = JsonUtils.getString(appInfo, CROSS_PROMO_URL_SCHEME);
            app.mName = JsonUtils.getString(appInfo, CROSS_PROMO_NAME);
            app.mGameCount = JsonUtils.getInt(appInfo, CROSS_PROMO_NUMBER_OF_GAMES);
            app.mDefaultAppId = JsonUtils.getString(appInfo, CROSS_PROMO_APP_ID);

            if(app.mName != null && app.mName.equals(ScrambleAppConfig.getCrossPlayAppName())) {
                // The cross-play app uses the hard-coded list of SKUs
                app.mAppIdSKUs = mWWFAppIdSKUs;
            } else {
                app.mAppIdSKUs = new ArrayList<String>();
            }

            JsonArray games = JsonUtils.getJsonArray(entry.getAsJsonObject(), CROSS_PROMO_GAME);
            if (games == null) {
                games = new JsonArray();
            }

            for (JsonElement gameEntry : games) {
                if (gameEntry == null) {
                    continue;
                }

                CrossPlayManager$CrossPromoGame game = new CrossPlayManager$CrossPromoGame();
                JsonObject opponent = JsonUtils.getJsonObject(gameEntry.getAsJsonObject(), CROSS_PROMO_GAME_OPPONENT);
                // Games without an opponent object are dropped, so an app's game list can be
                // shorter than its JSON array.
                if (opponent == null) {
                    continue;
                }

                game.mGameId = JsonUtils.getLong(gameEntry.getAsJsonObject(), CROSS_PROMO_GAME_ID);
                game.mZid = JsonUtils.getLong(opponent, CROSS_PROMO_GAME_OPPONENT_ZID);
                game.mGwfid = JsonUtils.getLong(opponent, CROSS_PROMO_GAME_OPPONENT_GWFID);
                app.mGames.add(game);
            }

            // Apps are keyed by name, so a later entry with the same name replaces an earlier one.
            mApps.put(app.getName(), app);
        }
    }

    // Returns true once after a new list of cross promo apps was parsed.
    public boolean shouldUpdateGameList() {
        // Clearing the flag here means only the first call after a parse returns true.
        if (mShouldUpdateGameList) {
            mShouldUpdateGameList = false;
            return true;
        }
        return false;
    }

    /**
     * Example: with SKUs [new, old], a missing new package makes getPackageInfo throw
     * NameNotFoundException and the loop tries old. If neither is installed, the market URI for
     * the default app id opens. If no activity handles that scheme, the web listing opens instead.
     */
    public static void launchWWF() {
        PackageManager pManager = ScrambleApplication.getInstance().getPackageManager();

        CrossPlayManager$CrossPromoApp configApp = ScrambleServices.getCrossPlayManager().getApps(ScrambleAppConfig.getCrossPlayAppName());
        if (configApp == null) {
            return;
        }
        String defaultAppId = configApp.getAppId();

        for(String sku : configApp.mAppIdSKUs) {
            try {
                pManager.getPackageInfo(sku, PackageManager.GET_META_DATA);
                Intent newWWFIntent = pManager.getLaunchIntentForPackage(sku);
                ScrambleApplication.getInstance().startActivity(newWWFIntent);
                return;
            } catch (PackageManager.NameNotFoundException e) {
                // continue
            }
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + defaultAppId));
            // NEW_TASK is needed because the intent is started from the application context rather
            // than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ScrambleApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + defaultAppId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ScrambleApplication.getInstance().startActivity(intent);
        }
    }
}
