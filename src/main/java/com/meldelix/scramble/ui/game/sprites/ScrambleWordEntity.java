package com.meldelix.scramble.ui.game.sprites;

import com.meldelix.scramble.game.BoardWord;

/**
 * A word the player traced on the {@link ScrambleBoard}, with what became of it.
 */
public class ScrambleWordEntity {
    /**
     * How a traced word ended.
     */
    public enum WordState {
        /** not in the dictionary, or too short */
        Invalid,
        /** a new word: it scores */
        Valid,
        /** found before in this round: it does not score again */
        AlreadyFound
    }

    public final BoardWord mBoardWord;
    public WordState mWordState;

    public ScrambleWordEntity(BoardWord boardWord, WordState wordState) {
        mBoardWord = boardWord;
        mWordState = wordState;
    }
}
