/*
 * A SQLite store for WFGame objects, built on DataHome's database and column readers. createTables
 * defines one games table keyed by an autoincrement _id, with game_id unique. saveGame writes
 * every field of a game as a row, and fromCursor reads the same columns back. A new field must
 * therefore be added to createTables, saveGame and fromCursor together. All reads go through
 * query, which returns rows ordered by _id.
 */
package com.meldelix.scramble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's games, one row per game id.
 */
public class GameDataHome extends DataHome {
    private static final String TABLE = "games";
    private static final String COL_ID = "_id";
    private static final String COL_GAME_ID = "game_id";
    private static final String COL_CREATED_AT = "created_at";
    private static final String COL_UPDATED_AT = "updated_at";
    private static final String COL_CREATED_BY = "created_by_user_id";
    private static final String COL_OPPONENT_ID = "opponent_id";
    private static final String COL_OPPONENT_NAME = "opponent_name";
    private static final String COL_DISPLAY_STATE = "display_state";
    private static final String COL_UNVIEWED_NUDGES = "unviewed_nudges";
    private static final String COL_VIEWED = "viewed_display_state";
    private static final String COL_LANGUAGE = "language";
    private static final String COL_UNREAD_CHATS = "unread_chats";
    private static final String COL_MATCHMAKING = "matchmaking";
    private static final String COL_TIME_OF_LAST_MOVE = "time_of_last_move";
    private static final String COL_DECLINED = "declined_by_opponent";
    private static final String COL_GAME_DATA = "game_data";
    private static final String COL_EXPIRES_AT = "expires_at";
    private static final String COL_DAILY_CHALLENGE_ID = "daily_challenge_id";
    private static final String COL_CREATE_TYPE = "create_type";
    private static final String COL_DAYS_LEFT = "days_left";

