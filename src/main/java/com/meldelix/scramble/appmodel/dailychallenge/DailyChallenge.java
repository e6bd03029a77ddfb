/*
 * Holds one daily challenge read from a JSON object and answers questions about it: whether a
 * given time falls inside its window, whether a round's score or word count meets its goal, and
 * how to word the goal and the time left for the screen. Every field is set once in the
 * constructor, and the other methods only read them together with the time or round results passed
 * in. Any goal type other than "words" is judged as a score goal.
 */
package com.meldelix.scramble.appmodel.dailychallenge;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.google.gson.JsonObject;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.R;

/**
 * One day's challenge, as the config lists it under "daily_challenges":
 * {"id":12,"goal_type":"score"|"words","goal_value":60,"challenge_type":"standard","theme":"...",
 * "description":"Score %d points","start_time":ms,"expire_time":ms,"board":"16 letters"}.
 */
public class DailyChallenge {
    public static final String GOAL_TYPE_SCORE = "score";
    public static final String GOAL_TYPE_WORDS = "words";

    private final int mId;
    private final String mGoalType;
    private final int mGoalValue;
    private final String mChallengeType;
    private final String mTheme;
    private final String mDescription;
    private final long mStartTime;
    private final long mExpireTime;
    private final String mBoard;

    public DailyChallenge(JsonObject json) {
        // The third argument of each JsonUtils call is the fallback value: id -1, goal type score,
        // goal value 0, challenge type "standard", and null for the text fields and the board.
        mId = JsonUtils.getInt(json, "id", -1);
        mGoalType = JsonUtils.getString(json, "goal_type", GOAL_TYPE_SCORE);
        mGoalValue = JsonUtils.getInt(json, "goal_value", 0);
        mChallengeType = JsonUtils.getString(json, "challenge_type", "standard");
        mTheme = JsonUtils.getString(json, "theme", null);
        mDescription = JsonUtils.getString(json, "description", null);
        mStartTime = JsonUtils.getLong(json, "start_time", 0L);
        mExpireTime = JsonUtils.getLong(json, "expire_time", 0L);
        mBoard = JsonUtils.getString(json, "board", null);
    }

    public int getId() {
        return mId;
    }

    public int getGoalValue() {
        return mGoalValue;
    }

    public String getTheme() {
        return mTheme;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    /**
     * The board letters of the challenge, null for a random board.
     */
    public String getBoard() {
        return mBoard;
    }

    public boolean isActive(long now) {
        // The window includes the start and excludes the expiry. With start 1000 and expiry 2000,
        // now=1999 is active and now=2000 is not. With both times at their fallback of 0, no time
        // is active.
        return now >= mStartTime && now < mExpireTime;
    }

    /**
     * Score goals count the points of the round, word goals the words found.
     */
    public boolean isGoalAchieved(int score, int wordCount) {
        // For a score goal of 60, a score of 59 fails and 60 passes, whatever the word count.
        return GOAL_TYPE_WORDS.equals(mGoalType) ? wordCount >= mGoalValue : score >= mGoalValue;
    }

    /**
     * The goal in words; the long form adds how the goal is met.
     */
    public Spannable getDescription(Context context, boolean longForm) {
        // A description from the config is a format string whose only argument is the goal value,
        // so "Score %d points" with 60 gives "Score 60 points". Without one, a string resource is
        // chosen by goal type.
        String text = mDescription != null ? String.format(mDescription, mGoalValue)
                : context.getString(GOAL_TYPE_WORDS.equals(mGoalType) ? R.string.daily_challenge_goal_words : R.string.daily_challenge_goal_score, mGoalValue);
        return new SpannableString(longForm ? text + " " + context.getString(R.string.daily_challenge_goal_one_round) : text);
    }

    public String getTimeRemainingString(Context context, long now) {
        // Integer division drops partial minutes, and a time past the expiry is clamped to 0. For
        // example, 5,430,000 ms left gives 90 minutes, passed as 1 hour and 30 minutes.
        long minutes = Math.max(0L, (mExpireTime - now) / 60000L);
        return context.getString(R.string.daily_challenge_time_remaining, minutes / 60L, minutes % 60L);
    }

    /**
     * Joins the two types with an underscore, so the fallbacks give "standard_score".
     */
    public String getZTrackFamilyChallengeTypeGoalType() {
        return mChallengeType + "_" + mGoalType;
    }
}
