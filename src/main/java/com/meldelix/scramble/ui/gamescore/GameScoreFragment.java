/*
 * Shows the score screen for one two-player game. It reads the current GameManager from the game
 * center and fills two player headers and a per-round recap. It sets the turn or result text and
 * wires a play button whose action depends on whose turn it is and whether the game is over, plus
 * a resign button. onResume registers the fragment as a game-center observer and, once per
 * instance, schedules a staggered four-step entry animation followed by the recap count-up;
 * observer callbacks for the current game id re-run refreshUI on the UI thread. On the opponent's
 * turn with post-turn UX enabled, a ViewPager carousel of suggestion cells, built in a configured
 * order, replaces the buttons. A boolean lock taken by testAndSet and released by resetLock makes
 * a second tap do nothing until the first action is finished or the UI is refreshed.
 */
package com.meldelix.scramble.ui.gamescore;

import com.meldelix.scramble.ui.base.WFBaseFragmentListener;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.CrossPlayManager;
import com.meldelix.scramble.ui.ScrambleInterstitialAdActivity;
import com.meldelix.scramble.appmodel.CrossPlayManager$CrossPromoApp;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFGameCenterObserver;
import com.meldelix.scramble.appmodel.WFGameOverReason;
import com.meldelix.scramble.appmodel.WFSyncResult;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallenge;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.CollectionUtils;
import com.meldelix.scramble.NetworkUtils;
import com.meldelix.scramble.datamodel.DefendingChampionStats;
import com.meldelix.scramble.datamodel.ScrambleUserPreferences;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.AnimationUtils;
import com.meldelix.scramble.ui.base.RematchFragment;
import com.meldelix.scramble.ui.dialog.DialogListener;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.gamelist.GameListActivity;
import com.meldelix.scramble.ui.gamelist.GameListBuilder;
import com.meldelix.scramble.ui.general.RateMePopupDialogHelper;
import com.meldelix.scramble.ui.postturn.PostTurnAdapter;
import com.meldelix.scramble.ui.postturn.PostTurnViewData;
import com.meldelix.scramble.ui.roundresults.VersusHeaderSmallView;
import com.meldelix.scramble.ui.userstats.RivalryStats;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.scramble.util.SoloModeHelper;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the recap's delegate (roundClicked) and as a game-center observer between onResume and
 * onPause; rematch, setCurrentGame, showDialog and removeDialog come from RematchFragment.
 */
public class GameScoreFragment extends RematchFragment implements WFGameCenterObserver, GameScoreRoundPreview.GameScoreRoundPreviewDelegate
{

    /**
     * Gap between each later entry step in onResume, and the spacing before the final count-up
     * runnable.
     */
    private static final long ANIMATION_DURATION_EXPLODE_FLARE = 600l;
    /**
     * Length of the versus-disc scale-in in animateStep1, and also the delay before that first
     * step starts.
     */
    private static final long ANIMATION_DURATION_SCALE_IN_VS_DISC = 250l;
    public static final int TOKEN_SLIDE_DURATION = 800;
    public static final int TOKEN_QUICK_SLIDE_DURATION = 350;

    private static final long SHOW_DEFENDING_CHAMP_STATS_DURATION = 500l;

    /**
     * Tap lock: testAndSet returns the old value and sets it, so only the first tap proceeds;
     * resetLock, refreshUI and onCreateView clear it.
     */
    private boolean mLock;
    /**
     * showDefendingChampionStats draws a banner only while this is true and mRivalryStats is
     * non-null.
     */
    boolean mShowDefendingChampStats = false;
    private GameManager mGameManager;
    private View mDisk;
    private VersusHeaderSmallView mPlayer1Recap;
    private VersusHeaderSmallView mPlayer2Recap;
    private GameScoreRoundPreview mRecap;
    WFUser mPlayer1;
    WFUser mPlayer2;
    ViewGroup mPlayButton;
    Button mResignButton;
    private TextView mTurnText;
    private TextView mPlayButtonText;
    /**
     * Round whose end the host reported through update; while it stays -1 checkAndShowRateMePopup
     * never offers the rate-me popup.
     */
    private int mEndOfRoundId = -1;
    private int mRoundId = -1;      // current round of the game, -1 once the game end has been shown
    /**
     * When false, play, view-game, play-again, resign and onDone all do nothing.
     */
    private boolean mEnableButtons = true;
    /**
     * Limits the rate-me popup to one showing per fragment instance.
     */
    private boolean mAlreadyShownRateMePopup;
    public boolean mSessionMOpened;
    /**
     * Reset to null on each refreshUI before the rivalry task starts, so stale stats from another
     * game are never used.
     */
    RivalryStats mRivalryStats;

    private Drawable mIndicatorSelectedDrawable;
    Drawable mIndicatorUnselectedDrawable;
    ViewPager mPostTurnViewPager;
    private LinearLayout mPageIndicator;
    ImageView mPulsingToken;
    ImageView[] mPageIndicatorDotArray;

    private PostTurnAdapter mPostTurnAdapter;
    private List<PostTurnViewData> mPostTurnViewDataList;
    /**
     * Number of your-turn games placed in the carousel; reset on each list build and sent as the
     * value of the ptux view event.
     */
    private int mPostTurnMovesCount = 0;
    ViewGroup mPostTurnContainer;

    /**
     * True after prepareToShowPostTurn; animateStep4 and refreshUI use it to pick the carousel
     * over the buttons.
     */
    private boolean mIsPostTurnReadyToShow;

    int mCurrentPage;
    /**
     * Set by the last delayed entry runnable; until then refreshUI leaves button and carousel
     * visibility to the animation steps.
     */
    boolean mHasFinishedAnimation;
    /**
     * Keeps the entry sequence to one run per instance, even when onResume is called again.
     */
    private boolean mHasStartedAnimation;
    private boolean mPendingAnimation;

    /**
     * With a view and an interstitial-ad host, the call goes through update, which also stores the
     * round and redraws; otherwise only the flag is kept and takes effect at the next refreshUI.
     */
    public void enableButtons(boolean enabled)
    {
        // the host's call, with the round whose end it handled (its ad slot); update needs the views
        if (getView() != null && getActivity() instanceof ScrambleInterstitialAdActivity) {
            update(((ScrambleInterstitialAdActivity) getActivity()).mEndOfRoundId, enabled);
        } else {
            mEnableButtons = enabled;
        }
    }

