package com.meldelix.scramble.game;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.datamodel.PlayerRoundBoard;
import com.meldelix.scramble.game.rules.GameRules;

import java.util.List;

/**
* This is a representation of a Scramble {@Board}.
* It is comprised of a size and a set of n^2 {@BoardTile} which represent the letters on the board
*/
public class GameBoard {
    public static final String LOG_TAG = GameBoard.class.getSimpleName();

    public final int mSize;
    /**
     * Row-major, mSize tiles per row, so row r and column c is index r * mSize + c. toString
     * starts a new line every mSize tiles.
     */
    public final BoardTile[] mTiles;

    /**
     * A new board.
     *
     * @param size  The size of the board.
     * @param tiles The array of board tiles. The array is used as is, not copied.
     */
    public GameBoard(int size, BoardTile[] tiles) {
        mSize = size;
        mTiles = tiles;
    }

    /**
     * Given a path, create and return a word string.  No validating is done here.
     * It's assumed that the path represents a legal valid word.
     */
    public String getWordFromPath(@NonNull List<Integer> path) {
        StringBuilder sb = new StringBuilder();

        int size = path.size();
        for (int i = 0; i < size; i++) {
            int index = path.get(i);
            // Every path index must lie within mTiles, or this throws
            // ArrayIndexOutOfBoundsException.
            BoardTile tile = mTiles[index];
            sb.append(tile.mScrambleLetter.mLetter);
        }

        return sb.toString();
    }

    /**
     * Given a path, create and return a BoardWord.  No validating is done here.
     * It's assumed that the path represents a legal valid word.
     */
    @NonNull
    public BoardWord getBoardWord(@NonNull final GameRules rules,
                                  @NonNull List<Integer> path) {
        // The path list is shared with the returned word, not copied, and is scored with the given
        // rules.
        return new BoardWord(getWordFromPath(path), path, rules.calculateScore(this, path));
    }

    /**
     * create a dummy board
     */
    public static GameBoard dummyBoard(int size) {
        // size * size tiles, all Z with no bonus; size 4 gives 16 tiles.
        final BoardTile[] tiles = new BoardTile[size * size];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = new BoardTile(ScrambleLetter.Z, BoardTile.Bonus.None);
        }
        return new GameBoard(size, tiles);
    }

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();

        for (int i = 0; i < mTiles.length; i++) {
            BoardTile tile = mTiles[i];

            if (i % mSize == 0) {
                string.append("\n");
                string.append("    ");
            }
            string.append(String.format(" %s", tile.mScrambleLetter.mLetter));
        }

        return string.toString();
    }

    //////////////////////
    /// Parsing/serializing
    //////////////////////

    /*
     * Reads the board stored under the given key, built from its "bLetters" and "bBonus" strings.
     * Returns null if there is no board under that key.
     */
	@Nullable
	public static GameBoard parseGameBoard(JsonObject gameData, 
									       String keyPrefix,
									       int boardSize) {
		GameBoard gameBoard = null;

		JsonObject xml = JsonUtils.getJsonObject(gameData, keyPrefix);
		// A missing key logs the whole game data and returns null instead of throwing.
		if (xml != null) {
			final String keys = "bLetters";
			final String bonusKey = "bBonus";

			String boardInt = JsonUtils.getString(xml, keys);
			String boardBonus = JsonUtils.getString(xml, bonusKey);
			PlayerRoundBoard myBoard = new PlayerRoundBoard(boardInt, boardBonus);

			gameBoard = myBoard.toGameBoard(boardSize);
		} else {
			Crashlytics.logException(new IllegalStateException("no board for " + keyPrefix + " in " + gameData));
		}

		return gameBoard;
	}

}
