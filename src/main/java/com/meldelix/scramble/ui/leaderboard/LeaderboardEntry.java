package com.meldelix.scramble.ui.leaderboard;

/**
 * One user's place on a leaderboard as the server sent it; mGlobalRank is 0-based.
 */
public class LeaderboardEntry
{
  public long mUserId;
  public long mScore;
  public int mGlobalRank;

  public LeaderboardEntry(long userId, long score, int globalRank)
  {
    this.mUserId = userId;
    this.mScore = score;
    this.mGlobalRank = globalRank;
  }
}