    /**
     * Stores the round for the rate-me check and the button flag, then redraws everything from the
     * game manager.
     */
    public void update(int roundId, boolean isPlayButtonEnabled)
    {
        mEndOfRoundId = roundId;
        mEnableButtons = isPlayButtonEnabled;
        refreshUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no current game the manager is null and mRoundId stays -1, so the first refreshUI
        // will not hand a finished game to showGameEnd.
        mGameManager = ScrambleServices.getGameCenter().getCurrentGameManager();
        if (mGameManager != null) {
            mRoundId = mGameManager.getCurrentRoundId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.game_score_view, container, false);

        mDisk = root.findViewById(R.id.center_blue_circle);
        mPlayer1Recap = (VersusHeaderSmallView) root.findViewById(R.id.player_1_recap);
        mPlayer2Recap = (VersusHeaderSmallView) root.findViewById(R.id.player_2_recap);

        // Left and Right mirror the two headers on either side of the versus disc.
        mPlayer1Recap.initialize(VersusHeaderSmallView.VersusHeaderConfiguration.Left);
        mPlayer2Recap.initialize(VersusHeaderSmallView.VersusHeaderConfiguration.Right);

        mPlayer1Recap.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping your own header opens the board with a click sound; tapping the
                // opponent's header opens their profile only when the config allows it, and
                // otherwise does nothing.
                if (ScrambleServices.getUserCenter().getCurrentUserId() == mGameManager.getPlayer1UserId()) {
                    AnalyticsTracker.getSoundManager().playSound(1018);
                    showGame();
                } else if (ScrambleAppConfig.getShowPublicProfile()) {
                    showUserProfile(mPlayer1);
                }
            }
        });

        mPlayer2Recap.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same rule as the left header, checked against player 2's id.
                if (ScrambleServices.getUserCenter().getCurrentUserId() == mGameManager.getPlayer2UserId()) {
                    AnalyticsTracker.getSoundManager().playSound(1018);
                    showGame();
                } else if (ScrambleAppConfig.getShowPublicProfile()) {
                    showUserProfile(mPlayer2);
                }
            }
        });

        mRecap = (GameScoreRoundPreview) root.findViewById(R.id.game_score_round_preview);
        // The recap calls roundClicked on this fragment when a round card is tapped.
        mRecap.setDelegate(this);
        mTurnText = (TextView) root.findViewById(R.id.gamescore_turn_text);
        mPlayButton = (ViewGroup) root.findViewById(R.id.pvp_play_button);

        mPlayButtonText = (TextView) root.findViewById(R.id.pvp_play_button_text);
        mResignButton = (Button) root.findViewById(R.id.resign_button);
        mPostTurnContainer = (ViewGroup) root.findViewById(R.id.post_turn_container);
        mPostTurnViewPager = (ViewPager) root.findViewById(R.id.post_turn_view_pager);
        mPageIndicator = (LinearLayout) root.findViewById(R.id.tray_indicator);

        mPulsingToken = (ImageView) root.findViewById(R.id.gamescore_token);

        // A fresh view starts unlocked, so a lock left from an earlier view cannot block taps.
        resetLock();

        return root;
    }

    /**
     * Buttons become INVISIBLE, not GONE, so they keep their layout space and animateStep4 can
     * fade them in; the carousel is removed from layout.
     */
    private void prepareToShowResignPlayButtons() {
        mPlayButton.setVisibility(View.INVISIBLE);
        mResignButton.setVisibility(View.INVISIBLE);
        mPostTurnContainer.setVisibility(View.GONE);
        mIsPostTurnReadyToShow = false;
    }

    /**
     * The carousel is left INVISIBLE so that its first switch to VISIBLE, in animateStep4 or
     * refreshUI, can be detected and sends the ptux view event once.
     */
    private void prepareToShowPostTurn() {
        mPlayButton.setVisibility(View.GONE);
        mResignButton.setVisibility(View.GONE);
        mPostTurnContainer.setVisibility(View.INVISIBLE);
        mIsPostTurnReadyToShow = true;
    }

    /**
     * An empty cell list falls back to the play and resign buttons; otherwise the pager, listener
     * and one indicator dot per page are built.
     */
    private void setupPostTurn() {
        mPostTurnViewDataList = getPostTurnViewDataList();
        if(CollectionUtils.isEmpty(mPostTurnViewDataList)) {
            prepareToShowResignPlayButtons();
        } else {
           prepareToShowPostTurn();
           mPostTurnAdapter = new PostTurnAdapter(mPostTurnViewDataList, this);
           mPostTurnViewPager.setAdapter(mPostTurnAdapter);
           mPostTurnViewPager.setOnPageChangeListener(new PostTurnViewPagerListener());
           mIndicatorSelectedDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.post_turn_carousel_dot_on, null);
           mIndicatorUnselectedDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.post_turn_carousel_dot_off, null);
           int indicatorTopMargin = getResources().getDimensionPixelSize(R.dimen.post_turn_indicator_dot_margin_top);
           int indicatorBottomMargin = getResources().getDimensionPixelSize(R.dimen.post_turn_indicator_dot_margin_bottom);
           int indicatorSideMargin = getResources().getDimensionPixelSize(R.dimen.post_turn_indicator_dot_margin_left);
           int indicatorWidth = getResources().getDimensionPixelSize(R.dimen.post_turn_indicator_dot_width);
           int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.post_turn_indicator_dot_height);

           LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);

           // One dot per adapter page; the old dots are removed first so a second setup does not
           // double the row.
           mPageIndicatorDotArray  = new ImageView[mPostTurnViewPager.getAdapter().getCount()];
           mPageIndicator.removeAllViews();

           for(int idx = 0; idx < mPageIndicatorDotArray.length; idx++) {
               ImageView dot = new ImageView(ScrambleApplication.getInstance());
               dot.setLayoutParams(lp);
               dot.setPadding(indicatorSideMargin, indicatorTopMargin, indicatorSideMargin, indicatorBottomMargin);
               // Dot 0 starts selected to match the page set just below.
               dot.setImageDrawable((idx == 0) ?
                       mIndicatorSelectedDrawable :
                       mIndicatorUnselectedDrawable);

               // The loop index is copied into a final local so each dot's listener jumps to its
               // own page.
               final int ptIdx = idx;
               dot.setOnClickListener(new OnClickListener()
               {
                   @Override
                   public void onClick(View v)
                   {
                       mPostTurnViewPager.setCurrentItem(ptIdx);
                       refreshPage(ptIdx);
                   }
               });
               mPageIndicatorDotArray[idx] = dot;
               mPageIndicator.addView(dot);
           }

            // refreshPage is called directly because setCurrentItem to the page already shown may
            // not fire onPageSelected.
            mPostTurnViewPager.setCurrentItem(0);
            refreshPage(0);

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The flag is consumed here, so the session exit event is sent once per time it is set.
        if(mSessionMOpened) {

            mSessionMOpened = false;

            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                    ScrambleAnalytics.ZtKingdom.SESSION_M,
                    ScrambleAnalytics$ZtPhylum.EXIT,
                    ScrambleAnalytics$ZtClass.GAME_SCORE,
                    null, null, 0L, "english_null");
        }

        // Checked on every resume; the dialog appears only in FTUE mode until the preference
        // records it.
        showGameScoreFTUE();

        // Registered here and removed in onPause, so game-center callbacks reach this screen only
        // while it is resumed.
        ScrambleServices.getGameCenter().addObserver(this);

        // The carousel needs all four conditions: opponent's turn, config enabled, host reporting
        // post-turn, and a manager. An already visible carousel is not rebuilt, and already
        // visible buttons are not hidden again.
        if(mGameManager!=null && mGameManager.isTheirTurn() && ScrambleAppConfig.isPostTurnUXEnabled() && isPostTurn()) {
            if(mPostTurnContainer.getVisibility() != View.VISIBLE) {
                setupPostTurn();
            }
        } else if(mPlayButton.getVisibility() != View.VISIBLE) {
            prepareToShowResignPlayButtons();
        }

        if (!mHasStartedAnimation) {
            mHasStartedAnimation = true;

            View rootView = getView();

            // GONE before the animation so the resign button takes no space when it can't be used;
            // animateStep4 runs the same check before fading it in.
            if (!shouldShowResignButton()) {
                mResignButton.setVisibility(View.GONE);
            }

            // Delays add up: step 1 at 250 ms, step 2 at 850, step 3 at 1450, step 4 at 2050 and
            // the count-up at 2650.
            long offset = 0;
            offset += ANIMATION_DURATION_SCALE_IN_VS_DISC;
            // scale in the versus disc
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    animateStep1(rootView);
                }
            }, offset);

            offset += ANIMATION_DURATION_EXPLODE_FLARE;
            // fade in name text & slide in players
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    animateStep2(rootView);
                }
            }, offset);

            offset += ANIMATION_DURATION_EXPLODE_FLARE;
            // fade in recap cards
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    animateStep3(rootView);
                }
            }, offset);

            offset += ANIMATION_DURATION_EXPLODE_FLARE;
            // show post-turn carousel or buttons
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    animateStep4(rootView);
                }
            }, offset);

            // count up numbers on recap cards
            offset += ANIMATION_DURATION_EXPLODE_FLARE;
            // The recap is handed the total elapsed offset, 2650 ms, with the default durations.
            final long countupOffset = offset;
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // From here on refreshUI may switch button and carousel visibility itself
                    // instead of waiting for step 4.
                    mHasFinishedAnimation = true;
                    if (mRecap != null) {
                        mRecap.runCountupAnimations(countupOffset);
                    }

                    // The post-turn conditions are checked again because the game may have changed
                    // during the 2.65 s sequence.
                    if(mGameManager != null && mGameManager.isTheirTurn() && ScrambleAppConfig.isPostTurnUXEnabled() && isPostTurn()) {
                        if(mPostTurnContainer != null) {
                            if(mPostTurnContainer.getVisibility() != View.VISIBLE) {
                                setupPostTurn();
                            }
                        }
                    }
                }
            }, offset);
        } else {
            // Later resumes skip the animation and only hide resign if it no longer applies, for
            // example after the game ended.
            if (!shouldShowResignButton()) {
                mResignButton.setVisibility(View.GONE);
            }
        }

        AnalyticsTracker.getInstance().track(ScrambleAnalytics.ZtKingdom.GAMES_OPENED);

        // Every resume redraws from the current manager, after the visibility choices above.
        refreshUI();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        ScrambleServices.getGameCenter().removeObserver(this);
    }

    @Override
    public boolean onBackPressed()
    {
        // Inverts onDone: when buttons are disabled or there is no listener, onDone returns false
        // and this returns true.
        return !onDone(false);
    }

    @Override
    protected void refreshUI()
    {
        // Each redraw releases the tap lock, so an observer-driven refresh also re-enables taps.
        resetLock();

        // Re-read every time so the screen follows whichever game the game center now holds as
        // current.
        mGameManager = ScrambleServices.getGameCenter().getCurrentGameManager();

        if (mGameManager != null)
        {
            WFGame game = mGameManager.getGame();

            if (game != null)
            {
                // the game ended since this screen was set up: let the listener show the game end instead
                if (mGameManager.isGameOver() && isFragmentLive() &&
                        mRoundId >= 0 &&
                        (getFragmentListener() != null &&
                                getFragmentListener().showGameEnd()))
                {
                    // After the handoff mRoundId is set to -1 so the next refreshUI skips this
                    // branch and draws the final scores instead; nothing is drawn on this pass.
                    ztrackGameBotGameEnd(mGameManager);
                    mRoundId = -1;
                    return;
                }

                mRoundId = mGameManager.getCurrentRoundId();

                mPlayer1 = null;
                mPlayer2 = null;

                // The tutorial shows the solo-mode user against the coach user instead of the
                // game's own players.
                if (isFTUEMode()) {
                    mPlayer1 =  SoloModeHelper.getSoloModeUser(getContext());
                    mPlayer2 = ScrambleServices.getUserCenter().getScrambleCoachUser();
                } else {
                    mPlayer1 = mGameManager.getPlayer1();
                    mPlayer2 = mGameManager.getPlayer2();
                    if (ScrambleAppConfig.isDefendingChampionEnabled()) {
                        mRivalryStats = null;
                        // Started on every redraw while the feature is on; until it produces
                        // stats, mRivalryStats stays null and no banner shows.
                        new GameScoreFragment$RivalryRefreshTask(this, game).executePooled();
                    }
                }

                mRecap.setInitialValues(mRoundId, mGameManager.areWePlayer1(), mGameManager.isYourTurn(), mGameManager.isGameOver());

                // Rounds 0 to 2 each get the two players' scores, as getScore(round, playerIndex),
                // plus the resign state and whether that round is complete.
                mRecap.setupRound(0, R.id.round_score_view_1, mGameManager.getScore(0, 0), mGameManager.getScore(0, 1), mGameManager.wasGameResigned(), mGameManager.didPlayer1Resign(), mGameManager.hasCompletedRound(0));
                mRecap.setupRound(1, R.id.round_score_view_2, mGameManager.getScore(1, 0), mGameManager.getScore(1, 1), mGameManager.wasGameResigned(), mGameManager.didPlayer1Resign(), mGameManager.hasCompletedRound(1));
                mRecap.setupRound(2, R.id.round_score_view_3, mGameManager.getScore(2, 0), mGameManager.getScore(2, 1), mGameManager.wasGameResigned(), mGameManager.didPlayer1Resign(), mGameManager.hasCompletedRound(2));

                // Three cases pick the header totals. A finished game shows both full totals.
                // Player 1 mid-game shows their own full total but only the opponent's completed
                // rounds. Player 2 mid-game shows completed-round totals for both sides.
                int player1Score = 0;
                int player2Score = 0;
                if (mGameManager.isGameOver()) {
                    player1Score = mGameManager.getTotalScore(0);
                    player2Score = mGameManager.getTotalScore(1);
                } else if (!mGameManager.isGameOver() && mGameManager.areWePlayer1()) {
                    player1Score = mGameManager.getTotalScore(0);
                    player2Score = mGameManager.getTotalScoreForCompletedRounds(1);
                } else {
                    player1Score = mGameManager.getTotalScoreForCompletedRounds(0);
                    player2Score = mGameManager.getTotalScoreForCompletedRounds(1);
                }

                // A missing user shows a placeholder name instead of failing.
                String displayPlayer1 = (mPlayer1 == null) ? getString(R.string.no_display_name) : mPlayer1.getShortDisplayName();
                // Each header receives its own score and then the other player's, so the two calls
                // pass the scores in opposite order.
                mPlayer1Recap.setPlayerDetails(mPlayer1, displayPlayer1, false, player1Score, -1, player2Score, false);

                String displayPlayer2 = (mPlayer2 == null) ? getString(R.string.no_display_name) : mPlayer2.getShortDisplayName();
                mPlayer2Recap.setPlayerDetails(mPlayer2, displayPlayer2, false, player2Score, -1, player1Score, false);

                // Turn text priority: unsent moves first, then your turn, then the opponent's name
                // (the coach in FTUE).
                if (mGameManager.hasUnsentMoves())
                {
                    setTurnText(getContext().getString(R.string.pending_moves_on_index));
                }
                else if (mGameManager.isYourTurn())
                {
                    setTurnText(getContext().getString(R.string.set_turn_text_index));
                }
                else
                {
            WFUser opponent = null;
            if(isFTUEMode()) {
                opponent = ScrambleServices.getUserCenter().getScrambleCoachUser();
            }
            else {
                opponent = mGameManager.getOpponent();
            }
                       setTurnText(getContext().getString(R.string.set_turn_text_opponent_index,
                            opponent == null ? getString(R.string.unknown_user) : opponent.getShortDisplayName()));
                }

                // With unsent moves or in the tutorial, the button only opens the board: no token
                // pulse, no token cost, and it is guarded by the flag and the lock.
                if (mGameManager.hasUnsentMoves() || isFTUEMode())
                {
                    mPulsingToken.setVisibility(View.GONE);
                    mPlayButtonText.setText(getContext().getString(R.string.view_game));
                    mPlayButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (mEnableButtons && !testAndSet())
                            {
                                showGame();
                            }
                        }
                    });
                }
                else if (!mGameManager.isGameOver() && mGameManager.isYourTurn())
                {
                    // Once the entry animation is done, a switch to our turn swaps a showing
                    // carousel back to the buttons; before that, animateStep4 decides.
                    if(mPostTurnContainer.getVisibility() != View.GONE && mHasFinishedAnimation) {
                        mPostTurnContainer.setVisibility(View.GONE);
                        mResignButton.setVisibility(View.VISIBLE);
                        mPlayButton.setVisibility(View.VISIBLE);
                    }

                    // The token icon is hidden when the move costs nothing: free PvP in
                    // RegularScramble mode, or a MOTD-like game the current user created. onPlay
                    // tests the same condition.
                    if ((ScrambleAppConfig.isFreePvpPlayEnabled() && (mGameManager.getGameMode() == GameManager.GameMode.RegularScramble)) || (game.isMotdLike() && game.getCreatedByUserId() == ScrambleServices.getUserCenter().getCurrentUserId()))
                    {
                        mPulsingToken.setVisibility(View.GONE);
                    }
                    else
                    {
                        mPulsingToken.setVisibility(View.VISIBLE);
                    }
                    mPlayButtonText.setText(getContext().getString(R.string.play_game));
                    mPlayButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // onPlay applies the flag, the lock and the token rules itself.
                            onPlay();
                        }
                    });
                }
                else if (!mGameManager.isGameOver())
                {
                    // Opponent's turn: after the entry animation, show the carousel if one was
                    // prepared, or else the buttons. The view event fires only on the carousel's
                    // first switch from INVISIBLE.
                    if (mHasFinishedAnimation) {
                        if (mIsPostTurnReadyToShow) {
                            if (mPostTurnContainer.getVisibility() == View.INVISIBLE) {
                                AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                                        "ptux",
                                        ScrambleAnalytics$ZtPhylum.VIEW,
                                        null,
                                        null,
                                        null,
                                        mPostTurnMovesCount,
                                        String.valueOf(getGameId()));
                            }
                            mPlayButton.setVisibility(View.GONE);
                            mResignButton.setVisibility(View.GONE);
                            mPostTurnContainer.setVisibility(View.VISIBLE);
                        } else {
                           mPlayButton.setVisibility(View.VISIBLE);
                           mResignButton.setVisibility(View.VISIBLE);
                           mPostTurnContainer.setVisibility(View.GONE);
                        }
                    }

                    mPulsingToken.setVisibility(View.GONE);
                    mPlayButtonText.setText(getContext().getString(R.string.view_game));
                    mPlayButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (mEnableButtons && !testAndSet())
                            {
                                showGame();
                            }
                        }
                    });
                } else
                {
                    mPulsingToken.setVisibility(View.GONE);
                    // A finished game offers a rematch through onPlayAgain.
                    mPlayButtonText.setText(getContext().getString(R.string.play_again));
                    mPlayButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            onPlayAgain();
                        }
                    });
                }

                // Only the click handler is set here; whether the button is visible is decided in
                // onResume and animateStep4.
                if (shouldShowResignButton())
                {
                    mResignButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            onResign();
                        }
                    });
                }

                // For a finished game the total row first gets 0 and 0. animateGameOver then
                // rewrites it with the real totals unless the game was declined, so a declined
                // game keeps the zeros.
                if (mGameManager.isGameOver())
                {
                    mRecap.setupRound(-1, R.id.total_round_score_view, 0, 0, mGameManager.wasGameResigned(), mGameManager.didPlayer1Resign(), true);
                    animateGameOver();
                }
                else
                {
                    mRecap.setupRound(-1, R.id.total_round_score_view, player1Score, player2Score, mGameManager.wasGameResigned(), mGameManager.didPlayer1Resign(), true);
                    animateNonGameOver();
                }
            }
        }
    }

    /**
     * Fades in over 500 ms a banner on the first header whose player has a positive streak in the
     * most recent stats, checking player 1 before player 2, so at most one banner shows.
     */
    final void showDefendingChampionStats() {
        if (isFragmentLive())
        {
            if (getActivity() != null)
            {
                if (mRivalryStats != null && mShowDefendingChampStats)
                {
                    if (mGameManager != null) {
                        DefendingChampionStats defChampStats = mRivalryStats.getMostRecentStats();
                        if (defChampStats != null) {
                            Animation alpha = AnimationUtils.makeAlphaAnimation(0, 1, SHOW_DEFENDING_CHAMP_STATS_DURATION, 0);
                            if (defChampStats.getStreak(mGameManager.getPlayer1UserId()) > 0) {
                                mPlayer1Recap.showDefendingChampBanner(alpha);
                            } else if (defChampStats.getStreak(mGameManager.getPlayer2UserId()) > 0) {
                                mPlayer2Recap.showDefendingChampBanner(alpha);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Long names shrink the text to fit, down to the minimum size dimension.
     */
    private void setTurnText(String text) {
        mTurnText.setText(text);
        mTurnText.setTextSizeBestFitOptions(mTurnText,
                getResources().getDimension(R.dimen.game_score_turn_text_size_min),
                true, false);
    }

    final void showGame()
    {
        showGame(mGameManager);
    }

    /**
     * Does nothing when the fragment is not live or has no listener; the host opens the board.
     */
    public void showGame(GameManager gameManager)
    {
        if (isFragmentLive())
        {
            if (getFragmentListener() != null)
            {
               getFragmentListener().showGame(this, gameManager);
            }
        }
    }

    /**
     * Runs the token pulse and then opens the game. Resign is disabled during the pulse so it
     * can't be tapped mid-animation. The lock taken in onPlay stays set, so more play taps are
     * ignored until the next refresh.
     */
    private void tokenPulse()
    {
        AnalyticsTracker.getSoundManager().playSound(1051);
        mResignButton.setEnabled(false);
        Animation tokenAnimation = AnimationUtils.pulseTokenAnimation();
        tokenAnimation.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                mResignButton.setEnabled(true);
                // showGame is posted to the UI thread from the animation-end callback.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showGame();
                    }
                });
            }
        });
        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mPulsingToken.startAnimation(tokenAnimation);
            }
        });
    }

    /**
     * Decision order once unlocked: zero energy cost opens the game at once; free play opens it
     * without the pulse; having tokens runs the pulse; otherwise the token store. For example,
     * with a nonzero cost, a paid game and no tokens, outOfTokens is called.
     */
    final void onPlay()
    {
        if (mEnableButtons && !testAndSet())
        {
            if (mGameManager != null)
            {
                WFGame game = mGameManager.getGame();
                if (game != null)
                {
                    if (ScrambleAppConfig.getEnergyCostPerMove() == 0)
                    {
                        AnalyticsTracker.getSoundManager().playSound(1018);
                        showGame();
                    }
                    else
                    {
                        if ((ScrambleAppConfig.isFreePvpPlayEnabled() && (mGameManager.getGameMode() == GameManager.GameMode.RegularScramble)) || (game.isMotdLike() && game.getCreatedByUserId() == ScrambleServices.getUserCenter().getCurrentUserId()))
                        {
                            showGame();
                        }
                        else if (ScrambleServices.getAppModelCenter().hasTokensForMove())
                        {
                            tokenPulse();
                        }
                        else
                        {
                            // showTokenStore calls the listener without checking it, so the null
                            // check is made here.
                            if (getFragmentListener() != null)
                            {
                                showTokenStore();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the opponent's name, or the unknown-user string when the name is null or empty, then
     * releases the lock so play can be tapped again after the store.
     */
    private void showTokenStore()
    {
        AnalyticsTracker.getSoundManager().playSound(1018);

        WFUser opponent = null;
        if(mGameManager != null)
        {
            opponent = mGameManager.getOpponent();
        }
        String opponentName = (opponent != null) ? opponent.getShortDisplayName() : null;
        if(opponentName != null && opponentName.length() > 0)
        {
            getFragmentListener().outOfTokens(GameScoreFragment.this, opponentName);
        }
        else
        {
            getFragmentListener().outOfTokens(GameScoreFragment.this, getContext().getString(R.string.unknown_user));
        }
        resetLock();
    }

    /**
     * The count-up and header animations are cleared before the rematch starts, so they don't keep
     * running over it.
     */
    final void onPlayAgain()
    {
        if (mEnableButtons && !testAndSet())
        {
            if (mGameManager != null &&  isFragmentLive())
            {
                mRecap.clearCountupAnimations(R.id.total_round_score_view);
                mPlayer1Recap.clearAnimations();
                mPlayer2Recap.clearAnimations();

                WFGame game = mGameManager.getGame();
                if (game != null)
                {
                    rematch(game);
                }
            }
        }
    }

    /**
     * Returns true only when buttons are enabled and a listener exists. The argument only decides
     * whether the close sound plays.
     */
    final boolean onDone(boolean checkToShowHighScore)
    {
        boolean ret = false;

        if (mEnableButtons)
        {
            if (getFragmentListener() != null)
            {
                if (checkToShowHighScore)
                {
                    AnalyticsTracker.getSoundManager().playSound(1019);
                }

                // Finishing from the tutorial records FTUE completion and returns to the game
                // list, clearing activities above it; the listener's onClose still runs
                // afterwards.
                if (isFTUEMode()) {
                    AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                            ScrambleAnalytics.ZtKingdom.INTERACTIVEFTUE,
                            ScrambleAnalytics$ZtPhylum.GAME_SCORE,
                            ScrambleAnalytics$ZtClass.DONE);

                    ScrambleServices.getFtueCenter().finishFtue();
                    ScrambleApplication.getInstallTracker().trackFtueComplete();
                    Intent i = new Intent(getActivity(), GameListActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);

                }
                getFragmentListener().onClose(GameScoreFragment.this);

                ret = true;
            }
        }

        return ret;
    }

    /**
     * Returns the previous value and sets the lock. false means the caller now holds it: the first
     * tap gets false and proceeds, and a second tap gets true and is ignored.
     */
    private boolean testAndSet()
    {
        boolean ret = mLock;

        mLock = true;

        return ret;
    }

    final void resetLock()
    {
        mLock = false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Delayed runnables that run after destruction see a null manager; animateStep4 and the
        // count-up check for this, and the other steps check isFragmentLive.
        mGameManager = null;
    }

    /**
     * The host's listener must implement GameScoreFragmentListener, or this cast throws.
     */
    @Override
    protected GameScoreFragmentListener getFragmentListener()
    {
        return (GameScoreFragmentListener) super.getFragmentListener();
    }

    @Override
    public void onRefreshError(WFAppModelErrorCode errorCode, String errorMessage)
    {
    }

    @Override
    public void onRefresh(WFSyncResult syncResult)
    {
        // Read once, so all ids in the sync result are compared to the same current game.
        long currentGameId = getCurrentGameId();

        // Only a sync that touched the shown game redraws, and only once even if its id appears
        // more than once.
        if ((syncResult != null) && (syncResult.mGameIds != null))
        {
            for (Long gameId : syncResult.mGameIds)
            {
                if (gameId == currentGameId)
                {
                    onGameStateChange(false);

                    break;
                }
            }
        }
    }

    @Override
    public void onSubmitMoveStarted(WFMove move)
    {
        // A decline-invite move on this game closes the screen; any other move redraws it.
        if (move != null)
        {
            if (move.getGameId() == getCurrentGameId())
            {
                onGameStateChange(move.isDeclineInviteMove());
            }
        }
    }

    @Override
    public void onSubmittedMove(WFMove move)
    {
        if (move != null)
        {
            long gameId = getCurrentGameId();
            if (move.getGameId() == gameId)
            {
                onGameStateChange(move.isDeclineInviteMove());
            }
        }
    }

    @Override
    public void onSubmitMoveError(WFMove move, WFAppModelErrorCode errorCode, String errorMessage, boolean rolledBack)
    {
    }

    /**
     * Observer callbacks may arrive on any thread, so the view work is posted to the UI thread.
     */
    private void onGameStateChange(final boolean isInviteDeclined)
    {
        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isInviteDeclined) {
                    onDone(false);
                } else {
                    refreshUI();
                }
            }
        });
    }

    /**
     * Called only for unfinished games: a high-score check, which leads to the rate-me check.
     */
    private void animateNonGameOver()
    {
        if (mGameManager != null) {
            checkAndShowHighScore();
        }
    }

    /**
     * Result text: the winner_index string when our side won, the winner's name when the other
     * side won, otherwise the declined-draw or draw string. For example, if we are player 1 and
     * player 2 won, the text names player 2.
     */
    private void animateGameOver()
    {
        if (mGameManager != null)
        {
            boolean isDeclined = false;

            // Either side declining counts as declined; such games keep the zero totals set in
            // refreshUI.
            if (mGameManager.isGameOver() && ((mGameManager.getGameOverReason() == WFGameOverReason.TheyDeclined) || (mGameManager.getGameOverReason() == WFGameOverReason.YouDeclined)))
            {
                isDeclined = true;
            }

            if (mGameManager.didPlayer1Win() && mGameManager.areWePlayer1())
            {
                setTurnText(getContext().getString(R.string.winner_index));
            }
            else if (mGameManager.didPlayer2Win() && !mGameManager.areWePlayer1())
            {
                setTurnText(getContext().getString(R.string.winner_index));
            }
            else if (mGameManager.didPlayer1Win())
            {
                setTurnText(getContext().getString(R.string.winner_user_index, mPlayer1 == null ? getString(R.string.unknown_user) :  mPlayer1.getShortDisplayName()));
            }
            else if (mGameManager.didPlayer2Win())
            {
                setTurnText(getContext().getString(R.string.winner_user_index, mPlayer2 == null ? getString(R.string.unknown_user) :  mPlayer2.getShortDisplayName()));
            }
            else if (isDeclined)
            {
                setTurnText(getContext().getString(R.string.draw_declined_index));
            }
            else
            {
             setTurnText(getContext().getString(R.string.draw_index));
            }


            if (!isDeclined)
            {
                int player1Score = 0;
                int player2Score = 0;
                if (mGameManager.isGameOver()) {
                    player1Score = mGameManager.getTotalScore(0);
                    player2Score = mGameManager.getTotalScore(1);
                } else if (!mGameManager.isGameOver() && mGameManager.areWePlayer1()) {
                    player1Score = mGameManager.getTotalScore(0);
                    player2Score = mGameManager.getTotalScoreForCompletedRounds(1);
                } else {
                    player1Score = mGameManager.getTotalScoreForCompletedRounds(0);
                    player2Score = mGameManager.getTotalScoreForCompletedRounds(1);
                }
                mRecap.setupRound(-1, R.id.total_round_score_view, player1Score, player2Score, mGameManager.wasGameResigned(), mGameManager.didPlayer1Resign(), true);
            }
        }
    }

    /**
     * The disc grows in from 5x to normal size while fading from transparent to opaque, over 250
     * ms.
     */
    final void animateStep1(View rootView)
    {
        if (isFragmentLive())
        {
            if (getActivity() != null)
            {
                AnimationSet discScale = new AnimationSet(false);

                Animation scalePop = AnimationUtils.makeCenterScaleAnimation(5f, 1f, ANIMATION_DURATION_SCALE_IN_VS_DISC, null);
                discScale.addAnimation(scalePop);

                Animation discAlpha = AnimationUtils.makeAlphaAnimation(0f, 1f, ANIMATION_DURATION_SCALE_IN_VS_DISC, 0);
                discScale.addAnimation(discAlpha);

                mDisk.setVisibility(View.VISIBLE);
                mDisk.startAnimation(discScale);
            }
        }
    }

    final void animateStep2(View rootView)
    {
        if (isFragmentLive())
        {
            if (getActivity() != null)
            {
                // A single 500 ms fade is shared by the names, the portraits and the turn text, so
                // they appear together.
                Animation alphaAnimation = AnimationUtils.makeAlphaAnimation(0, 1, 500L, 0);

                mPlayer1Recap.getPlayerNameView().setVisibility(View.VISIBLE);
                mPlayer1Recap.getPlayerNameView().startAnimation(alphaAnimation);

                mPlayer2Recap.getPlayerNameView().setVisibility(View.VISIBLE);
                mPlayer2Recap.getPlayerNameView().startAnimation(alphaAnimation);

                Interpolator overshootInterpolator = new OvershootInterpolator(4f);

                // The portraits slide in from opposite offsets, 80 and -80, to 0, with an
                // overshoot of tension 4 that makes them bounce past their place.
                Animation translate1Animation = AnimationUtils.makeXTranslateAnimation(
                        80, 0, 500L, 0, overshootInterpolator);
                AnimationSet set1 = AnimationUtils.buildAnimationSet(false, true,
                        translate1Animation, alphaAnimation);
                mPlayer1Recap.getPlayerImageView().setVisibility(View.VISIBLE);
                mPlayer1Recap.getPlayerImageView().startAnimation(set1);

                Animation translate2Animation = AnimationUtils.makeXTranslateAnimation(
                        -80, 0, 500L, 0, overshootInterpolator);
                AnimationSet set2 = AnimationUtils.buildAnimationSet(false, true,
                        translate2Animation, alphaAnimation);
                mPlayer2Recap.getPlayerImageView().setVisibility(View.VISIBLE);
                mPlayer2Recap.getPlayerImageView().startAnimation(set2);

                mTurnText.setVisibility(View.VISIBLE);
                mTurnText.startAnimation(alphaAnimation);
            }
        }
    }

    /**
     * The recap cards fade in over 500 ms.
     */
    final void animateStep3(View rootView)
    {
        if (isFragmentLive())
        {
            if (getActivity() != null)
            {
                Animation alphaAnimation = AnimationUtils.makeAlphaAnimation(0, 1, 500L, 0);

                mRecap.setVisibility(View.VISIBLE);
                mRecap.startAnimation(alphaAnimation);
            }
        }
    }

    final void animateStep4(View rootView)
    {
        if (isFragmentLive())
        {
            if (getActivity() != null && mGameManager != null)
            {
                Animation alphaAnimation = AnimationUtils.makeAlphaAnimation(0, 1, 500L, 0);

                // The carousel is faded in only if it was prepared and it is still the opponent's
                // turn; otherwise play, and resign when allowed, fade in. The view event is sent
                // only when the carousel was still INVISIBLE.
                if(mIsPostTurnReadyToShow && mGameManager.isTheirTurn()) {
                    if(mPostTurnContainer.getVisibility() == View.INVISIBLE) {
                        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                                "ptux",
                                ScrambleAnalytics$ZtPhylum.VIEW,
                                null,
                                null,
                                null,
                                mPostTurnMovesCount,
                                String.valueOf(getGameId()));
                    }
                    mPostTurnContainer.setVisibility(View.VISIBLE);
                    mPostTurnViewPager.startAnimation(alphaAnimation);
                    mPageIndicator.startAnimation(alphaAnimation);
                } else {
                    mPlayButton.setVisibility(View.VISIBLE);
                    mPlayButton.startAnimation(alphaAnimation);

                    if (shouldShowResignButton()) {
                        mResignButton.setVisibility(View.VISIBLE);
                        mResignButton.startAnimation(alphaAnimation);
                    }
                }
            }
        }
    }

    /**
     * Resign is offered only for a live manager with an unfinished game, outside the tutorial, and
     * with no unsent moves.
     */
    private boolean shouldShowResignButton()
    {
        return ((mGameManager != null) && !mGameManager.isGameOver() && !isFTUEMode() && !mGameManager.hasUnsentMoves());
    }

    public void windowAttached() {
        if (mPendingAnimation) {
            mPendingAnimation = false;
        }
    }

    /**
     * The check runs for player 1 only when player index 0 has a positive round-2 score, and for
     * player 2 only when the game is over. The score tested is our own total or, for player 2
     * mid-game, player index 1's completed rounds. If the helper accepts it, the score is recorded
     * before the popup, so the same score is not shown twice; otherwise, or when the check is
     * skipped, rate-me is checked directly.
     */
    private void checkAndShowHighScore()
    {
        boolean needToCheckToShowHighScore = true;
        boolean pvpByHighScoreEnabled = mGameManager.getScore(2, 0) > 0;
        boolean isGameDeclinedOrResigned = mGameManager.isGameOver();
        int highScore = 0;

        if (mGameManager.areWePlayer1() && !pvpByHighScoreEnabled)
        {
            needToCheckToShowHighScore = false;
        }
        else if ((!mGameManager.areWePlayer1()) && !isGameDeclinedOrResigned)
        {
            needToCheckToShowHighScore = false;
        }

        if (needToCheckToShowHighScore)
        {
            if (mGameManager.isGameOver()) {
                highScore = mGameManager.getTotalScore(0);
                if (!mGameManager.areWePlayer1()) {
                    highScore = mGameManager.getTotalScore(1);
                }
            } else if (!mGameManager.isGameOver() && mGameManager.areWePlayer1()) {
                highScore = mGameManager.getTotalScore(0);
            } else {
                highScore = mGameManager.getTotalScoreForCompletedRounds(1);
            }

            if (GameScoreFragment$HighScoreDialogHelper.shouldShowHighScoreDialog(getContext(), highScore))
            {
                GameScoreFragment$HighScoreDialogHelper.setLastShownHighScore(getContext(), highScore);
                showHighScorePopup(highScore);
            }
            else
            {
                checkAndShowRateMePopup();
            }
        }

        else
        {
            checkAndShowRateMePopup();
        }
    }

    private void showHighScorePopup(final int finalScore) {
            // A one-element array lets the listener reach the dialog that is returned by the call
            // it is being passed to.
            final Dialog[] shown = new Dialog[1];
            // Confirm dismisses the dialog and cancel ends it; both go on to the rate-me check.
            // The negative button does nothing.
            shown[0] = HighestAchievementDialog.spawnHighestAchievementDialog(getActivity(), 114, new DialogListener() {
                @Override
                public void onPositiveButtonClicked(int dialogId, String action) {
                    shown[0].dismiss();
                    dismissHighscoreAchievementDialog();
                }

                @Override
                public void onNegativeButtonClicked(int dialogId, String action) {
                }

                @Override
                public void onDialogCanceled(int dialogId, String action, boolean hasNegativeButton) {
                    dismissHighscoreAchievementDialog();
                }
            }, finalScore);

            shown[0].show();
    }

    final void dismissHighscoreAchievementDialog() {
        checkAndShowRateMePopup();
    }

    /**
     * Needs a reported round, no earlier showing, a manager and an attached fragment. It fires
     * only when the user won or drew that round, and marks itself shown before asking the helper.
     */
    private void checkAndShowRateMePopup() {
        if (mEndOfRoundId >= 0 && ! mAlreadyShownRateMePopup && mGameManager != null && isAdded())
        {
            WFGame$WFGameDisplayState outcome = mGameManager.determineWinnerOfRound(mEndOfRoundId);
            if (WFGame$WFGameDisplayState.WON_USER == outcome || WFGame$WFGameDisplayState.DRAW == outcome) {
                mAlreadyShownRateMePopup = true;
                RateMePopupDialogHelper.showPopupIfNecessary(getActivity());
            }
        }
    }

    private long getCurrentGameId() {
        return ScrambleServices.getGameCenter().getCurrentGameId();
    }

    /**
     * The lock only debounces the tap here and is released before the dialog opens. The round goes
     * to analytics 1-based, so mRoundId 0 is sent as round_1.
     */
    final void onResign()
    {
        if (mEnableButtons && !testAndSet())
        {
            AnalyticsTracker.getSoundManager().playSound(1018);
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.GAME_ACTIONS, ScrambleAnalytics.ZtKingdom.RESIGN, ScrambleAnalytics$ZtPhylum.CLICKED, "round_" + String.valueOf(mRoundId + 1), null, null, 0L, null);

            resetLock();

            WFNewAlertDialogFragment.Builder builder;

            // Dialog id 19 is the one onPositiveButtonClicked and onNegativeButtonClicked match to
            // confirm or cancel the resign.
            builder = new WFNewAlertDialogFragment.Builder(getContext(), 19);
            builder.setTitle(getSafeString(R.string.resign_dialog_title));
            builder.setMessage(getSafeString(R.string.resign_dialog_message));
            builder.setNegativeButton(getSafeString(R.string.cancel));
            builder.setPositiveButton(getSafeString(R.string.resign_button));
            WFNewAlertDialogFragment alert = builder.create();
            this.showDialog(alert, true);
            // The dialog object may not exist yet right after showDialog, hence the null check
            // before turning off outside-touch cancel.
            if(alert.getDialog() != null) {
                alert.getDialog().setCanceledOnTouchOutside(false);
            }
        }
    }

    /**
     * Called by the recap for a tapped round card; the host opens that round and is told whether
     * this is the tutorial.
     */
    @Override
    public void roundClicked(View v, int round)
    {
        if (getFragmentListener() != null)
        {
            AnalyticsTracker.getSoundManager().playSound(1018);

            getFragmentListener().showRound(this, round, isFTUEMode());
        }
    }

    /**
     * Ignored without a manager or when not live. Id 26 just closes the screen; 19 submits the
     * resign move for the current manager and closes; any other id goes to the base class.
     */
    @Override
    public void onPositiveButtonClicked(int dialogId, String tag)
    {
        if ((mGameManager != null) && isFragmentLive())
        {
            if (dialogId == 26)
            {
                finishFragment();
            }
            else if (dialogId == 19)
            {
                AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.GAME_ACTIONS, ScrambleAnalytics.ZtKingdom.RESIGN, ScrambleAnalytics$ZtPhylum.CLICK_CONFIRM, "round_" + String.valueOf(mRoundId + 1), null, null, 0L, null);
                AnalyticsTracker.getSoundManager().playSound(900);

                ScrambleServices.getGameCenter().submitResignMove(mGameManager);

                finishFragment();
            }
            else
            {
                super.onPositiveButtonClicked(dialogId, tag);
            }
        }
    }

    protected void finishFragment() {
        if (getFragmentListener() != null) {
            getFragmentListener().onClose(GameScoreFragment.this);
        }
    }

    @Override
    public void onNegativeButtonClicked(int dialogId, String tag)
    {
        if ((mGameManager != null) && isFragmentLive())
        {
            // Cancelling the resign dialog releases the lock and records the cancel with the same
            // 1-based round label.
            if (dialogId == 19)
            {
                resetLock();
                AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.GAME_ACTIONS, ScrambleAnalytics.ZtKingdom.RESIGN, ScrambleAnalytics$ZtPhylum.CLICK_CANCEL, "round_" + String.valueOf(mRoundId + 1), null, null, 0L, null);
            }
            else
            {
                super.onNegativeButtonClicked(dialogId, tag);
            }
        }
    }

    /**
     * Read from the fragment arguments each time; missing arguments or key mean normal mode.
     */
    private boolean isFTUEMode() {
        if (getArguments() != null) {
            return getArguments().getBoolean("ftueMode", false);
        } else {
            return false;
        }
    }

    private boolean isPostTurn() {
        boolean isPostTurn = false;
        // The host must be a GameScoreActivity whenever an activity is attached, or the cast
        // throws; with no activity the answer is false.
        GameScoreActivity activity = ((GameScoreActivity) getActivity());
        if(activity != null) {
            isPostTurn = activity.isPostTurn();
        }

        return isPostTurn;
    }

    /**
     * Shown in FTUE mode until the preference records it. Confirming sets that preference and
     * closes the screen through onDone, back to the game list.
     */
    private void showGameScoreFTUE() {
        if (getActivity() != null)
        {
            ScrambleUserPreferences userPreferences = ScrambleServices.getPreferencesCenter().getUserPreferences();
            // The preference is only set by this dialog's confirm button, so it keeps reappearing
            // on each resume until it is confirmed.
            if (isFTUEMode() && !userPreferences.getHasFinishedGameScoreFTUE())
            {
                WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), 154);
                builder.setLayout(R.layout.game_score_ftue_dialog_view);
                builder.setPositiveButton(R.string.locked_out_ok);
                builder.setTitle(R.string.ftue_complete);
                builder.setCancelable(true, false);
                DialogListener finishFTUEListener = new DialogListener()
                {
                    @Override
                    public void onPositiveButtonClicked(int requestCode, String tag)
                    {
                        removeDialog(requestCode);
                        userPreferences.setHasFinishedGameScoreFTUE(true);
                        // as Done does: the tutorial is over, the game list comes back
                        onDone(false);
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode, String tag)
                    {

                    }
                };
                WFNewAlertDialogFragment interactiveFTUEDialog = builder.create();
                // The dialog gets its own listener, so its confirm is handled by the listener
                // built here.
                interactiveFTUEDialog.setDialogListener(finishFTUEListener);
                showDialog(interactiveFTUEDialog);
            }
        }
    }

    /**
     * Adds a cell for each your-turn game except finished games, unstarted MOTD-like games,
     * solo-mode create games and games with a pending user move; each added cell raises
     * mPostTurnMovesCount.
     */
    private void addYourMovePostTurnCell(List<PostTurnViewData> resultList, GameListBuilder.GameListBuckets buckets) {
        for (WFGame game : buckets.mYourTurnGames) {
            boolean hasPendingMove = buckets.mGameIdsWithPendingUserMoves.contains(game.getGameId());
            if (!game.isGameOver() &&
                    !(game.isMotdLike() && game.isUnstarted()) &&
                    !game.isSoloModeCreateType() &&
                    !hasPendingMove) {

                PostTurnViewData postTurnViewData = new PostTurnViewData
                        (PostTurnViewData.PostTurnViewType.YourTurnGame,
                                game, null);
                resultList.add(postTurnViewData);
                mPostTurnMovesCount++;
            }
        }
    }

    private void addMotdPostTurnCell(List<PostTurnViewData> resultList) {
        if (ScrambleServices.getMotdCenter().shouldShow()) {
            // Rematch-of-the-day or message-of-the-day type is chosen by whether today is a
            // rematch day.
            PostTurnViewData postTurnViewData = new PostTurnViewData
                    (ScrambleServices.getMotdCenter().isRematchOfTheDayToday() ?
                                    PostTurnViewData.PostTurnViewType.Rotd :
                                    PostTurnViewData.PostTurnViewType.Motd,
                            null, null);
            resultList.add(postTurnViewData);

            // The position logged is the list size after the add, so a cell placed third is logged
            // as 3.
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                    "ptux",
                    PostTurnViewData.PostTurnViewType.Motd.getZTrackString(),
                    "surface",
                    Long.valueOf(ScrambleServices.getMotdCenter().getOpponentId()),
                    null,
                    resultList.size(),
                    String.valueOf(getGameId()));
        }
    }

    private void addRematchPostTurnCell(List<PostTurnViewData> resultList) {
        long rivalId = ScrambleServices.getUserCenter().getRecentRematchOpponentId();
        // A rival id of 0 means there is no recent opponent, and then no cell is added.
        if (rivalId != 0l) {
            PostTurnViewData postTurnViewData = new PostTurnViewData
                    (PostTurnViewData.PostTurnViewType.Rematch,
                            null, ScrambleServices.getUserCenter().getUser(rivalId));

            resultList.add(postTurnViewData);
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                    "ptux",
                    PostTurnViewData.PostTurnViewType.Rematch.getZTrackString(),
                    "surface",
                    Long.valueOf(rivalId),
                    null,
                    resultList.size(),
                    String.valueOf(getGameId()));
        }
    }

    private void addDailyChallengePostTurnCell(List<PostTurnViewData> resultList) {
        DailyChallenge challenge = ScrambleServices.getDailyChallengeCenter().getCurrentDailyChallenge
                                    (ScrambleServices.getAppModelCenter().getCurrentTimeWithOffset());
        // Only a current, not yet completed challenge at the offset server time gets a cell.
        if (challenge != null && !ScrambleServices.getDailyChallengeCenter().isChallengeCompleted(challenge)) {

            PostTurnViewData postTurnViewData = new PostTurnViewData
                    (PostTurnViewData.PostTurnViewType.DailyChallenge,
                            null, null);

            resultList.add((postTurnViewData));

            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                    "ptux",
                    PostTurnViewData.PostTurnViewType.DailyChallenge.getZTrackString(),
                    "surface",
                    null,
                    null,
                    resultList.size(),
                    String.valueOf(getGameId()));
        }
    }

    private void addTournamentsPostTurnCell(List<PostTurnViewData>resultList) {

        // Added with no condition whenever its name is in the configured order.
        PostTurnViewData postTurnViewData = new PostTurnViewData
                (PostTurnViewData.PostTurnViewType.Tournaments,
                        null, null);

        resultList.add((postTurnViewData));

        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS,
                "ptux",
                PostTurnViewData.PostTurnViewType.Tournaments.getZTrackString(),
                "surface",
                null,
                null,
                resultList.size(),
                String.valueOf(getGameId()));
    }

    private void addCrossPlayCell(List<PostTurnViewData> resultList) {
        CrossPlayManager$CrossPromoApp app = ScrambleServices.getCrossPlayManager().getApps(ScrambleAppConfig.getCrossPlayAppName());
        // Needs a known cross-promo app with a first game and a network connection; no surface
        // event is sent for this cell.
        if (app != null && app.getFirstGame() != null && NetworkUtils.isNetworkAvailable(getContext())) {
            PostTurnViewData postTurnViewData = new PostTurnViewData
                    (PostTurnViewData.PostTurnViewType.CrossPlay,
                            null, null);

            resultList.add((postTurnViewData));
        }
    }

    /**
     * Cells follow the configured name order. Unknown names are skipped, and a repeated name adds
     * its cells again, so your_move listed twice adds and counts each eligible game twice.
     */
    private List<PostTurnViewData> getPostTurnViewDataList() {
       GameListBuilder.GameListBuckets buckets = ScrambleServices.getGameCenter().getGameListBuckets(ScrambleServices.getAppModelCenter().getCurrentTimeWithOffset());

       List<PostTurnViewData> resultList = new ArrayList<>();

       // Reset here because the your-move cell builder only increments it.
       mPostTurnMovesCount = 0;
       List<String> cellOrder = ScrambleAppConfig.getPostTurnUXCellOrder();
       for(String cell: cellOrder) {
           if(cell.equals("your_move")) {
               addYourMovePostTurnCell(resultList, buckets);
           } else if (cell.equals("motd")) {
               addMotdPostTurnCell(resultList);
           } else if (cell.equals("create_game")) {
               addRematchPostTurnCell(resultList);
           } else if (cell.equals("daily_challenge")) {
               addDailyChallengePostTurnCell(resultList);
           } else if (cell.equals("tournament")) {
               addTournamentsPostTurnCell(resultList);
           } else if (cell.equals("wwf")) {
               addCrossPlayCell(resultList);
           }
       }

       return resultList;
    }


        @Override
    protected ScrambleAnalytics.ZtKingdom getTrackKingdom() {
        return ScrambleAnalytics.ZtKingdom.GAME_SCORE;
    }

    /**
     * Only page selection matters here: it moves the indicator dot.
     */
    private class PostTurnViewPagerListener
        implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            refreshPage(position);
        }
    }

    /**
     * Marks currentPage selected and clears every other dot, including those either side of it.
     * currentPage must be in 0..count-1. Page 0 has no left neighbour and the last page has no right one,
     * hence the two bounds checks.
     */
    final void refreshPage(int currentPage)
    {
        for (ImageView dot : mPageIndicatorDotArray)
        {
            dot.setImageDrawable(mIndicatorUnselectedDrawable);
        }

        if (currentPage > 0)
        {
            mPageIndicatorDotArray[currentPage - 1].setImageDrawable(mIndicatorUnselectedDrawable);
        }

        if (currentPage < (mPostTurnViewPager.getAdapter().getCount() - 1))
        {
            mPageIndicatorDotArray[currentPage + 1].setImageDrawable(mIndicatorUnselectedDrawable);
        }

        mPageIndicatorDotArray[currentPage].setImageDrawable(mIndicatorSelectedDrawable);
        mCurrentPage = currentPage;
    }

    /**
     * A tap on a post-turn cell: play that game, rematch, or open the screen the cell advertises.
     */
    public void onPostTurnItemClicked(PostTurnViewData data) {
        // Ignored when not live or while another action holds the lock; the lock is released at
        // the end whatever branch ran.
        if (!isFragmentLive() || testAndSet())
            return;
        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, "ptux",
                data.mPostTurnViewType.getZTrackString(), "click", null, null, 0, String.valueOf(getGameId()));
        switch (data.mPostTurnViewType) {
        case YourTurnGame:
            // Switches the current game to the cell's game.
            setCurrentGame(data.mGame);
            break;
        case Rematch:
            // the finished game against the cell's opponent is played again
            for (WFGame game : ScrambleServices.getGameCenter().getGameListBuckets(ScrambleServices.getAppModelCenter().getCurrentTimeWithOffset()).mCompletedGames) {
                // The first completed game against that opponent is rematched; if none matches, or
                // the cell has no opponent, nothing happens.
                if (data.mOpponent != null && game.getOpponentId() == data.mOpponent.getUserId()) {
                    rematch(game);
                    break;
                }
            }
            break;
        case DailyChallenge:
            startActivity(new Intent(getActivity(), com.meldelix.scramble.ui.dailychallenge.DailyChallengeRulesActivity.class));
            break;
        case Tournaments:
            startActivity(new Intent(getActivity(), com.meldelix.scramble.ui.tournaments.TournamentsLeaderboardActivity.class));
            break;
        case CrossPlay:
            CrossPlayManager.launchWWF();
            break;
        default:
            // The match of the day is played from the game list, which holds its cell.
            startActivity(new Intent(getActivity(), GameListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            break;
        }
        resetLock();
    }

    /**
     * 0 when there is no manager; used as the game id in ptux analytics strings.
     */
    public long getGameId() {
        return mGameManager == null ? 0L: mGameManager.getGameId();
    }

    @Override
    protected ScrambleAnalytics$ZtPhylum getZtrackDefendingChampStatsPhylum()
    {
        return ScrambleAnalytics$ZtPhylum.GAME_COMPLETION;
    }

    /**
     * What the score screen asks of its host. showGameEnd answers whether the host took over to
     * show the game's end.
     */
    public interface GameScoreFragmentListener extends WFBaseFragmentListener {
        void showRound(GameScoreFragment fragment, int roundId, boolean ftueMode);

        void showGame(GameScoreFragment fragment, GameManager gameManager);

        void onClose(GameScoreFragment fragment);

        void outOfTokens(GameScoreFragment fragment, String source);

        boolean showGameEnd();

        void showGameStart();

        void onRefreshHasUpdates();
    }
}
