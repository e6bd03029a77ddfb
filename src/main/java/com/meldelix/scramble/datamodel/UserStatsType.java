/*
 * Each constant ties a label and colour resource to one statistic read from WFUserStats. The
 * private valueOf turns that statistic into a double that both the display string and the
 * comparator use, so null stats count as 0 for showing and for ranking alike.
 */
package com.meldelix.scramble.datamodel;

import com.meldelix.scramble.R;

import java.text.DecimalFormat;
import java.util.Comparator;

/**
 * The statistics that two players' profiles are compared on. The comparator orders the better
 * value first: compare(a, b) is positive when b is better.
 */
public enum UserStatsType {
    HighestGameScore(R.string.user_stats_highest_game_score, R.color.user_stats_highest_game_score),
    WinningStreak(R.string.user_stats_winning_streak, R.color.user_stats_winning_streak),
    Fastest(R.string.user_stats_fastest, R.color.user_stats_fastest),
    HighestScoringWord(R.string.user_stats_highest_scoring_word, R.color.user_stats_highest_scoring_word);

    private static final DecimalFormat SPEED_FORMAT = new DecimalFormat("0.0");

    private final int mNameStringResource;
    private final int mColorResource;

    UserStatsType(int nameStringResource, int colorResource) {
        mNameStringResource = nameStringResource;
        mColorResource = colorResource;
    }

    public int getNameStringResource() {
        return mNameStringResource;
    }

    public int getColorResource() {
        return mColorResource;
    }

    private double valueOf(WFUserStats stats) {
        if (stats == null) {
            return 0;
        }
        switch (this) {
            case HighestGameScore:
                return stats.mHsgScore;
            case WinningStreak:
                return stats.mWinningStreak;
            case Fastest:
                // Fastest takes the larger of the two speed fields.
                return Math.max(stats.mSpeed, stats.mFastestSpeed);
            // The default branch serves HighestScoringWord and ranks it by its points; a constant
            // added without its own case would land here too.
            default:
                return stats.mHighestScoringWordPoints;
        }
    }

    /**
     * Null stats show as 0, or as an empty word.
     */
    public String getDisplayStringForStats(WFUserStats stats) {
        switch (this) {
            case Fastest:
                // One decimal place: a speed of 12.34 shows as "12.3".
                return SPEED_FORMAT.format(valueOf(stats));
            case HighestScoringWord:
                return stats == null || stats.mHighestScoringWord == null ? "" : stats.mHighestScoringWord;
            default:
                return String.valueOf((long) valueOf(stats));
        }
    }

    public Comparator<WFUserStats> getComparator() {
        return new Comparator<WFUserStats>() {
            @Override
            public int compare(WFUserStats lhs, WFUserStats rhs) {
                // The arguments are swapped so the higher value sorts first: lhs 10 and rhs 20
                // give Double.compare(20, 10) = 1, which puts rhs ahead.
                return Double.compare(valueOf(rhs), valueOf(lhs));
            }
        };
    }
}
