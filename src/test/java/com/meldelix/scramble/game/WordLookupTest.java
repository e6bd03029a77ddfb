/*
 * Loads the DAWG dictionary from the app's assets and checks two ways of querying it. isWord looks
 * up a whole word; canAddLetterToPrefix takes one letter at a time, starting from DICT_ROOT_INDEX
 * and moving on to each result's mDestIndex.
 */
package com.meldelix.scramble.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldelix.scramble.game.WordLookup.WordLookupResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Is a word: the shipped dictionary answers words, non-words, prefixes and the QU tile.
 */
@RunWith(RobolectricTestRunner.class)
public class WordLookupTest {
    private WordLookup mLookup;

    @Before
    public void setUp() throws Exception {
        mLookup = new WordLookup(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getAssets().open("dictionaries/dictionary_en.dawg"));
    }

    /**
     * Steps from the root one letter at a time and stops at the first letter that leaves no
     * prefix. It returns the result for the last letter tried, or null for an empty string.
     */
    private WordLookupResult walk(String letters) {
        WordLookupResult result = null;
        int index = WordLookup.DICT_ROOT_INDEX;
        for (char c : letters.toCharArray()) {
            result = mLookup.canAddLetterToPrefix(index, c);
            if (!result.mIsPrefix) {
                break;
            }
            index = result.mDestIndex;
        }
        return result;
    }

    @Test
    public void answersWordsAndNonWords() {
        assertTrue(mLookup.isWord("HOUSE"));
        assertTrue(mLookup.isWord("QUIT"));
        assertFalse(mLookup.isWord("HOUSX"));
        assertFalse(mLookup.isWord("HOUS"));
        // upper-case only: ScrambleUtilityCenter upper-cases before asking
        assertFalse(mLookup.isWord("house"));
    }

    @Test
    public void walksPrefixesLetterByLetter() {
        // The walk accepts lower-case letters, unlike isWord.
        WordLookupResult prefix = walk("hous");
        assertTrue(prefix.mIsPrefix);
        assertFalse(prefix.mCompletesWord);
        assertTrue(walk("HOUSE").mCompletesWord);
        WordLookupResult none = walk("HOUSX");
        assertFalse(none.mIsPrefix);
        // A failed step reports destination index 0.
        assertEquals(0, none.mDestIndex);
        // the Q tile reads QU: words with a Q alone are not in the dictionary
        assertTrue(walk("QU").mIsPrefix);
        assertFalse(walk("QI").mIsPrefix);
    }
}
