/*
 * Models one player's move. A move is either an action type that carries no data (decline, game
 * over, resign, draw) or a submit that carries energy costs, found words, a score and best-word
 * figures. Words go through addWord, which keeps the score, longest word and highest-scoring word
 * in step and replaces an earlier entry with the same string. buildFromWFMove picks the type from
 * the WFMove's x1 character; otherwise it parses the move text in buildFromJsonString, which
 * scores the words through BoardWord.parseBoardWords. serializeToString writes the move back to
 * JSON, and the WFServer flag changes some of the keys it writes.
 */
package com.meldelix.scramble.game;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.game.rules.GameRules;
import com.meldelix.scramble.ui.boostpeek.BoostPeekUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
* ScrambleMove represents a move in {@Scramble}, whether that is a submit or an action move such as resign or game over.
*/
public class ScrambleMove {
    private static final String LOG_TAG = ScrambleMove.class.getSimpleName();

    // type of the move
    private ScrambleMoveType mType;

    // info for all types
    private int mCostsEnergy; //int: energy cost of this play, at most 1.
    private long mTimeEnergyUsed;//long: time the energy was used
    public int mEnergyUsed;//int: energy used
    /**
     * Holds at most one entry per word string because addWord removes any earlier entry first. The
     * list is public, so adding to it directly skips the score and best-word bookkeeping in
     * addWord.
     */
    public List<BoardWord> mWordsFound = new ArrayList<BoardWord>();
    public List<BoardWord> mWordsFound_tmp = null;
    public int mScore;
    private String mLongestWord;
    private int mLongestWordLength;
    private String mHighestScoringWord;
    private int mHighestScoringWordPoints;
    private int mSpeed;
    private List<BoostType> mUsedBoosts;

    public int mScore_tmp = -1;

    /**
     * Builds a bare action move with no words, a score of zero and zeroed energy fields. The full
     * constructor calls this first, so mUsedBoosts is never null in either case.
     */
    public ScrambleMove(ScrambleMoveType type) {
        mHighestScoringWordPoints = 0;
        mLongestWordLength = 0;
        mScore_tmp = -1;
        mUsedBoosts = new ArrayList<BoostType>();
        mType = type;
    }

    public ScrambleMove(int costsEnergy, long timeEnergyUsed, int energyUsed, List<BoardWord> wordsFound, int score, String longestWord, String highestScoringWord, int highestScoringWordPoints, int speed) {
        this(ScrambleMoveType.SubmitMove);
        // The stored cost is capped at 1, and anything above that is moved into mEnergyUsed below.
        // For example, costsEnergy 3 with energyUsed 2 gives mCostsEnergy 1 and mEnergyUsed 4.
        // Values of 1 or less pass through unchanged.
        mCostsEnergy = Math.min(1, costsEnergy);
        mTimeEnergyUsed = timeEnergyUsed;

        mEnergyUsed = energyUsed;
        if (costsEnergy > 1) {
            mEnergyUsed += costsEnergy - 1;
        }

        // Each word goes through addWord, which adds the totals of scored words to mScore and may
        // update the longest and best words. The assignments after this loop then overwrite those
        // fields with the given values.
        if (wordsFound != null) {
            int mWordsFoundCount = wordsFound.size();
            for (int i = 0; i < mWordsFoundCount; i++) {
                BoardWord word = wordsFound.get(i);
                addWord(word);
            }
        }
        // The given score replaces the sum that addWord built up. The same happens to the longest
        // and best words, even when the given values are null or 0.
        mScore = score;
        mLongestWord = longestWord;
        mHighestScoringWord = highestScoringWord;
        mHighestScoringWordPoints = highestScoringWordPoints;
        mSpeed = speed;
    }

    public ScrambleMoveType getType() {
        return mType;
    }

    public int getCostsEnergy() {
        return mCostsEnergy;
    }

    public long getTimeEnergyUsed() {
        return mTimeEnergyUsed;
    }

    public int getEnergyUsed() {
        return mEnergyUsed;
    }

    public List<BoardWord> getWordsFound() {
        return mWordsFound;
    }

    public int getNumberOfWordsFound() {
        return mWordsFound.size();
    }

    /**
     * Re-adding an existing word string swaps its score. For example, with CAT stored at 5 and
     * mScore 12, adding CAT scored 7 leaves mScore at 12 - 5 + 7 = 14. The longest and
     * highest-scoring figures only ever rise, so they are not lowered when an entry is replaced. A
     * word with a null score is stored but leaves every total unchanged.
     */
    public void addWord(@NonNull BoardWord word) {
        BoardWord oldWord = getWord(word.mWord);

        // remove the old one and subtract it's score if there was an old one so that
        // we can properly replace it with a new score
        if (oldWord != null) {
            mWordsFound.remove(oldWord);
            if (oldWord.mWordScore != null) {
                mScore -= oldWord.mWordScore.mTotalScore;
            }
        }
        mWordsFound.add(word);
        if (word.mWordScore != null) {
            mScore += word.mWordScore.mTotalScore;
            // The comparison is strictly greater, so on a tie in length the word found earlier
            // stays the longest.
            if (word.mWord.length() > mLongestWordLength) {
                mLongestWordLength = word.mWord.length();
                mLongestWord = word.mWord;
            }
            if (word.mWordScore.mTotalScore > mHighestScoringWordPoints) {
                mHighestScoringWordPoints = word.mWordScore.mTotalScore;
                mHighestScoringWord = word.mWord;
            }
        }
    }

