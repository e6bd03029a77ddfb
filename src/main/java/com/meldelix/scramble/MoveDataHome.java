/*
 * Stores each game's moves in one SQLite table and its count of pending moves in another, with
 * both keyed by game id; getDatabase and the cursor readers come from DataHome. saveMove writes
 * the local row id back into the move, and later saves and deleteMove use that id to find the row.
 * deleteMoves and deleteAll clear both tables together, so a game's pending count goes away with
 * its moves.
 */
package com.meldelix.scramble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldelix.scramble.datamodel.WFMove;

import java.util.ArrayList;
import java.util.List;

/**
 * The moves of the current user's games, and per game how many moves made here still wait for
 * the server (the pending move count).
 */
public class MoveDataHome extends DataHome {
    private static final String TABLE = "moves";
    private static final String PENDING_TABLE = "pending_moves";
    /**
     * The local row id, which becomes the move's primary key; COL_MOVE_ID holds the server's id,
     * which may still be unset.
     */
    private static final String COL_ID = "_id";
    private static final String COL_MOVE_ID = "move_id";
    private static final String COL_GAME_ID = "game_id";
    private static final String COL_USER_ID = "user_id";
    private static final String COL_MOVE_INDEX = "move_index";
    private static final String COL_X1 = "x1";
    private static final String COL_TEXT = "text";
    private static final String COL_CREATED_AT = "created_at";
    private static final String COL_COUNT = "pending_count";

    @Override
    public void createTables() {
        getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COL_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_MOVE_ID + " INTEGER, " + COL_GAME_ID
                + " INTEGER NOT NULL, " + COL_USER_ID + " INTEGER, " + COL_MOVE_INDEX + " INTEGER, "
                + COL_X1 + " INTEGER, " + COL_TEXT + " TEXT, " + COL_CREATED_AT + " INTEGER)");
        // Serves the per-game look-ups in getMoves and deleteMoves.
        getDatabase().execSQL("CREATE INDEX IF NOT EXISTS moves_game ON " + TABLE + " (" + COL_GAME_ID + ")");
        // game_id is the primary key, so each game has at most one count; setPendingMoveCount
        // relies on this for its replace.
        getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + PENDING_TABLE + " (" + COL_GAME_ID
                + " INTEGER PRIMARY KEY, " + COL_COUNT + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void dropTables() {
        getDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE);
        getDatabase().execSQL("DROP TABLE IF EXISTS " + PENDING_TABLE);
    }

    @Override
    public void deleteAll() {
        getDatabase().delete(TABLE, null, null);
        getDatabase().delete(PENDING_TABLE, null, null);
    }

    /**
     * The game's moves by move index.
     */
    public List<WFMove> getMoves(long gameId) {
        List<WFMove> moves = new ArrayList<WFMove>();
        Cursor c = getDatabase().query(TABLE, null, COL_GAME_ID + " = ?", new String[] {String.valueOf(gameId)},
                null, null, COL_MOVE_INDEX + ", " + COL_ID);
        try {
            while (c.moveToNext()) {
                moves.add(new WFMove(getInt(c, COL_ID), getLong(c, COL_MOVE_ID), getLong(c, COL_GAME_ID),
                        getLong(c, COL_USER_ID), getInt(c, COL_MOVE_INDEX), getInt(c, COL_X1),
                        getString(c, COL_TEXT), getDate(c, COL_CREATED_AT)));
            }
        } finally {
            c.close();
        }
        return moves;
    }

    /**
     * Stores a new move (setting its primary key), or updates the stored one (primary key > 0,
     * e.g. when the server gave it a move id).
     */
    public synchronized void saveMove(WFMove move) {
        ContentValues values = new ContentValues();
        values.put(COL_MOVE_ID, move.getMoveId());
        values.put(COL_GAME_ID, move.getGameId());
        values.put(COL_USER_ID, move.getUserId());
        values.put(COL_MOVE_INDEX, move.getMoveIndex());
        values.put(COL_X1, move.getX1());
        values.put(COL_TEXT, move.getText());
        values.put(COL_CREATED_AT, toMillis(move.getCreatedAt()));
        // An update that matches no row falls through to the insert. For example, a move with
        // primary key 7 whose row deleteMoves removed is inserted again and gets a new key.
        if (move.getPrimaryKey() > 0
                && getDatabase().update(TABLE, values, COL_ID + " = ?",
                        new String[] {String.valueOf(move.getPrimaryKey())}) > 0) {
            return;
        }
        // insertOrThrow returns the new row id as a long, which is narrowed to the int primary
        // key.
        move.setPrimaryKey((int) getDatabase().insertOrThrow(TABLE, null, values));
    }

    public void deleteMove(WFMove move) {
        getDatabase().delete(TABLE, COL_ID + " = ?", new String[] {String.valueOf(move.getPrimaryKey())});
    }

    public void deleteMoves(long gameId) {
        getDatabase().delete(TABLE, COL_GAME_ID + " = ?", new String[] {String.valueOf(gameId)});
        // The game's pending count is removed along with its moves.
        getDatabase().delete(PENDING_TABLE, COL_GAME_ID + " = ?", new String[] {String.valueOf(gameId)});
    }

    public void setPendingMoveCount(long gameId, int count) {
        ContentValues values = new ContentValues();
        values.put(COL_GAME_ID, gameId);
        values.put(COL_COUNT, count);
        // Inserts the game's first count, or replaces the existing row so the new count overwrites
        // the old one.
        getDatabase().insertWithOnConflict(PENDING_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int getPendingMoveCount(long gameId) {
        Cursor c = getDatabase().query(PENDING_TABLE, new String[] {COL_COUNT}, COL_GAME_ID + " = ?",
                new String[] {String.valueOf(gameId)}, null, null, null);
        try {
            // A game with no row, whether never set or already deleted, counts as 0 pending moves.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
