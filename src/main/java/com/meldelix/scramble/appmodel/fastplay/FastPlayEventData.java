/*
 * Holds one lightning-round event read from a JSON object, with every value fixed at construction.
 * The boost costs stay a raw JSON array, read only through getBoostCostForSlot.
 */
package com.meldelix.scramble.appmodel.fastplay;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.scramble.JsonUtils;

/**
 * The lightning round on offer, as the config holds it under "fast_play_event":
 * {"id":7,"title":"...","description":"...","entry_fee":2,"player_capacity":50,"winner_count":1,
 * "winner_reward":20,"runner_up_count":5,"runner_up_reward":5,"pause_seconds":30,
 * "boost_costs":[1,2,3],"background_url":"..."}.
 */
public class FastPlayEventData {
    public final long mId;
    public final String mTitle;
    public final String mDescription;
    public final int mEntryFee;
    public final int mPlayerCapacity;
    public final int mWinnerCount;
    public final int mWinnerReward;
    public final int mRunnerUpCount;
    public final int mRunnerUpReward;
    public final int mPauseSeconds;
    public final String mBackgroundUrl;
    private final JsonArray mBoostCosts;

    public FastPlayEventData(JsonObject json) {
        // Fallbacks when a key is missing: id -1, entry fee 1, winner count 1, pause 30 seconds,
        // and 0 or null for the rest.
        mId = JsonUtils.getLong(json, "id", -1L);
        mTitle = JsonUtils.getString(json, "title", null);
        mDescription = JsonUtils.getString(json, "description", null);
        mEntryFee = JsonUtils.getInt(json, "entry_fee", 1);
        mPlayerCapacity = JsonUtils.getInt(json, "player_capacity", 0);
        mWinnerCount = JsonUtils.getInt(json, "winner_count", 1);
        mWinnerReward = JsonUtils.getInt(json, "winner_reward", 0);
        mRunnerUpCount = JsonUtils.getInt(json, "runner_up_count", 0);
        mRunnerUpReward = JsonUtils.getInt(json, "runner_up_reward", 0);
        mPauseSeconds = JsonUtils.getInt(json, "pause_seconds", 30);
        mBackgroundUrl = JsonUtils.getString(json, "background_url", null);
        // This may be null when the config has no boost costs.
        mBoostCosts = JsonUtils.getJsonArray(json, "boost_costs");
    }

    /**
     * Ticket cost of the boost in the given slot (1-based); slots past the list cost as the last.
     */
    public int getBoostCostForSlot(int slot) {
        // Returns 0 when there is no list, the list is empty, or the slot is 0 or negative.
        if (mBoostCosts == null || mBoostCosts.size() == 0 || slot <= 0) {
            return 0;
        }
        // Slots are 1-based and clamped to the last entry. With costs [1,2,3], slot 1 costs 1,
        // slot 3 costs 3, and slot 5 gives min(5,3)-1 = index 2, which also costs 3.
        return mBoostCosts.get(Math.min(slot, mBoostCosts.size()) - 1).getAsInt();
    }
}
