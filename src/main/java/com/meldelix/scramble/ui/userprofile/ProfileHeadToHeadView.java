/*
 * Renders a head-to-head record between two players: a tile for each, their win counts and a split
 * progress bar, plus a defending-champion banner and streak line for a player holding a streak.
 * populate sets up both tiles and fills the scores and bar at once, and schedules
 * showDefendingChampStats on the UI thread after a short delay. The champion animation runs at
 * most once per view instance, guarded by mDefendingChampStatsAnimated, so later populate calls
 * refresh the scores but never replay the banner. Player one uses the green banner and text color,
 * player two the orange ones.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.RankFormatter;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.datamodel.DefendingChampionStats;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.AnimationUtils;
import com.meldelix.scramble.ui.common.PlayerTileView;
import com.meldelix.scramble.ui.gamescore.GameScoreRoundScoreProgressBar;
import com.meldelix.scramble.ui.userstats.RivalryStats;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.toybox.utils.ThreadUtils;

public class ProfileHeadToHeadView extends RelativeLayout {

    // Duration of the defending champ stats animations, in milliseconds.
    private static final long SHOW_DEFENDING_CHAMP_STATS_DURATION = 500;

    // Amount of time to wait for UI to render before animating
    private static final long UI_RENDERING_DELAY = 50;

    private PlayerTileView mPlayerOneTile;
    private PlayerTileView mPlayerTwoTile;

    private TextView mPlayerOneStreakText;
    private TextView mPlayerTwoStreakText;

    private GameScoreRoundScoreProgressBar mProgressBar;

    private TextView mPlayerOneScoreText;
    private TextView mPlayerTwoScoreText;

    /**
     * Set on the first call to showDefendingChampStats that passes the config and null-stats
     * check, and never cleared.
     */
    private boolean mDefendingChampStatsAnimated = false;

    public ProfileHeadToHeadView(Context context) {
        super(context);
    }

    public ProfileHeadToHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileHeadToHeadView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mPlayerOneTile = (PlayerTileView) findViewById(R.id.head_to_head_view_player_one_image);
        mPlayerTwoTile = (PlayerTileView) findViewById(R.id.head_to_head_view_player_two_image);

        mPlayerOneStreakText = (TextView) findViewById(R.id.head_to_head_view_player_one_streak_text);
        mPlayerTwoStreakText = (TextView) findViewById(R.id.head_to_head_view_player_two_streak_text);

        mProgressBar = (GameScoreRoundScoreProgressBar) findViewById(R.id.head_to_head_view_progress_bar);

        mPlayerOneScoreText = (TextView) findViewById(R.id.head_to_head_view_player_one_score_text);
        mPlayerTwoScoreText = (TextView) findViewById(R.id.head_to_head_view_player_two_score_text);
    }

    /**
     * Parameters arrive as userTwo, then userOne. userOne fills the player-one tile and userTwo
     * the player-two tile.
     */
    public void populate(final WFUser userTwo, final WFUser userOne,
            final RivalryStats compareUserStats) {
        mPlayerOneTile.setupForUser(userOne);
        mPlayerOneTile.setDefendingChampResource(R.drawable.banner_bg_green);

        mPlayerTwoTile.setupForUser(userTwo);
        mPlayerTwoTile.setDefendingChampResource(R.drawable.banner_bg_orange);

        // The champion stats wait for UI_RENDERING_DELAY, while the progress bar below is set in
        // this same call, so the scores appear before any banner animation starts.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                showDefendingChampStats(compareUserStats, userTwo, userOne);
            }
        }, UI_RENDERING_DELAY);

        setHeadToHeadProgressBar(compareUserStats);
    }

    /**
     * mWins goes to player one and mLoses to player two; with null stats both show 0. Player one's
     * share is wins divided by the total, so 3 wins and 1 loss give 0.75 and 0.25. When the total
     * is 0 the division is skipped and the bar is neither updated nor animated.
     */
    public void setHeadToHeadProgressBar(RivalryStats compareUserStats) {
        float userWins = 0.0f;
        float compareUserWins = 0.0f;
        if (compareUserStats != null) {
            userWins = compareUserStats.mWins;
            compareUserWins = compareUserStats.mLoses;
        }
        mPlayerOneScoreText.setText(String.valueOf((int) userWins));
        mPlayerTwoScoreText.setText(String.valueOf((int) compareUserWins));

        float total = compareUserWins + userWins;
        if (total != 0.0f) {
            mProgressBar.mPlayerOnePercentage = userWins / total;
            // Derived from player one's share so the two fractions always add up to 1.
            mProgressBar.mPlayerTwoPercentage = 1.0f - mProgressBar.mPlayerOnePercentage;

            mProgressBar.animateIn();
        }
    }

    final void showDefendingChampStats(RivalryStats compareUserStats, WFUser userTwo, WFUser userOne) {
        if (ScrambleAppConfig.isDefendingChampionEnabled()
                && compareUserStats != null && !mDefendingChampStatsAnimated) {
            // The latch is set before the checks below, so a call with no recent stats or a null
            // user still uses up the single animation.
            mDefendingChampStatsAnimated = true;
            DefendingChampionStats defendingChampionStats = compareUserStats
                    .getMostRecentStats();

            if (defendingChampionStats != null && userTwo != null
                    && userOne != null) {
                // Both animations last SHOW_DEFENDING_CHAMP_STATS_DURATION. The banner scales from
                // 0 to 1 and briefly overshoots full size, and the streak text fades from
                // transparent to opaque.
                Animation overshootAnimation = AnimationUtils
                        .makeScaleAnimationRelativeToSelf(0.0f, 1.0f, 0.0f,
                                1.0f, 0.0f, 1.0f,
                                SHOW_DEFENDING_CHAMP_STATS_DURATION,
                                new OvershootInterpolator());

                Animation fadeInAnimation = AnimationUtils.makeAlphaAnimation(
                        0.0f, 1.0f, SHOW_DEFENDING_CHAMP_STATS_DURATION, 0);

                // Player two is checked first. Player one is checked only when player two's streak
                // is 0 or less, so at most one banner is ever shown.
                int playerTwoTotalStreaks = defendingChampionStats.getStreak(userTwo.getUserId());

                if (playerTwoTotalStreaks > 0) {
                    mPlayerTwoTile.showDefendingChampBanner(overshootAnimation);

                    // Display player two's streak text
                    mPlayerTwoStreakText.setText(getFormattedStreakText(
                            R.color.profile_head_to_head_orange_player_text,
                            playerTwoTotalStreaks));
                    mPlayerTwoStreakText.setVisibility(View.VISIBLE);
                    mPlayerTwoStreakText.startAnimation(fadeInAnimation);
                } else {
                    int playerOneTotalStreaks = defendingChampionStats.getStreak(userOne.getUserId());

                    if (playerOneTotalStreaks > 0) {
                        mPlayerOneTile.showDefendingChampBanner(overshootAnimation);

                        // Display player one's streak text
                        mPlayerOneStreakText.setText(getFormattedStreakText(
                                R.color.profile_head_to_head_dark_green_player_text,
                                playerOneTotalStreaks));
                        mPlayerOneStreakText.setVisibility(View.VISIBLE);
                        mPlayerOneStreakText.startAnimation(fadeInAnimation);
                    }
                }
            }
        }
    }

    /**
     * Builds the streak string, then passes it to RankFormatter.formatHighlightedText with the "*" marker and
     * a color span for the given player color.
     */
    private CharSequence getFormattedStreakText(int colorResId,
            int numberOfStreaks) {
        Context context = this.getContext();
        // The count fills profile_champion_streak_text first, so the formatter works on the
        // finished sentence.
        ForegroundColorSpan playerTextColor = new ForegroundColorSpan(context
                .getResources().getColor(colorResId));
        String streakText = context.getString(
                R.string.profile_champion_streak_text, numberOfStreaks);
        return RankFormatter.formatHighlightedText(context, streakText, "*",
                playerTextColor);
    }
}
