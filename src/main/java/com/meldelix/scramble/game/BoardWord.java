package com.meldelix.scramble.game;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.game.rules.BasicGameRules;
import com.meldelix.scramble.game.rules.GameRules;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BoardWord is a word that exists on a Board and can be evaluated for {@Score points}
 * It is immutable (excluding the score)
 */
public class BoardWord implements Comparable<BoardWord> {
    private static final String LOG_TAG = BoardWord.class.getSimpleName();

    /**
     * Orders words by ascending total score, the same order as compareTo, so both words must have
     * a non-null score.
     */
    public static final Comparator<BoardWord> SCORE_COMPARATOR = new Comparator<BoardWord>() {
        @Override
        public int compare(BoardWord lhs, BoardWord rhs) {
            return lhs.compareTo(rhs);
        }
    };

    public final String mWord;
    public final List<Integer> mPath;
    public WordScore mWordScore;

    /**
     * BoardWord constructor.
     *
     * @param word  The word string.
     * @param path  The list of indices describing the word's path through the board.
     * @param score The word's score.
     * @pre word != null && path != null
     */
    public BoardWord(@NonNull String word, @NonNull List<Integer> path, @Nullable WordScore score) {
        // Stored upper-cased with Locale.US, so ScrambleMove.getWord and the serialized JSON keys
        // match whatever the device locale. The path list is kept by reference, not copied.
        mWord = word.toUpperCase(Locale.US);
        mPath = path;
        mWordScore = score;
    }

    /**
     * Placeholder word whose path visits every index from 0 to 15 once. The word is stored as
     * "FOOBAR".
     */
    public static BoardWord getDummyWord() {
        final List<Integer> path = new ArrayList<Integer>();
        for (int i = 0; i < 16; i++) {
            path.add(i);
        }

        final WordScore score = new WordScore(4,
                0,
                BoardTile.Bonus.None,
                0);
        return new BoardWord("foobar", path, score);

    }

    /**
     * The number of characters in the string.
     *
     * @return The number of characters in the string, or zero if the word is empty.
     */
    public int getWordLength() {
        return (mWord == null ? 0 : mWord.length());
    }

    /**
     * Description of this object for easier debugging.
     *
     * @return A description of the object.
     */
    @Override
    public String toString() {
        return String.format("<BoardWord (%s): %s:%s>",
                mWordScore,
                mWord,
                mPath);
    }

    /**
     * Accessor for the BoardWord's score.
     *
     * @return The BoardWord's score.
     */
    public WordScore getWordScore() {
        return mWordScore;
    }

    /**
     * Mutator for the BoardWord's score
     */
    public void setWordScore(WordScore score) {
        mWordScore = score;
    }

    /**
     * Accessor for the BoardWord's string
     *
     * @return The BoardWord's string.
     */
    public String getWordString() {
        return mWord;
    }


    /*
        Comparable compares two BoardWords based on their score
    */
    @Override
    public int compareTo(@NonNull BoardWord another) {
        // Ascending by total score. Both this word and the other must have a score set; a null
        // score throws NullPointerException.
        return (Integer.valueOf(mWordScore.getTotalScore())).compareTo(Integer.valueOf(another.mWordScore.getTotalScore()));
    }

    ///////////////////////////
    //// parsing/serializing //
    ///////////////////////////

