package com.meldelix.scramble.datamodel;

import com.meldelix.scramble.game.BoardTile;
import com.meldelix.scramble.game.GameBoard;
import com.meldelix.scramble.game.ScrambleLetter;

/**
 * A round's board as the game data stores it: "bLetters" holds one letter per tile and "bBonus"
 * one digit per tile (see {@link BoardTile.Bonus}), both row by row, e.g. "TOSSMEOHANRUSTIT" and
 * "0010030000030000" for a 4x4 board.
 */
public class PlayerRoundBoard {
    private final String mLetters;
    private final String mBonuses;

    public PlayerRoundBoard(String letters, String bonuses) {
        mLetters = letters;
        mBonuses = bonuses;
    }

    /**
     * A board of size x size tiles. A missing or short bonus string leaves the rest without bonus.
     */
    public GameBoard toGameBoard(int size) {
        final BoardTile[] tiles = new BoardTile[size * size];
        for (int i = 0; i < tiles.length; i++) {
            final BoardTile.Bonus bonus = (mBonuses != null && i < mBonuses.length())
                    ? BoardTile.Bonus.fromChar(mBonuses.charAt(i)) : BoardTile.Bonus.None;
            tiles[i] = new BoardTile(ScrambleLetter.fromChar(mLetters.charAt(i)), bonus);
        }
        return new GameBoard(size, tiles);
    }
}
