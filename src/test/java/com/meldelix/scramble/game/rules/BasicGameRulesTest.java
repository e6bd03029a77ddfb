package com.meldelix.scramble.game.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.game.BoardTile;
import com.meldelix.scramble.game.GameBoard;
import com.meldelix.scramble.game.WordScore;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Score a word: letter and word bonuses, length bonus, and the flat score of a two-tile word, on a
 * board read from game data.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicGameRulesTest {
    // H O U S      TL . . .
    // Q I T E       . . . DW
    // A R N D
    // L M P Y
    private static final String GAME_DATA = "{\"bSize\":4,\"R_0\":{\"bLetters\":\"HOUSQITEARNDLMPY\",\"bBonus\":\"2000000300000000\"}}";

    public static GameBoard board() {
        return GameBoard.parseGameBoard(JsonUtils.parseObject(GAME_DATA), "R_0", 4);
    }

    @Test
    public void readsTheBoardFromGameData() {
        GameBoard board = board();
        assertEquals("QU", board.mTiles[4].mScrambleLetter.mLetter);
        assertEquals(BoardTile.Bonus.TripleLetter, board.mTiles[0].mBonus);
        assertEquals("HOUSE", board.getWordFromPath(Arrays.asList(0, 1, 2, 3, 7)));
        assertNull(GameBoard.parseGameBoard(JsonUtils.parseObject(GAME_DATA), "R_1", 4));
    }

    @Test
    public void scoresWithBonuses() {
        GameBoard board = board();
        BasicGameRules rules = new BasicGameRules();
        // (H 4 x 3 + O + U + S + E) x 2 + 3 for five tiles
        WordScore house = rules.calculateScore(board, Arrays.asList(0, 1, 2, 3, 7));
        assertEquals(35, house.getTotalScore());
        assertEquals(BoardTile.Bonus.DoubleWord, house.mMaxBonus);
        // QU I T E: four tiles, so no length bonus for its five letters
        assertEquals(26, rules.calculateScore(board, Arrays.asList(4, 5, 6, 7)).getTotalScore());
        // two tiles score a flat 1, times the word bonus
        assertEquals(1, rules.calculateScore(board, Arrays.asList(5, 6)).getTotalScore());
        assertEquals(2, rules.calculateScore(board, Arrays.asList(6, 7)).getTotalScore());
    }
}