    @Nullable
    public BoardWord getWord(@NonNull String word) {
        // A linear scan using an exact, case-sensitive match. BoardWord upper-cases its string, so
        // callers must pass an upper-case word to find an entry.
        final int wordsFoundCount = mWordsFound.size();
        for (int i = 0; i < wordsFoundCount; i++) {
            final BoardWord wordFound = mWordsFound.get(i);
            if (wordFound.mWord.equals(word)) {
                return wordFound;

            }
        }

        return null;
    }

    public int getScore() {
        return mScore;
    }

    public String getLongestWord() {
        return mLongestWord;
    }

    public String getHighestScoringWord() {
        return mHighestScoringWord;
    }

    public int getHighestScoringWordPoints() {
        return mHighestScoringWordPoints;
    }

    /**
     * Derived from the word count with integer division, so 5 words gives 2. The mSpeed field is
     * not read here, and serializeToString writes this derived value.
     */
    public int getSpeed() {
        return getNumberOfWordsFound() / 2;
    }

    public List<BoostType> getUsedBoosts() {
        return mUsedBoosts;
    }


    ////////////////////////////// Update Methods

    /**
     * Mutator for the mEnergyUsed field. This is just a convenience method for adding to
     * {@link ScrambleMove#mEnergyUsed}.
     *
     * @param energy The number of energy to add.
     */
    public void updateEnergyUsed(int energy) {
        mEnergyUsed += energy;
    }

    /**
     * Mutator for the mTimeEnergyUsed field. This is just a convenience method for setting the
     * {@link ScrambleMove#mTimeEnergyUsed}.
     *
     * @param time The new value of the mTimeEnergyUsed field.
     */
    public void setTimeEnergyUsed(long time) {
        mTimeEnergyUsed = time;
    }

    /**
     * Appends in call order and keeps duplicates, so a boost used twice appears twice.
     */
    public void addUsedBoost(BoostType b) {
        mUsedBoosts.add(b);
    }


    ///////////////////////////////  Parsing/serializing

