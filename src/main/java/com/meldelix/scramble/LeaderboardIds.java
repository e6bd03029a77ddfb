package com.meldelix.scramble;

/**
 * Names of the weekly leaderboards on the server. A week's board is the base name; the week before
 * adds "_1" (one period back), as the daily challenge boards do.
 */
public final class LeaderboardIds
{
  public static final String WEEKLY_HIGH_SCORE = "weekly_high_score";
  public static final String ALL_TIME_HIGH_SCORE = "all_time_high_score";

  /** Every board the game list may show a rank for; the first is this week's. */
  public static final String[] IDS = { WEEKLY_HIGH_SCORE, ALL_TIME_HIGH_SCORE };
  public static final String[] THIS_WEEK_NAMES = { WEEKLY_HIGH_SCORE };
  public static final String[] LAST_WEEK_NAMES = { WEEKLY_HIGH_SCORE + "_1" };
  public static final String[] ALL_TIME_NAMES = { ALL_TIME_HIGH_SCORE };

  private LeaderboardIds()
  {
  }
}
