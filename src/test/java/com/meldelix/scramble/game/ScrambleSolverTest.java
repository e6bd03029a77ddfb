/*
 * Runs ScrambleSolver over BasicGameRulesTest's 4x4 board. It checks each found word against the
 * dictionary and the board's geometry, then checks for certain words that must be present and one
 * that must be absent.
 */
package com.meldelix.scramble.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.game.rules.BasicGameRules;
import com.meldelix.scramble.game.rules.BasicGameRulesTest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Find all words: the solver returns dictionary words along legal paths, the Q tile as QU.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrambleSolverTest {

    @Test
    public void findsTheDictionaryWordsOnTheBoard() {
        GameBoard board = BasicGameRulesTest.board();
        List<BoardWord> found = new ScrambleSolver(new BasicGameRules(), board).findAllWords();

        Set<String> words = new HashSet<String>();
        for (BoardWord word : found) {
            words.add(word.mWord);
            assertTrue(word.mWord, ScrambleServices.getUtilityCenter().isValidWord(word.mWord.toLowerCase()));
            // The word's text must equal the letters read along its path, upper-cased, so the Q
            // tile counts as QU.
            assertTrue(word.mWord, word.mWord.equals(board.getWordFromPath(word.mPath).toUpperCase()));
            // The set has the path's size only when no tile repeats.
            Set<Integer> tiles = new HashSet<Integer>(word.mPath);
            assertTrue(word.mWord, tiles.size() == word.mPath.size());
            for (int i = 1; i < word.mPath.size(); i++) {
                int a = word.mPath.get(i - 1), b = word.mPath.get(i);
                // Tiles are numbered row by row on a 4-wide board, so index / 4 is the row and
                // index % 4 the column. For example, a step from 3 to 7 goes from row 0 to row 1
                // in column 3, which is legal.
                assertTrue(word.mWord, Math.abs(a / 4 - b / 4) <= 1 && Math.abs(a % 4 - b % 4) <= 1);
            }
        }
        // On this board, HOUSE runs along 0,1,2,3,7 and QUIT along 4,5,6.
        assertTrue(words.containsAll(Arrays.asList("HOUSE", "HOUSED", "QUIT", "QUITE", "IT")));
        // a word, but its O and R don't touch
        assertFalse(words.contains("HORSE"));
    }
}
