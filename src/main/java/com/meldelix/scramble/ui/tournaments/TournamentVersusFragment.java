/*
 * Shows the pre-match versus screen for two tournament players. onCreateView fills the round
 * title, both pictures, the names and three stat rows from the tournament manager, using the
 * player ids and stats table name found in the fragment arguments. On the first onResume it posts
 * five delayed UI-thread tasks: four animation steps, and then a SetVersusStateRunnable that
 * advances the game state. The steps reveal the disc, then the pictures, then the names and stats,
 * hold the full card, and finally blow everything away. Each step checks again that the fragment
 * is live and attached, since it runs up to several seconds after being posted.
 */
package com.meldelix.scramble.ui.tournaments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.tournaments.TournamentBotStats;
import com.meldelix.scramble.appmodel.tournaments.TournamentPlayer;
import com.meldelix.scramble.ui.AnimationUtils;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.common.TournamentDisplayPictureView;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.toybox.utils.ThreadUtils;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public class TournamentVersusFragment extends BaseFragment {
    /**
     * Argument key for the left player's user id, read as a long; when it is absent, -1 is passed
     * to the player lookup.
     */
    public static final String ARGUMENT_KEY_USER_ID_LEFT_LONG = "com.meldelix.scramble.versus.user_id_left";
    public static final String ARGUMENT_KEY_USER_ID_RIGHT_LONG = "com.meldelix.scramble.versus.user_id_right";
    /**
     * Key for the stats table name; when it is absent, every stat is read from "all_time".
     */
    public static final String ARGUMENT_KEY_TOURNAMENT_TABLE_NAME = "com.meldelix.scramble.versus.tournament_table_name";
    /**
     * Serves both as the length of the disc's scale-in and as the delay before it starts, so step
     * 1 fires 250 ms after onResume.
     */
    private static final long ANIMATION_DURATION_SCALE_IN_VS_DISC = 250;
    /**
     * Gap between steps 1 and 2 and again between steps 2 and 3, which places them at 750 ms and
     * 1250 ms.
     */
    private static final long VS_DISC_TIMING = 500;
    /**
     * How long the full versus card stays up: step 4 fires 5000 ms after step 3, at 6250 ms.
     */
    private static final long ANIMATION_DURATION_VERSUS_PAUSE = 5000;
    /**
     * Serves both as the length of the disc's explode animation and as the wait after step 4
     * before the game state advances, at 6750 ms in total.
     */
    private static final long ANIMATION_DURATION_EXPLODE_FLARE = 500;
    private static final long ANIMATION_DURATION_DETAILS_FADE_IN = 500;
    private static final long ANIMATION_DURATION_DETAILS_FADE_OUT = 500;
    /**
     * Length of each stats row animation; rows start 150 ms apart when entering and 75 ms apart
     * when leaving, so the third row starts at 300 ms or 150 ms.
     */
    private static final long ANIMATION_STATS_ROW_DURATION = 200;
    private static final long ANIMATION_STATS_ROW_DELAY = 150;
    private static final long ANIMATION_STATS_ROW_DELAY_FADE_OUT = 75;
    private final AtomicBoolean mHasStartedAnimation = new AtomicBoolean(); // ensures we only run once.
    private View mStatsRowOne;
    private View mStatsRowTwo;
    private View mStatsRowThree;
    private TextView mStatsRowOneLabel;
    private TextView mStatsRowTwoLabel;
    private TextView mStatsRowThreeLabel;
    private TextView mStatsRowOnePlayerOne;
    private TextView mStatsRowTwoPlayerOne;
    private TextView mStatsRowThreePlayerOne;
    private TextView mStatsRowOnePlayerTwo;
    private TextView mStatsRowTwoPlayerTwo;
    private TextView mStatsRowThreePlayerTwo;
    private TextView mLeftUserName;
    private TextView mRightUserName;
    private View mUserNameContainer;
    /**
     * Package-private because SetVersusStateRunnable reads it when it fires; it stays 0 when the
     * fragment has no arguments.
     */
    long mTournamentId;
    private TournamentDisplayPictureView mLeftUserPicture;
    private TournamentDisplayPictureView mRightUserPicture;
    /**
     * Table name passed to every all-time stat lookup in updateStats.
     */
    private String mTournamentTableName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View versusFragment = inflater.inflate(R.layout.fragment_versus, container, false);

        // The picture, stat and name views are looked up once and cached here, because the delayed
        // animation steps use these fields directly.
        mLeftUserPicture = (TournamentDisplayPictureView) versusFragment.findViewById(R.id.versus_left_user_dpv);
        mRightUserPicture = (TournamentDisplayPictureView) versusFragment.findViewById(R.id.versus_right_user_dpv);

        mStatsRowOne = versusFragment.findViewById(R.id.versus_stats_row_one);
        mStatsRowTwo = versusFragment.findViewById(R.id.versus_stats_row_two);
        mStatsRowThree = versusFragment.findViewById(R.id.versus_stats_row_three);
        mStatsRowOneLabel = (TextView) versusFragment.findViewById(R.id.versus_stats_row_one_label);
        mStatsRowTwoLabel = (TextView) versusFragment.findViewById(R.id.versus_stats_row_two_label);
        mStatsRowThreeLabel = (TextView) versusFragment.findViewById(R.id.versus_stats_row_three_label);
        mStatsRowOnePlayerOne = (TextView) versusFragment.findViewById(R.id.versus_stats_row_one_left);
        mStatsRowTwoPlayerOne = (TextView) versusFragment.findViewById(R.id.versus_stats_row_two_left);
        mStatsRowThreePlayerOne = (TextView) versusFragment.findViewById(R.id.versus_stats_row_three_left);
        mStatsRowOnePlayerTwo = (TextView) versusFragment.findViewById(R.id.versus_stats_row_one_right);
        mStatsRowTwoPlayerTwo = (TextView) versusFragment.findViewById(R.id.versus_stats_row_two_right);
        mStatsRowThreePlayerTwo = (TextView) versusFragment.findViewById(R.id.versus_stats_row_three_right);

        mLeftUserName = (TextView) versusFragment.findViewById(R.id.versus_left_name);
        mRightUserName = (TextView) versusFragment.findViewById(R.id.versus_right_name);
        mUserNameContainer = versusFragment.findViewById(R.id.versus_user_names);

        // Without arguments nothing is filled in: the round title, names and stats keep their
        // layout contents, and the tournament id stays 0.
        Bundle args = getArguments();
        if (args != null) {
            TextView tournamentRound = (TextView) versusFragment.findViewById(R.id.header_round_name);
            int roundNumber = args.getInt("tournamentRound", 0);
            // Round 1 maps to semi-finals and round 2 to finals; anything else, including a
            // missing value read as 0, maps to quarter-finals.
            if (roundNumber == 1) {
                tournamentRound.setText(getResources().getString(R.string.semi_finals));
            } else if (roundNumber == 2) {
                tournamentRound.setText(getResources().getString(R.string.finals));
            } else {
                tournamentRound.setText(getResources().getString(R.string.quarter_finals));
            }
            // The id and table name must be set before updateStatsDisplayed below, because
            // updateStats reads both fields for its lookups.
            mTournamentId = args.getLong("tournamentId");
            mTournamentTableName = args.getString(ARGUMENT_KEY_TOURNAMENT_TABLE_NAME, "all_time");
            // A missing user id is passed as -1. A null player is still handed to the picture
            // view, while the name is only set for a non-null player.
            TournamentPlayer leftPlayer = ScrambleServices.getTournamentManager().getPlayer(mTournamentId, args.getLong(ARGUMENT_KEY_USER_ID_LEFT_LONG, -1l));
            mLeftUserPicture.setUser(leftPlayer);
            if (leftPlayer != null) {
                mLeftUserName.setText(leftPlayer.getName());
            }
            TournamentPlayer rightPlayer = ScrambleServices.getTournamentManager().getPlayer(mTournamentId, args.getLong(ARGUMENT_KEY_USER_ID_RIGHT_LONG, -1l));
            mRightUserPicture.setUser(rightPlayer);
            if (rightPlayer != null) {
                mRightUserName.setText(rightPlayer.getName());
            }
            // Either player may be null here; updateStats then shows "-" in all three of that
            // player's cells.
            updateStatsDisplayed(leftPlayer, rightPlayer);
        }
        if (args != null) {
            mTournamentTableName = args.getString(ARGUMENT_KEY_TOURNAMENT_TABLE_NAME, "all_time");
        }

		// Runs even without arguments, in which case the tournament id passed is 0.
		ScrambleServices.getTournamentManager().setCustomBackground(mTournamentId, versusFragment, (byte) 1);

        return versusFragment;
    }

    /**
     * Answers true for every back press while this screen is up, at whatever point the animation
     * sequence has reached.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // run the animations if we haven't already run them.
        if (mHasStartedAnimation.compareAndSet(false, true)) {
            AnalyticsTracker.getSoundManager().playSound(1107);

            // The root view is captured once here and passed to each step, which uses it to look
            // up the round title and the disc.
            final View versusFragment = getView();
            // delay accumulates, so each task is scheduled relative to this moment: 250, 750, 1250
            // and 6250 ms for the four steps, and 6750 ms for the state change.
            long delay = 0;
            delay += ANIMATION_DURATION_SCALE_IN_VS_DISC;
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    animateStep1(versusFragment);
                }
            }, delay);

            delay += VS_DISC_TIMING;
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    animateStep2(versusFragment);
                }
            }, delay);

            delay += VS_DISC_TIMING;
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    animateStep3(versusFragment);
                }
            }, delay);

            delay += ANIMATION_DURATION_VERSUS_PAUSE;
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    animateStep4(versusFragment);
                }
            }, delay);

            delay += ANIMATION_DURATION_EXPLODE_FLARE;
            // Scheduled after the flare's full 500 ms, so the state moves to 2 only once the
            // screen has visually cleared. It checks only the game state, not whether this
            // fragment is still live.
            ThreadUtils.runOnUiThreadDelayed(new SetVersusStateRunnable(this), delay);
        }
    }

    /**
     * Sets the three row labels and both players' columns. When the fragment is not live it is
     * skipped entirely, leaving the layout's original text.
     */
    private void updateStatsDisplayed(TournamentPlayer leftPlayer, TournamentPlayer rightPlayer) {
        if (isFragmentLive()) {
            mStatsRowOneLabel.setText(getString(R.string.stat_words_per_round));
            mStatsRowTwoLabel.setText(getString(R.string.stat_points_per_word));
            mStatsRowThreeLabel.setText(getString(R.string.stat_points_per_round));
            updateStats(leftPlayer, mStatsRowOnePlayerOne, mStatsRowTwoPlayerOne, mStatsRowThreePlayerOne);
            updateStats(rightPlayer, mStatsRowOnePlayerTwo, mStatsRowTwoPlayerTwo, mStatsRowThreePlayerTwo);
        }
    }

    /**
     * Fills one player's three cells, each by the same rule. It uses the player's all-time value
     * for mTournamentTableName if that is positive; otherwise, for a bot, the tournament's bot
     * stat if that is positive; otherwise "-".
     */
    private void updateStats(TournamentPlayer statsPlayer, TextView statsRowOnePlayer, TextView statsRowTwoPlayer, TextView statsRowThreePlayer) {
        if (statsPlayer == null) {
            statsRowOnePlayer.setText("-");
            statsRowTwoPlayer.setText("-");
            statsRowThreePlayer.setText("-");
        } else {
            // "#.0" keeps one decimal place and drops a leading zero: 12.34 shows as "12.3" and
            // 0.5 as ".5".
            DecimalFormat df = new DecimalFormat("#.0");

            // Fetched even for human players, but it is only dereferenced in the bot branches,
            // because isBotPlayer() is checked first.
            TournamentBotStats botStats = ScrambleServices.getTournamentManager().getBotStats(mTournamentId);

            // words per round
            if (statsPlayer.getAllTimeWordsPerRound(mTournamentTableName) > 0) {
                statsRowOnePlayer.setText(df.format(statsPlayer.getAllTimeWordsPerRound(mTournamentTableName)));
            } else if (statsPlayer.isBotPlayer() && (botStats.getWordsPerRound() > 0)) {
                statsRowOnePlayer.setText(df.format(botStats.getWordsPerRound()));
            } else {
                statsRowOnePlayer.setText("-");
            }

            // points per word
            if (statsPlayer.getAllTimePointsPerWord(mTournamentTableName) > 0) {
                statsRowTwoPlayer.setText(df.format(statsPlayer.getAllTimePointsPerWord(mTournamentTableName)));
            } else if (statsPlayer.isBotPlayer() && (botStats.getPointsPerWord() > 0)) {
                statsRowTwoPlayer.setText(df.format(botStats.getPointsPerWord()));
            } else {
                statsRowTwoPlayer.setText("-");
            }

            // points per round
            if (statsPlayer.getAllTimePointsPerRound(mTournamentTableName) > 0) {
                statsRowThreePlayer.setText(df.format(statsPlayer.getAllTimePointsPerRound(mTournamentTableName)));
            } else if (statsPlayer.isBotPlayer() && (botStats.getPointsPerRound() > 0)) {
                statsRowThreePlayer.setText(df.format(botStats.getPointsPerRound()));
            } else {
                statsRowThreePlayer.setText("-");
            }
        }
    }

    /**
     * Step 1, at 250 ms: the disc shrinks from 5x to normal size while fading in, over 250 ms.
     */
    final void animateStep1(final View fragmentView) {
        // Each step repeats this guard because it runs from a delayed post and may fire after the
        // view has been torn down or the fragment detached.
        if (isFragmentLive() && (getActivity() != null)) {
            // Passing false lets the scale and alpha animations keep their own interpolators
            // instead of sharing one set by the AnimationSet.
            AnimationSet vsAnimationSet = new AnimationSet(false);

            vsAnimationSet.addAnimation(AnimationUtils.makeCenterScaleAnimation(5.0f, 1.0f, ANIMATION_DURATION_SCALE_IN_VS_DISC, null));
            vsAnimationSet.addAnimation(AnimationUtils.makeAlphaAnimation(0.0f, 1.0f, ANIMATION_DURATION_SCALE_IN_VS_DISC, 0));

            View vsInnerDisc = fragmentView.findViewById(R.id.versus_inner);
            // The disc is made visible before the animation starts so that it is drawn; the
            // animation ends at full size and full opacity, matching the view's resting state.
            vsInnerDisc.setVisibility(View.VISIBLE);
            vsInnerDisc.startAnimation(vsAnimationSet);
        }
    }

    /**
     * Step 2, at 750 ms: the round title fades in, and the two pictures slide in from offsets of
     * 80 and -80 while fading in, all over 500 ms.
     */
    final void animateStep2(final View fragmentView) {
        if (isFragmentLive() && (getActivity() != null)) {
            Animation fadeIn = AnimationUtils.makeAlphaAnimation(0.0f, 1.0f, ANIMATION_DURATION_DETAILS_FADE_IN, 0);

            TextView tournamentName = (TextView) fragmentView.findViewById(R.id.header_round_name);
            tournamentName.setTextSizeBestFitOptions(getResources().getDimensionPixelSize(R.dimen.font_size_76));
            tournamentName.setVisibility(View.VISIBLE);
            tournamentName.startAnimation(fadeIn);

            // A tension of 4 makes the pictures shoot past their resting place and settle back,
            // more strongly than the default tension of 2.
            OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);
            Animation fromLeftAnimation = AnimationUtils.makeXTranslateAnimation(80.0f, 0.0f, ANIMATION_DURATION_DETAILS_FADE_IN, 0, overshootInterpolator);
            AnimationSet leftProfileAnimationSet = AnimationUtils.buildAnimationSet(false, true, fromLeftAnimation, fadeIn);
            mLeftUserPicture.setVisibility(View.VISIBLE);
            mLeftUserPicture.startAnimation(leftProfileAnimationSet);

            Animation fromRightAnimation = AnimationUtils.makeXTranslateAnimation(-80.0f, 0.0f, ANIMATION_DURATION_DETAILS_FADE_IN, 0, overshootInterpolator);
            AnimationSet rightProfileAnimationSet = AnimationUtils.buildAnimationSet(false, true, fromRightAnimation, fadeIn);
            mRightUserPicture.setVisibility(View.VISIBLE);
            mRightUserPicture.startAnimation(rightProfileAnimationSet);
        }
    }

    /**
     * Step 3, at 1250 ms: the names fade in, the labels and rows are made visible, and the stat
     * values slide in with their rows staggered.
     */
    final void animateStep3(final View fragmentView) {
        if (isFragmentLive() && (getActivity() != null)) {
            mUserNameContainer.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.makeAlphaAnimation(0.0f, 1.0f, ANIMATION_DURATION_DETAILS_FADE_IN, 0);
            mUserNameContainer.startAnimation(fadeIn);

            mStatsRowOneLabel.setVisibility(View.VISIBLE);
            mStatsRowTwoLabel.setVisibility(View.VISIBLE);
            mStatsRowThreeLabel.setVisibility(View.VISIBLE);
            // Label fades begin 200, 400 and 600 ms after this step starts.
            mStatsRowOneLabel.startAnimation(AnimationUtils.makeAlphaAnimation(0f, 1f, ANIMATION_DURATION_DETAILS_FADE_IN, 200));
            mStatsRowTwoLabel.startAnimation(AnimationUtils.makeAlphaAnimation(0f, 1f, ANIMATION_DURATION_DETAILS_FADE_IN, 400));
            mStatsRowThreeLabel.startAnimation(AnimationUtils.makeAlphaAnimation(0f, 1f, ANIMATION_DURATION_DETAILS_FADE_IN, 600));

            // The row containers are made visible all at once; the staggered look comes only from
            // the start offsets on the child animations.
            mStatsRowOne.setVisibility(View.VISIBLE);
            mStatsRowTwo.setVisibility(View.VISIBLE);
            mStatsRowThree.setVisibility(View.VISIBLE);
            mStatsRowOneLabel.startAnimation(AnimationUtils.makeAlphaAnimation(0f, 1f, ANIMATION_STATS_ROW_DURATION, 0));
            mStatsRowTwoLabel.startAnimation(AnimationUtils.makeAlphaAnimation(0f, 1f, ANIMATION_STATS_ROW_DURATION, ANIMATION_STATS_ROW_DELAY));
            mStatsRowThreeLabel.startAnimation(AnimationUtils.makeAlphaAnimation(0f, 1f, ANIMATION_STATS_ROW_DURATION, 2 * ANIMATION_STATS_ROW_DELAY));

            // Left-column values slide from an offset of -1 to 0; the first row starts at once and
            // the next two 150 and 300 ms later.
            mStatsRowOnePlayerOne.startAnimation(AnimationUtils.makeXTranslateAnimationRelativeToSelf(-1, 0, ANIMATION_STATS_ROW_DURATION, 0, null));
            mStatsRowTwoPlayerOne.startAnimation(AnimationUtils.makeXTranslateAnimationRelativeToSelf(-1, 0, ANIMATION_STATS_ROW_DURATION, ANIMATION_STATS_ROW_DELAY, null));
            mStatsRowThreePlayerOne.startAnimation(AnimationUtils.makeXTranslateAnimationRelativeToSelf(-1, 0, ANIMATION_STATS_ROW_DURATION, 2 * ANIMATION_STATS_ROW_DELAY, null));

            // The right column mirrors this, sliding in from an offset of 1.
            mStatsRowOnePlayerTwo.startAnimation(AnimationUtils.makeXTranslateAnimationRelativeToSelf(1, 0, ANIMATION_STATS_ROW_DURATION, 0, null));
            mStatsRowTwoPlayerTwo.startAnimation(AnimationUtils.makeXTranslateAnimationRelativeToSelf(1, 0, ANIMATION_STATS_ROW_DURATION, ANIMATION_STATS_ROW_DELAY, null));
            mStatsRowThreePlayerTwo.startAnimation(AnimationUtils.makeXTranslateAnimationRelativeToSelf(1, 0, ANIMATION_STATS_ROW_DURATION, 2 * ANIMATION_STATS_ROW_DELAY, null));
        }
    }

    /**
     * Step 4, at 6250 ms: the title, names, stats and pictures leave together while the disc
     * scales up to 5x and fades out, all within 500 ms.
     */
    final void animateStep4(final View fragmentView) {
        if (isFragmentLive() && (getActivity() != null)) {
            // AnticipateInterpolator first moves slightly the opposite way, so the disc dips
            // before growing and the pictures pull back before leaving.
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator();
            // This single fadeOut object is shared by the title, the name container and both
            // picture sets.
            Animation fadeOut = AnimationUtils.makeAlphaAnimation(1f, 0f, ANIMATION_DURATION_DETAILS_FADE_OUT, 0);

            fragmentView.findViewById(R.id.header_round_name).startAnimation(fadeOut);

            mUserNameContainer.startAnimation(fadeOut);

            // Label fades start 0, 75 and 150 ms in and last 200 ms each, so the last label has
            // gone by 350 ms.
            mStatsRowOneLabel.startAnimation(AnimationUtils.makeAlphaAnimation(1f, 0f, ANIMATION_STATS_ROW_DURATION, 0));
            mStatsRowTwoLabel.startAnimation(AnimationUtils.makeAlphaAnimation(1f, 0f, ANIMATION_STATS_ROW_DURATION, ANIMATION_STATS_ROW_DELAY_FADE_OUT));
            mStatsRowThreeLabel.startAnimation(AnimationUtils.makeAlphaAnimation(1f, 0f, ANIMATION_STATS_ROW_DURATION, 2 * ANIMATION_STATS_ROW_DELAY_FADE_OUT));

            // Left values slide out toward -1 and right values toward 1, reversing step 3's entry,
            // with rows again 75 ms apart.
            mStatsRowOnePlayerOne.startAnimation(AnimationUtils.makeXTranslateAnimationRelativeToSelf(0f, -1f, ANIMATION_STATS_ROW_DURATION, 0, null));
            mStatsRowTwoPlayerOne.startAnimation(AnimationUtils.makeXTranslateAnimationRelativeToSelf(0f, -1f, ANIMATION_STATS_ROW_DURATION, ANIMATION_STATS_ROW_DELAY_FADE_OUT, null));
            mStatsRowThreePlayerOne.startAnimation(AnimationUtils.makeXTranslateAnimationRelativeToSelf(0f, -1f, ANIMATION_STATS_ROW_DURATION, 2 * ANIMATION_STATS_ROW_DELAY_FADE_OUT, null));

            mStatsRowOnePlayerTwo.startAnimation(AnimationUtils.makeXTranslateAnimationRelativeToSelf(0f, 1f, ANIMATION_STATS_ROW_DURATION, 0, null));
            mStatsRowTwoPlayerTwo.startAnimation(AnimationUtils.makeXTranslateAnimationRelativeToSelf(0f, 1f, ANIMATION_STATS_ROW_DURATION, ANIMATION_STATS_ROW_DELAY_FADE_OUT, null));
            mStatsRowThreePlayerTwo.startAnimation(AnimationUtils.makeXTranslateAnimationRelativeToSelf(0f, 1f, ANIMATION_STATS_ROW_DURATION, 2 * ANIMATION_STATS_ROW_DELAY_FADE_OUT, null));

            // explode flare
            Animation explodeFlareFade = AnimationUtils.makeAlphaAnimation(1f, 0f, ANIMATION_DURATION_EXPLODE_FLARE, 0);
            // The disc scales from 1x to 5x with anticipation while fading out fully over 500 ms;
            // the state runnable is timed to fire as this ends.
            AnimationSet explodeFlareAnimation = AnimationUtils.buildAnimationSet(false, true, AnimationUtils.makeCenterScaleAnimation(1.0f, 5.0f, ANIMATION_DURATION_EXPLODE_FLARE, anticipateInterpolator), explodeFlareFade);

            fragmentView.findViewById(R.id.versus_inner).startAnimation(explodeFlareAnimation);

            // profile pictures slide out and fade out with the details.
            Animation fromLeftAnimation = AnimationUtils.makeXTranslateAnimation(0.0f, -80.0f, ANIMATION_DURATION_DETAILS_FADE_OUT, 0, anticipateInterpolator);
            AnimationSet leftProfileAnimationSet = AnimationUtils.buildAnimationSet(false, true, fromLeftAnimation, fadeOut);
            mLeftUserPicture.startAnimation(leftProfileAnimationSet);

            Animation fromRightAnimation = AnimationUtils.makeXTranslateAnimation(0.0f, 80.0f, ANIMATION_DURATION_DETAILS_FADE_OUT, 0, anticipateInterpolator);
            AnimationSet rightProfileAnimationSet = AnimationUtils.buildAnimationSet(false, true, fromRightAnimation, fadeOut);
            mRightUserPicture.startAnimation(rightProfileAnimationSet);
        }
    }
}
