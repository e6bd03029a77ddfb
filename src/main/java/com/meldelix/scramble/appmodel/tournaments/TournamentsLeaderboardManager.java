package com.meldelix.scramble.appmodel.tournaments;

import java.util.Locale;

/**
 * Names the server's tournament leaderboards: one per table and period.
 */
public class TournamentsLeaderboardManager {

    public String getTournamentLeaderboardName(String tableName, TournamentsLeaderboardManager$TournamentsLeaderboardTimeRange timeRange) {
        return "tournament_" + tableName + "_" + timeRange.name().toLowerCase(Locale.US);
    }
}
