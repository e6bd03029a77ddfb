/*
 * Wraps a user with tournament data: level, skill rating, a bot flag and a JSON object of
 * per-table stats. The copying constructor takes identity fields from any user, and takes the
 * tournament fields too when the source is already a tournament player. The stat getters read one
 * numeric key from a table's object and fall back to zero. The increment creates a table's entry
 * on demand, and the static parser turns each stats key into a table.
 */
package com.meldelix.scramble.appmodel.tournaments;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A player as tournaments see them: the user plus level, skill rating, whether a bot plays for
 * them, and all-time stats per table ({"<table name>":{"first_place_wins","points_per_round",
 * "points_per_word","words_per_round","total_wins","tickets_won"}}).
 */
public class TournamentPlayer extends WFUser {
    public long mLevel = 1L;
    public long mSkillRating;
    public boolean mIsBot;
    public JsonObject mTableStats = new JsonObject();

    public TournamentPlayer(WFUser user) {
        super(user.getUserId(), user.getName());
        setFirstName(user.getFirstName());
        setLastName(user.getLastName());
        setFacebookId(user.getFacebookId());
        setGwfImageUrl(user.getGwfImageUrl());
        setMeldelixAccountId(user.getMeldelixAccountId());
        if (user instanceof TournamentPlayer) {
            TournamentPlayer player = (TournamentPlayer) user;
            mLevel = player.mLevel;
            mSkillRating = player.mSkillRating;
            mIsBot = player.mIsBot;
            // Assigns the same JsonObject reference, so an increment made through either player
            // shows in both.
            mTableStats = player.mTableStats;
        }
    }

    public long getLevel() {
        return mLevel;
    }

    public boolean isBotPlayer() {
        return mIsBot;
    }

    private JsonObject getStats(String tableName) {
        return tableName != null ? JsonUtils.getJsonObject(mTableStats, tableName) : null;
    }

    private double getStat(String tableName, String key) {
        JsonObject stats = getStats(tableName);
        JsonElement value = stats != null ? stats.get(key) : null;
        // A null table name, a missing table, a missing key or a non-primitive value all yield 0.0
        // rather than an error.
        return value != null && value.isJsonPrimitive() ? value.getAsDouble() : 0.0;
    }

    public int getAllTime1stPlaceWins(String tableName) {
        // The cast truncates toward zero, so a stored 3.9 reads as 3.
        return (int) getStat(tableName, "first_place_wins");
    }

    public float getAllTimePointsPerRound(String tableName) {
        return (float) getStat(tableName, "points_per_round");
    }

    public float getAllTimePointsPerWord(String tableName) {
        return (float) getStat(tableName, "points_per_word");
    }

    public float getAllTimeWordsPerRound(String tableName) {
        return (float) getStat(tableName, "words_per_round");
    }

    public int getAllTimeTotalWins(String tableName) {
        return (int) getStat(tableName, "total_wins");
    }

    public int getAllTimeTicketsWon(String tableName) {
        return (int) getStat(tableName, "tickets_won");
    }

    /**
     * Counts a tournament won at the table before the server's stats say so.
     */
    public void incrementAllTime1stPlaceWins(String tableName) {
        if (tableName == null) {
            return;
        }
        JsonObject stats = getStats(tableName);
        if (stats == null) {
            stats = new JsonObject();
            // The new object is attached to mTableStats before the count is written into it, so
            // the write below lands in the player's stats.
            mTableStats.add(tableName, stats);
        }
        // With no prior entry the getter reads 0 and the count becomes 1; a stored 4 becomes 5.
        stats.addProperty("first_place_wins", getAllTime1stPlaceWins(tableName) + 1);
    }

    /**
     * The tables the player has stats on.
     */
    public static List<TournamentTable> parseTournamentTables(TournamentPlayer player) {
        List<TournamentTable> tables = new ArrayList<TournamentTable>();
        if (player != null) {
            for (Map.Entry<String, JsonElement> entry : player.mTableStats.entrySet()) {
                JsonObject table = new JsonObject();
                // The stats key is the only table data available here, so it serves as both the id
                // and the name.
                table.addProperty("id", entry.getKey());
                table.addProperty("name", entry.getKey());
                tables.add(new TournamentTable(table));
            }
        }
        return tables;
    }
}
