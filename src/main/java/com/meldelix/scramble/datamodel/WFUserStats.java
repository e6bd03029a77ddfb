package com.meldelix.scramble.datamodel;

import java.util.Date;

/**
 * A player's lifetime statistics as the server keeps them. Speeds are words per minute.
 */
public class WFUserStats {
    public long mPlayerId;
    public int mWins;
    public int mGameScoreCount;
    public int mTotalGameScore;
    public int mHsgScore;
    public int mWinningStreak;
    public int mCurrentWinningStreak;
    public String mLongestWord;
    public String mHighestScoringWord;
    public int mHighestScoringWordPoints;
    public double mSpeed;
    public double mFastestSpeed;
    public Date mCreatedAt;

    public Date getCreatedAt() {
        return mCreatedAt;
    }
}