    @Override
    public void createTables() {
        // IF NOT EXISTS leaves an existing table and its rows in place, so a changed column list
        // takes effect only after dropTables.
        getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COL_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_GAME_ID + " INTEGER NOT NULL UNIQUE, "
                + COL_CREATED_AT + " INTEGER, " + COL_UPDATED_AT + " INTEGER, " + COL_CREATED_BY + " INTEGER, "
                + COL_OPPONENT_ID + " INTEGER, " + COL_OPPONENT_NAME + " TEXT, " + COL_DISPLAY_STATE + " TEXT, "
                + COL_UNVIEWED_NUDGES + " INTEGER, " + COL_VIEWED + " INTEGER, " + COL_LANGUAGE + " TEXT, "
                + COL_UNREAD_CHATS + " INTEGER, " + COL_MATCHMAKING + " INTEGER, " + COL_TIME_OF_LAST_MOVE
                + " INTEGER, " + COL_DECLINED + " INTEGER, " + COL_GAME_DATA + " TEXT, "
                + COL_EXPIRES_AT + " INTEGER, " + COL_DAILY_CHALLENGE_ID + " INTEGER, " + COL_CREATE_TYPE
                + " TEXT, " + COL_DAYS_LEFT + " INTEGER)");
    }

    @Override
    public void dropTables() {
        getDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE);
    }

    @Override
    public void deleteAll() {
        // Removes every row but keeps the table, and the AUTOINCREMENT counter is not reset, so
        // new _id values continue above the old ones.
        getDatabase().delete(TABLE, null, null);
    }

    private static WFGame fromCursor(Cursor c) {
        // The arguments must follow WFGame's constructor order. The display state is stored as the
        // enum's name() and read back through fromName, so the two must stay in step.
        return new WFGame(getInt(c, COL_ID), getLong(c, COL_GAME_ID), getDate(c, COL_CREATED_AT),
                getDate(c, COL_UPDATED_AT), getLong(c, COL_CREATED_BY), getLong(c, COL_OPPONENT_ID),
                getString(c, COL_OPPONENT_NAME), WFGame$WFGameDisplayState.fromName(getString(c, COL_DISPLAY_STATE)),
                getInt(c, COL_UNVIEWED_NUDGES), getBoolean(c, COL_VIEWED), getString(c, COL_LANGUAGE),
                getInt(c, COL_UNREAD_CHATS), getBoolean(c, COL_MATCHMAKING), getLong(c, COL_TIME_OF_LAST_MOVE),
                getBoolean(c, COL_DECLINED), getString(c, COL_GAME_DATA), getDate(c, COL_EXPIRES_AT),
                getInt(c, COL_DAILY_CHALLENGE_ID),
                getString(c, COL_CREATE_TYPE), getInt(c, COL_DAYS_LEFT));
    }

    private List<WFGame> query(String selection, String[] args) {
        List<WFGame> games = new ArrayList<WFGame>();
        // A null column list selects every column. Updates keep a row's _id, so ordering by _id
        // gives the order in which games were first stored.
        Cursor c = getDatabase().query(TABLE, null, selection, args, null, null, COL_ID);
        try {
            while (c.moveToNext()) {
                games.add(fromCursor(c));
            }
        } finally {
            // The cursor is closed even when fromCursor throws.
            c.close();
        }
        return games;
    }

    /**
     * Null when the game isn't stored.
     */
    public WFGame getGame(long gameId) {
        List<WFGame> games = query(COL_GAME_ID + " = ?", new String[] {String.valueOf(gameId)});
        // game_id is UNIQUE, so at most one row can match.
        return games.isEmpty() ? null : games.get(0);
    }

    /**
     * Every game that isn't HIDDEN, in the order they were stored.
     */
    public List<WFGame> getGames() {
        // In SQL a comparison with NULL is never true, so the IS NULL clause is what keeps rows
        // that have no display state.
        return query(COL_DISPLAY_STATE + " IS NULL OR " + COL_DISPLAY_STATE + " != ?",
                new String[] {WFGame$WFGameDisplayState.HIDDEN.name()});
    }

    /**
     * Stores the game as it is now (a game of that id is replaced) and sets its primary key.
     */
    public synchronized void saveGame(WFGame game) {
        ContentValues values = new ContentValues();
        values.put(COL_GAME_ID, game.getGameId());
        values.put(COL_CREATED_AT, toMillis(game.getCreatedAt()));
        values.put(COL_UPDATED_AT, toMillis(game.getUpdatedAt()));
        values.put(COL_CREATED_BY, game.getCreatedByUserId());
        values.put(COL_OPPONENT_ID, game.getOpponentId());
        values.put(COL_OPPONENT_NAME, game.getOpponentName());
        // name() needs a display state, so a game without one cannot be saved.
        values.put(COL_DISPLAY_STATE, game.getDisplayState().name());
        values.put(COL_UNVIEWED_NUDGES, game.getNumUnviewedNudges());
        values.put(COL_VIEWED, game.hasViewedCurrentDisplayState() ? 1 : 0);
        values.put(COL_LANGUAGE, game.getLanguage());
        values.put(COL_UNREAD_CHATS, game.getNumberOfUnreadChatMessages());
        values.put(COL_MATCHMAKING, game.isMatchMaking() ? 1 : 0);
        values.put(COL_TIME_OF_LAST_MOVE, game.getTimeOfLastMove());
        values.put(COL_DECLINED, game.isDeclinedByOpponent() ? 1 : 0);
        values.put(COL_GAME_DATA, game.getGameData());
        values.put(COL_EXPIRES_AT, toMillis(game.getExpiresAt()));
        values.put(COL_DAILY_CHALLENGE_ID, game.getDailyChallengeId());
        values.put(COL_CREATE_TYPE, game.getCreateTypeName());
        values.put(COL_DAYS_LEFT, game.getDaysLeft());
        SQLiteDatabase db = getDatabase();
        // Looks the game up by game id to choose between update and insert. Because the method is
        // synchronized, two saves of the same new game on this instance cannot both reach the
        // insert, which the UNIQUE constraint would reject.
        WFGame stored = getGame(game.getGameId());
        if (stored != null) {
            db.update(TABLE, values, COL_ID + " = ?", new String[] {String.valueOf(stored.getPrimaryKey())});
            // The object takes the existing _id so that it matches its row.
            game.setPrimaryKey(stored.getPrimaryKey());
        } else {
            // insertOrThrow throws on failure instead of returning -1, and the long row id is
            // narrowed to int.
            game.setPrimaryKey((int) db.insertOrThrow(TABLE, null, values));
        }
    }

    public void deleteGame(long gameId) {
        // If no game has that id, no row is deleted.
        getDatabase().delete(TABLE, COL_GAME_ID + " = ?", new String[] {String.valueOf(gameId)});
    }
}
