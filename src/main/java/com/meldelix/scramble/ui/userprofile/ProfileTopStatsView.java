/*
 * Shows three counts for a user: games played, current winning streak and wins. The text views are
 * looked up in onFinishInflate, so setUserProfileStats must come after inflation.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.datamodel.WFUserStats;
import com.meldelix.scramble.ui.widget.TextView;

/**
 * Shows some top level stats for a user
 */
public class ProfileTopStatsView extends LinearLayout {
    private TextView mGamesPlayed;
    private TextView mGamesWon;
    private TextView mStreakCount;

    public ProfileTopStatsView(Context context) {
        super(context);
    }

    public ProfileTopStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileTopStatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mGamesPlayed = (TextView) findViewById(R.id.user_profile_top_stats_games_played);
        mGamesWon = (TextView) findViewById(R.id.user_profile_top_stats_games_won);
        mStreakCount = (TextView) findViewById(R.id.user_profile_top_stats_max_streak_count);
    }

    /**
     * A null stats object blanks all three labels rather than showing zeros. Otherwise each count
     * is shown as its plain decimal string.
     */
    public void setUserProfileStats(WFUserStats userStats) {
        if (userStats == null) {
            mGamesPlayed.setText("");
            mStreakCount.setText("");
            mGamesWon.setText("");
        } else {
            mGamesPlayed.setText(String.valueOf(userStats.mGameScoreCount));
            // The streak label is filled from mCurrentWinningStreak.
            mStreakCount.setText(String.valueOf(userStats.mCurrentWinningStreak));
            mGamesWon.setText(String.valueOf(userStats.mWins));
        }
    }
}
