/*
 * Turns per-round board strings into the game data JSON text for a new game. toJsonString takes
 * the round count from the letter list, the turn count as rounds times players and the board size
 * from the first board's length, and fills any round without a bonus string with zeros. The key
 * constants are public, and WFGame reads totalGameTime back through KEY_TOTAL_GAME_TIME.
 */
package com.meldelix.scramble.datamodel;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The data of a new game, written as the game data JSON that WFGame keeps and the server stores:
 * {"numRounds","totalGameTime","remainingGameTime","numPlayers","bSize","numTurns","gameType",
 * "playerRoundBoard":{"R_0":{"bLetters","bBonus"},...}}. Each board string has one character per
 * cell; a missing bonus string means no bonuses ("0" per cell).
 */
public class GameData {
    public static final String KEY_NUM_ROUNDS = "numRounds";
    public static final String KEY_TOTAL_GAME_TIME = "totalGameTime";
    public static final String KEY_REMAINING_GAME_TIME = "remainingGameTime";
    public static final String KEY_NUM_PLAYERS = "numPlayers";
    public static final String KEY_BOARD_SIZE = "bSize";
    public static final String KEY_NUM_TURNS = "numTurns";
    public static final String KEY_GAME_TYPE = "gameType";
    public static final String KEY_PLAYER_ROUND_BOARD = "playerRoundBoard";
    public static final String KEY_ROUND_PREFIX = "R_";
    public static final String KEY_BOARD_LETTERS = "bLetters";
    public static final String KEY_BOARD_BONUS = "bBonus";

    private final GameData$GameType mGameType;
    private final int mTotalGameTime;
    private final int mNumPlayers;
    private final List<String> mBoardLetters;
    private final List<String> mBoardBonuses;

    public GameData(GameData$GameType gameType, int totalGameTime, int numPlayers,
            List<String> boardLetters, List<String> boardBonuses) {
        mGameType = gameType;
        mTotalGameTime = totalGameTime;
        mNumPlayers = numPlayers;
        mBoardLetters = boardLetters;
        mBoardBonuses = boardBonuses;
    }

    public int getNumRounds() {
        // A null letter list counts as zero rounds, so the JSON then has numRounds 0, numTurns 0,
        // an empty playerRoundBoard and no bSize key.
        return mBoardLetters == null ? 0 : mBoardLetters.size();
    }

    public String toJsonString() {
        JsonObject json = new JsonObject();
        int rounds = getNumRounds();
        json.addProperty(KEY_NUM_ROUNDS, rounds);
        json.addProperty(KEY_TOTAL_GAME_TIME, mTotalGameTime);
        json.addProperty(KEY_NUM_PLAYERS, mNumPlayers);
        json.addProperty(KEY_REMAINING_GAME_TIME, mTotalGameTime);
        // Every player plays every round once.
        json.addProperty(KEY_NUM_TURNS, rounds * mNumPlayers);
        // A null game type is written as Standard's value, 1.
        json.addProperty(KEY_GAME_TYPE, mGameType == null ? GameData$GameType.Standard.mValue : mGameType.mValue);
        JsonObject boards = new JsonObject();
        for (int i = 0; i < rounds; i++) {
            String letters = mBoardLetters.get(i);
            // The bonus list may be null or shorter than the letter list: with 3 boards and 1
            // bonus string, rounds 1 and 2 get generated zeros of their board's length.
            String bonus = mBoardBonuses != null && i < mBoardBonuses.size() ? mBoardBonuses.get(i) : null;
            if (bonus == null) {
                StringBuilder none = new StringBuilder();
                for (int c = 0; c < letters.length(); c++) {
                    none.append('0');
                }
                bonus = none.toString();
            }
            if (i == 0) {
                // Board size is the rounded square root of round 0's length: 16 letters give 4, 25
                // give 5, and 20 would round 4.47 down to 4; later boards are not measured.
                json.addProperty(KEY_BOARD_SIZE, (int) Math.round(Math.sqrt(letters.length())));
            }
            JsonObject board = new JsonObject();
            board.addProperty(KEY_BOARD_LETTERS, letters);
            board.addProperty(KEY_BOARD_BONUS, bonus);
            boards.add(KEY_ROUND_PREFIX + i, board);
        }
        json.add(KEY_PLAYER_ROUND_BOARD, boards);
        return json.toString();
    }
}
