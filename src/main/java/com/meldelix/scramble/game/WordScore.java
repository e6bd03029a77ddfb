package com.meldelix.scramble.game;

/**
 * The score of a word on a board: its letter points (letter bonuses applied), the product of
 * its word multipliers, the tile bonus that counted most, and its length bonus.
 * The total is letter points times word multiplier, plus the length bonus.
 */
public class WordScore {
    /**
     * Extra points for long words, by the number of tiles.
     */
    public enum LengthBonus {
        Five(5, 3),
        Six(6, 6),
        Seven(7, 10),
        Eight(8, 15);

        public final int mLength;
        public final int mBonus;

        LengthBonus(int length, int bonus) {
            mLength = length;
            mBonus = bonus;
        }

        /**
         * The bonus of the longest entry that the length reaches, 0 below five tiles.
         */
        public static int bonusForLength(int length) {
            int bonus = 0;
            for (LengthBonus lengthBonus : values()) {
                if (length >= lengthBonus.mLength) {
                    bonus = lengthBonus.mBonus;
                }
            }
            return bonus;
        }
    }

    public final int mBaseScore;
    public final int mWordMultiplier;
    public final BoardTile.Bonus mMaxBonus;
    public final int mLengthBonus;
    public final int mTotalScore;

    public WordScore(int baseScore, int wordMultiplier, BoardTile.Bonus maxBonus, int lengthBonus) {
        mBaseScore = baseScore;
        mWordMultiplier = wordMultiplier;
        mMaxBonus = maxBonus;
        mLengthBonus = lengthBonus;
        mTotalScore = baseScore * wordMultiplier + lengthBonus;
    }

    public int getTotalScore() {
        return mTotalScore;
    }

    @Override
    public String toString() {
        return String.format("%d x %d + %d = %d", mBaseScore, mWordMultiplier, mLengthBonus, mTotalScore);
    }
}
