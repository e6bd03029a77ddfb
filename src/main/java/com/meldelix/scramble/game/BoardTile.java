package com.meldelix.scramble.game;

/**
 * One tile of a {@link GameBoard}: its letter and its bonus.
 */
public class BoardTile {
    /**
     * A tile bonus. The board data writes it as one digit per tile, the ordinal: 0 None,
     * 1 DoubleLetter, 2 TripleLetter, 3 DoubleWord, 4 TripleWord.
     */
    public enum Bonus {
        None(1, 1),
        DoubleLetter(2, 1),
        TripleLetter(3, 1),
        DoubleWord(1, 2),
        TripleWord(1, 3);

        public final int mLetterMultiplier;
        public final int mWordMultiplier;

        Bonus(int letterMultiplier, int wordMultiplier) {
            mLetterMultiplier = letterMultiplier;
            mWordMultiplier = wordMultiplier;
        }

        /**
         * The bonus of one digit of a board's bonus string. Anything else is no bonus.
         */
        public static Bonus fromChar(char c) {
            final int ordinal = c - '0';
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : None;
        }
    }

    public final ScrambleLetter mScrambleLetter;
    public final Bonus mBonus;

    public BoardTile(ScrambleLetter scrambleLetter, Bonus bonus) {
        mScrambleLetter = scrambleLetter;
        mBonus = bonus;
    }
}