    /**
     * Parses a JSON representing a single word into a {@BoardWord}
     *
     * @param board A {@GameBoard} to which the word corresponds. If not null, the board is used
     *              to calculate the word's score. If null, no score is parsed.
     * @param json  A JSON string created from a call to a <code>serialize...()</code> method.
     * @return the BoardWord parsed from the JSON or null on parsing error
     */
    @Nullable
    public static BoardWord parseBoardWord(@Nullable final GameBoard board,
                                           @NonNull String json) {
        // Returns the first word the object yields. Returns null if the JSON is malformed or has
        // no entries. Scores use BasicGameRules because no rules are passed.
        BoardWord result = null;
        try {
            List<BoardWord> words = BoardWord.parseBoardWords(
                    board,
                    JsonUtils.parseObject(json),
                    null);
            if (words != null && words.size() > 0) {
                result = words.get(0);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return result;
    }

    /**
     * Parses a JSON string into a list of {@link BoardWord}.
     *
     * @param board A board to which the words correspond. The words' scores are evaluated using
     *              this board. If null, no score is parsed.
     * @param plist A JSON string created from a call to <code>serializeBoardWordsToString(...)</code>.
     * @return The parsed words, or null on failure.
     */
    @Nullable
    public static List<BoardWord> parseBoardWords(@Nullable final GameBoard board,
                                                  @NonNull String plist) {
        // Any parse failure is logged and returns null, not an empty list.
        List<BoardWord> words = null;
        try {
            JsonObject dict = JsonUtils.parseObject(plist);
            words = BoardWord.parseBoardWords(board, dict, null);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return words;
    }

    /**
     * Parses a Json object into a list of {@link BoardWord}.
     *
     * @param board A board to which the words correspond. The words' scores are evaluated using
     *              this board. If null, no score is parsed.
     * @param xml   A Json object mapping each word to its path.
     * @return The parsed words, or null on failure.
     */
    @Nullable
    public static List<BoardWord> parseBoardWords(@Nullable final GameBoard board,
                                                  @Nullable final JsonObject xml,
                                                  @Nullable final GameRules rules) {
        // Each entry maps a word to a path string with one letter per tile index, 'a' being 0. A
        // null object returns null and an empty object gives an empty list. Any exception drops
        // the whole list and returns null rather than a partial one.
        List<BoardWord> words = null;
        try {
            GameRules myRules = rules;
            if (myRules == null) {
                myRules = new BasicGameRules();
            }

            if (xml != null) {
                Set<Map.Entry<String, JsonElement>> set =
                        xml.entrySet();
                words = new ArrayList<BoardWord>(set.size());
                for (Map.Entry e : set) {
                    String word = (String) e.getKey();
                    // Lower-casing undoes the upper-casing done when writing, so 'F' and 'f' both
                    // mean index 5.
                    String path = ((JsonElement) e.getValue()).getAsString().toLowerCase(Locale.US);
                    List<Integer> pathIndices = new ArrayList<Integer>(path.length());

                    for (int i = 0; i < path.length(); i++) {
                        char c = path.charAt(i);

                        // Offsets from 'a' (97): 'a' is 0 and 'p' is 15. U+0131 dotless i (305)
                        // gives 208 and U+0307 combining dot above (775) gives 678. These come
                        // from Turkish-locale case mapping of 'i' and 'I'; the two cases below
                        // restore index 8.
                        int pathIndex = c - 97;

                        // A dotless i maps to the index of i
                        if (pathIndex == 208) {
                            pathIndex = 8;
                        } else {
                            // Skip a combining dot above
                            if (pathIndex == 678) {
                                continue;
                            }
                        }
                        pathIndices.add(pathIndex);
                    }

                    // Without a board the word stays unscored, and ScrambleMove.addWord then
                    // leaves it out of the total.
                    WordScore score = null;
                    if (board != null) {
                        score = myRules.calculateScore(board, pathIndices);
                    }
                    BoardWord boardWord = new BoardWord(word, pathIndices, score);
                    words.add(boardWord);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            words = null;
        }
        return words;
    }

    @Nullable
    public static List<List<BoardWord>> parseBoardWordsLists(@Nullable String json,
                                                             @Nullable final GameRules rules) {
        List<List<BoardWord>> lists = null;
        try {
            if (json != null) {
                JsonObject dict = JsonUtils.parseObject(json);
                JsonArray array = JsonUtils.getJsonArray(dict, "boardWordsList");
                // A missing "boardWordsList" array gives an empty list, while a null json gives
                // null.
                int listCount = (array == null ? 0 : array.size());
                lists = new ArrayList<List<BoardWord>>(listCount);
                for (int i = 0; i < listCount; i++) {
                    JsonObject xml = array.get(i).getAsJsonObject();
                    // Always parsed without a board, so every word in these lists is unscored.
                    List<BoardWord> list = parseBoardWords(null, xml, rules);
                    lists.add(list);

                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            lists = null;
        }

        return lists;
    }


    /**
     * Produces a JSONObject representation of the given wordList.
     *
     * @param wordList A list of {@BoardWord} to serialize. The words should already be the valid path.
     * @return A JSON object generated from the given words, or null on failure.
     * @pre wordList != null
     */
    @Nullable
    public static JSONObject serializeBoardWordsToJSONObject(@NonNull List<BoardWord> wordList) {
        JSONObject jsonObject = null;

        // Work on a copy of the wordList
        final List<BoardWord> myWordList = new ArrayList<BoardWord>(wordList);

        try {
            jsonObject = new JSONObject();

            for (BoardWord boardWord : myWordList) {
                // Null words and words without a path are skipped. Keys are the upper-case word
                // text, so two entries for the same word keep only the later path.
                if (boardWord != null && boardWord.mPath != null) {
                    List<Integer> pathIndices = boardWord.mPath;
                    StringBuilder pathString = new StringBuilder(pathIndices.size());
                    // Compose the path into a string
                    for (int i = 0; i < pathIndices.size(); i++) {
                        // Inverse of the parser's mapping: index 0 becomes 'a', then the string is
                        // upper-cased. For example, path [0, 4, 5] is written "AEF".
                        char c = (char) (pathIndices.get(i) + 97);
                        pathString.append(c);
                    }
                    jsonObject.put(boardWord.mWord.toUpperCase(Locale.US), pathString.toString().toUpperCase(Locale.US));
                }
            }

        } catch (JSONException e) {
            Crashlytics.logException(e);
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Produces a JSON string representation of the given wordLists.
     *
     * @param wordLists A list of lists of {@link BoardWord} to serialize.
     * @return A JSON object string holding the WORD:PATH pairs of each list under "boardWordsList".
     * Returns null on failure.
     * @pre wordList != null
     */
    @Nullable
    public static String serializeBoardWordsListsToString(@NonNull List<List<BoardWord>> wordLists) {
        String plistString = null;

        // Make a copy of the lists
        final List<List<BoardWord>> myWordLists = new ArrayList<List<BoardWord>>(wordLists);

        try {
            JSONArray array = new JSONArray();

            for (List<BoardWord> wordList : myWordLists) {
                // A list that fails to serialize is added as a null element instead of aborting
                // the remaining lists.
                JSONObject json = serializeBoardWordsToJSONObject(wordList);
                array.put(json);
            }

            JSONObject json = new JSONObject();
            // Same key that parseBoardWordsLists reads back.
            json.put("boardWordsList", array);
            plistString = json.toString();
        } catch (JSONException e) {
            Crashlytics.logException(e);
        }

        return plistString;
    }

    /**
     * Produces a JSON string representation of the given wordList.
     *
     * @param wordList A list of {@link BoardWord} to serialize.
     * @return A JSON object string of the WORD:PATH pairs in wordList, or an empty JSON object
     * on failure.
     * @pre wordList != null
     */
    public static String serializeBoardWordsToString(@NonNull List<BoardWord> wordList) {
        String result = null;
        JSONObject wordsJSON = serializeBoardWordsToJSONObject(wordList);
        // Never returns null: a serialization failure yields "{}".
        if (wordsJSON == null) {
            wordsJSON = new JSONObject();
        }
        result = wordsJSON.toString();

        return result;
    }

    /**
     * Produces a JSON string representation of the given word.
     *
     * @param word A {@link BoardWord} to serialize. The word should already be the valid path.
     * @return A JSON object string of the WORD:PATH pair, or an empty JSON object on failure.
     */
    public static String serializeBoardWordToString(@NonNull BoardWord word) {
        // Example: word "cat" with path [0, 1, 5] serializes to {"CAT":"ABF"}.
        List<BoardWord> words = new ArrayList<BoardWord>(1);
        words.add(word);
        return serializeBoardWordsToString(words);
    }

}
