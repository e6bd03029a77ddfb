/*
 * Holds one tournament table's settings as final fields, filled either from a config JSON object
 * with a default for each missing key or from explicit values in code. Only the bonus flag is
 * private and is read through isBonusTable.
 */
package com.meldelix.scramble.appmodel.tournaments;

import com.google.gson.JsonObject;
import com.meldelix.scramble.JsonUtils;

/**
 * A tournament table: the kind of tournament a player can enter, as the config lists them under
 * "tournament_tables": [{"id","name","title","description","entry_fee","winner_reward","loser_reward",
 * "unlock_at_level","cup_image_name","cup_locked_image_name","bonus"}].
 */
public class TournamentTable {
    public final String mId;
    public final String mName;
    public final String mTitle;
    public final String mDescription;
    public final int mEntryFee;
    public final int mWinnerReward;
    public final int mLoserReward;
    public final long mUnlockAtLevel;
    public final String mCupImageName;
    public final String mCupLockedImageName;
    private final boolean mBonus;

    public TournamentTable(JsonObject json) {
        mId = JsonUtils.getString(json, "id", null);
        // Name defaults to the id and the title to the name, so these three assignments must stay
        // in this order; an object with only "id":"gold" gives id, name and title all "gold".
        mName = JsonUtils.getString(json, "name", mId);
        mTitle = JsonUtils.getString(json, "title", mName);
        mDescription = JsonUtils.getString(json, "description", null);
        // A missing entry fee means a fee of 1, while missing rewards and a missing unlock level
        // mean 0.
        mEntryFee = JsonUtils.getInt(json, "entry_fee", 1);
        mWinnerReward = JsonUtils.getInt(json, "winner_reward", 0);
        mLoserReward = JsonUtils.getInt(json, "loser_reward", 0);
        mUnlockAtLevel = JsonUtils.getLong(json, "unlock_at_level", 0L);
        mCupImageName = JsonUtils.getString(json, "cup_image_name", null);
        mCupLockedImageName = JsonUtils.getString(json, "cup_locked_image_name", null);
        mBonus = JsonUtils.optBoolean(json, "bonus", false);
    }

    /** A table built in code (the statistics dialog's stand-in for an unknown table); bonus is 0 or 1. */
    public TournamentTable(String id, String name, String title, String description, int entryFee, int winnerReward,
            int loserReward, long unlockAtLevel, int bonus, String cupImageName) {
        mId = id;
        mName = name;
        mTitle = title;
        mDescription = description;
        mEntryFee = entryFee;
        mWinnerReward = winnerReward;
        mLoserReward = loserReward;
        mUnlockAtLevel = unlockAtLevel;
        // Any non-zero value, not just 1, marks a bonus table.
        mBonus = bonus != 0;
        mCupImageName = cupImageName;
        // Both cup image fields get the same name here.
        mCupLockedImageName = cupImageName;
    }

    public boolean isBonusTable() {
        return mBonus;
    }
}
