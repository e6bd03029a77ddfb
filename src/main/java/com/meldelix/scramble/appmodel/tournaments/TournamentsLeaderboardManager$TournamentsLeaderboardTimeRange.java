package com.meldelix.scramble.appmodel.tournaments;

/**
 * The periods the tournament leaderboards cover.
 */
public enum TournamentsLeaderboardManager$TournamentsLeaderboardTimeRange {
    TODAY,
    THIS_WEEK,
    THIS_MONTH
}
