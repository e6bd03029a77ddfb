package com.meldelix.scramble.ui.userstats;

import android.support.v4.util.Pair;

import com.meldelix.scramble.datamodel.DefendingChampionStats;

import java.util.ArrayList;
import java.util.List;

/**
 * The record between the player and one opponent: the winning streaks after each of their games,
 * newest first, and from them the games each has won (a game after which the player's streak runs
 * is a win of the player's).
 */
public class RivalryStats {
    private final List<DefendingChampionStats> mStats;
    public int mWins;
    public int mLoses;

    public RivalryStats(List<DefendingChampionStats> newestFirst) {
        mStats = newestFirst != null ? new ArrayList<DefendingChampionStats>(newestFirst) : new ArrayList<DefendingChampionStats>();
        for (DefendingChampionStats stats : mStats) {
            if (stats.getCurrentUserStreak() > 0) {
                mWins++;
            } else if (stats.getOpponentUserStreak() > 0) {
                mLoses++;
            }
        }
    }

    /**
     * Null when the two have no finished game yet.
     */
    public DefendingChampionStats getMostRecentStats() {
        return mStats.isEmpty() ? null : mStats.get(0);
    }

    /**
     * The record after the given game and the one before it (older); nulls where there is none.
     */
    public Pair<DefendingChampionStats, DefendingChampionStats> getCurrentAndPreviousStats(long gameId) {
        for (int i = 0; i < mStats.size(); i++) {
            if (mStats.get(i).mGameId == gameId) {
                return new Pair<DefendingChampionStats, DefendingChampionStats>(mStats.get(i), i + 1 < mStats.size() ? mStats.get(i + 1) : null);
            }
        }
        return new Pair<DefendingChampionStats, DefendingChampionStats>(null, null);
    }
}
