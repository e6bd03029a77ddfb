package com.meldelix.scramble.datamodel;

/**
 * The winning streaks of two rivals as of one game: at most one of them holds a positive streak,
 * the defending champion.
 */
public class DefendingChampionStats {
    public long mGameId;
    public long mCurrentUserId;
    public long mOpponentUserId;
    public int mCurrentUserStreak;
    public int mOpponentUserStreak;

    public DefendingChampionStats(long gameId, long currentUserId, int currentUserStreak,
            long opponentUserId, int opponentUserStreak) {
        mGameId = gameId;
        mCurrentUserId = currentUserId;
        mCurrentUserStreak = currentUserStreak;
        mOpponentUserId = opponentUserId;
        mOpponentUserStreak = opponentUserStreak;
    }

    public int getCurrentUserStreak() {
        return mCurrentUserStreak;
    }

    public int getOpponentUserStreak() {
        return mOpponentUserStreak;
    }

    /**
     * The streak of either player; 0 for anybody else.
     */
    public int getStreak(long userId) {
        if (userId == mCurrentUserId) {
            return mCurrentUserStreak;
        } else if (userId == mOpponentUserId) {
            return mOpponentUserStreak;
        }
        return 0;
    }
}