    @Nullable
    public static ScrambleMove buildFromJsonString(@Nullable final GameBoard board,
                                                   @NonNull String json,
                                                   @Nullable final GameRules rules) {
        // Any exception thrown while parsing is logged, and null is returned instead of a partial
        // move.
        ScrambleMove move = null;
        try {
            JsonObject jsonObject = JsonUtils.parseObject(json);

            int costsEnergy = JsonUtils.getInt(jsonObject, "costsEnergy");
            long timeEnergyUsed = JsonUtils.getLong(jsonObject, "timeEnergyUsed", 0L);
            int energyUsed = JsonUtils.getInt(jsonObject, "energyUsed");
            int score = JsonUtils.getInt(jsonObject, "pScore");
            JsonObject words = JsonUtils.getJsonObject(jsonObject, "wordsFound");
            String longestWord = JsonUtils.getString(jsonObject, "longest_word", null);
            String highestScoringWord = JsonUtils.getString(jsonObject, "highest_scoring_word", null);
            int highestScoringWordPoints = JsonUtils.getInt(jsonObject, "highest_scoring_word_points", 0);
            int speed = JsonUtils.getInt(jsonObject, "speed", 0);
            // With a null board each word gets a null score, so addWord adds nothing to the
            // totals. With null rules, BasicGameRules is used. If the wordsFound object is absent,
            // this returns null and the constructor skips adding words.
            List<BoardWord> wordsFound = BoardWord.parseBoardWords(board, words, rules);

            // A move parsed from JSON is always a SubmitMove, and its cost is capped the same way
            // as any other.
            move = new ScrambleMove(costsEnergy,
                    timeEnergyUsed,
                    energyUsed,
                    wordsFound,
                    score,
                    longestWord,
                    highestScoringWord,
                    highestScoringWordPoints,
                    speed);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return move;
    }

    @Nullable
    public static ScrambleMove buildFromWFMove(@Nullable final GameBoard board,
                                               @NonNull WFMove wfMove,
                                               final @Nullable GameRules rules) {
        ScrambleMove move;

        // Single-character codes in x1 select action moves that carry no data. Any other value is
        // treated as a submit whose text is parsed, so the result is null only if that parse
        // fails.
        if (wfMove.getX1() == 'a') {
            move = new ScrambleMove(ScrambleMoveType.DeclineInvite);
        } else if (wfMove.getX1() == 'd') {
            move = new ScrambleMove(ScrambleMoveType.GameOver);
        } else if (wfMove.getX1() == 'c') {
            move = new ScrambleMove(ScrambleMoveType.Resign);
        } else if (wfMove.getX1() == '`') {
            move = new ScrambleMove(ScrambleMoveType.Draw);
        } else {
            String text = wfMove.getText();
            move = buildFromJsonString(board, text, rules);
        }

        return move;
    }

    /**
     * Create a simple ScrambleMove holding only the energy costs.
     *
     * @return a ScrambleMove or null if the properties could not be parsed.
     */
    @Nullable
    public static ScrambleMove buildFromCostsString(@NonNull String json) {
        ScrambleMove move = null;
        try {
            JsonObject jsonObject = JsonUtils.parseObject(json);

            int costsEnergy = JsonUtils.getInt(jsonObject, "costsEnergy");
            long timeEnergyUsed = JsonUtils.getLong(jsonObject, "timeEnergyUsed", 0L);
            int energyUsed = JsonUtils.getInt(jsonObject, "energyUsed");

            // Passes no words and zeros for everything else, so the move carries only the energy
            // fields, with the same cap applied to the cost.
            move = new ScrambleMove(costsEnergy,
                    timeEnergyUsed,
                    energyUsed,
                    null,
                    0,
                    null,
                    null,
                    0,
                    0);
        } catch (Exception e) {
            // The input JSON is included in the logged message so the failing payload can be seen.
            Crashlytics.logException(new IllegalArgumentException("could not parse swf move cost: " + json, e));
        }

        return move;
    }

    @Nullable
    public static String serializeToString(@NonNull final ScrambleMove move, boolean WFServer) {
        String json = null;

        try {
            JSONObject jsonObject = new JSONObject();

            // The cost is written as a string, unlike the numeric fields that follow.
            jsonObject.put("costsEnergy", Integer.toString(move.getCostsEnergy()));

            long timeUsed = 0;
            // timeEnergyUsed is written as 0 unless WFServer is set.
            if (WFServer) {
                timeUsed = move.getTimeEnergyUsed();
            }
            jsonObject.put("timeEnergyUsed", timeUsed);

            // Only the key name changes with WFServer. buildFromJsonString and
            // buildFromCostsString read only the energyUsed key.
            if (WFServer) {
                jsonObject.put("ticketsUsed", move.getEnergyUsed());
            } else {
                jsonObject.put("energyUsed", move.getEnergyUsed());
            }

            // org.json's put removes the key when the value is null, so if word serialization
            // fails, the output has no wordsFound entry.
            jsonObject.put("wordsFound",
                    BoardWord.serializeBoardWordsToJSONObject(move.getWordsFound()));

            jsonObject.put("pScore", move.getScore());

            // For the same reason, null longest or best words are left out, and reading them back
            // gives the null defaults in buildFromJsonString.
            jsonObject.put("longest_word", move.getLongestWord());
            jsonObject.put("highest_scoring_word", move.getHighestScoringWord());
            jsonObject.put("highest_scoring_word_points", move.getHighestScoringWordPoints());
            jsonObject.put("speed", move.getSpeed());
            jsonObject.put("usedBoosts", BoostPeekUtil.serializeBoosts(move.getUsedBoosts()));

            json = jsonObject.toString();
        } catch (JSONException e) {
            // On failure the exception is logged and null is returned, so callers must handle a
            // missing string.
            Crashlytics.logException(e);
        }

        return json;
    }


    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("<ScrambleMove: ");

        // Action types print only their name. SubmitMove also lists the stored fields, including
        // mSpeed rather than the value returned by getSpeed.
        switch (mType) {
            case DeclineInvite:
                s.append("DECLINE INVITE");
                break;
            case GameOver:
                s.append("GAME OVER");
                break;
            case Resign:
                s.append("RESIGN");
                break;
            case Draw:
                s.append("DRAW");
                break;
            case SubmitMove:
                s.append("MOVE SUBMIT: ");
                s.append("costsEnergy =").append(mCostsEnergy);
                s.append("timeEnergyUsed").append(mTimeEnergyUsed);
                s.append("energyUsed=").append(mEnergyUsed);
                s.append("wordsFound =").append(mWordsFound);
                s.append("score =").append(mScore);
                s.append("longestWord =").append(mLongestWord);
                s.append("highestScoringWord =").append(mHighestScoringWord);
                s.append("highestScoringWordPoints =").append(mHighestScoringWordPoints);
                s.append("speed =").append(mSpeed);
                s.append("boostsUsed =").append(mUsedBoosts);
                break;
            default:
                break;
        }

        s.append(">");

        return s.toString();
    }
}
