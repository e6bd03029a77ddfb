package com.meldelix.scramble.game.rules;

import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.game.BoardWord;
import com.meldelix.scramble.game.BoostType;
import com.meldelix.scramble.game.GameBoard;
import com.meldelix.scramble.game.WordScore;
import com.meldelix.scramble.ui.game.sprites.ScrambleBoard;
import com.meldelix.scramble.ui.game.sprites.ScrambleWordEntity.WordState;

import java.util.List;

/**
 * The rules of a Scramble round: which words and boosts count, how a word scores, and hooks the
 * round calls as it goes.
 */
public interface GameRules {
    void init(GameManager owner, ScrambleBoard board);

    boolean isWordValid(BoardWord word);

    boolean isBoostValid(BoostType boost);

    /**
     * Scores the word that the tile indices trace on the board.
     */
    WordScore calculateScore(GameBoard gameBoard, List<Integer> tiles);

    int adjustMinimumWordLength(int currentMinimum);

    void onGameTimerTick(int count);

    void onWordCompleted(WordState wordState);
}
