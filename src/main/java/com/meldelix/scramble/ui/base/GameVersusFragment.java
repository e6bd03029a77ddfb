/*
 * Shows the pre-game and game-over head-to-head screen for a match: two player pictures and names,
 * a versus disc, scores or stats rows, and play/resign buttons, with subclasses choosing the mode
 * through isGameOverView and handling the button taps. onCreateView binds the views and creates
 * the energy bar controller, then setupForCurrentGame loads the players from a GameManager and,
 * when the defending-champion feature is on, starts a background rivalry refresh. onResume
 * schedules a three-step entrance animation once, and the champion banner appears only after both
 * that timer fires and the rivalry data arrive, whichever of the two comes last. Dialog callbacks
 * turn a confirmed resign or decline into analytics events, a submitted move and finishing the
 * host activity.
 */
package com.meldelix.scramble.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.Animator;
import com.meldelix.scramble.AnimatorListener;
import com.meldelix.scramble.AnimatorSet;
import com.meldelix.scramble.ObjectAnimator2;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.tournaments.TournamentPlayer;
import com.meldelix.scramble.datamodel.DefendingChampionStats;
import com.meldelix.scramble.datamodel.ScrambleUserPreferences;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.AnimationUtils;
import com.meldelix.scramble.ui.common.CountUpTextAnimation;
import com.meldelix.scramble.ui.common.EnergyBarController;
import com.meldelix.scramble.ui.common.EnergyBarView;
import com.meldelix.scramble.ui.common.EnergyBarView$EnergyBarDelegate;
import com.meldelix.scramble.ui.common.TournamentDisplayPictureView;
import com.meldelix.scramble.ui.userstats.RivalryStats;
import com.meldelix.scramble.ui.widget.DrawableButton;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.toybox.utils.ThreadUtils;

/**
 * Acts as the energy bar delegate, so the token, store and SessionM callbacks near the end come
 * from the EnergyBarController created in onCreateView.
 */
public abstract class GameVersusFragment extends RematchFragment
  implements EnergyBarView$EnergyBarDelegate
{

  /**
   * Boolean argument; when it is false, onCreate marks the view as already animated so onResume
   * skips the entrance sequence.
   */
  public static final String ARGS_SHOULD_ANIMATE_KEY = "ARGS_SHOULD_ANIMATE_KEY";
  public static final String ARGS_IS_MOTD = "ARGS_IS_MOTD";
  /**
   * Length of step one, and also the delay at which onResume schedules steps two and three and the
   * champion banner flag.
   */
  private static final long ANIMATION_DURATION_SCALE_IN_VS_DISC = 250L;
  /**
   * Time the higher score takes to roll up on the game-over view; the lower score gets a share of
   * it in proportion to its value.
   */
  private static final long COUNT_UP_DURATION = 2000L;
  /**
   * Per-row stagger: rows with index 0, 1 and 2 start at 0, 150 and 300 ms.
   */
  private static final long ANIMATION_STATS_ROW_DELAY = 150L;
  /**
   * With 200 ms per row and the 150 ms stagger, the third row finishes at 500 ms.
   */
  private static final long ANIMATION_STATS_ROW_DURATION = 200L;
  /**
   * Length of the scale animations used when the banner moves from the old champion to the new
   * one.
   */
  private static final long SHOW_DEFENDING_CHAMP_STATS_TRANSITION_DURATION = 1000L;
  /**
   * Fade-in length of a banner, and also the pause before the transition starts when the previous
   * champion had a valid id.
   */
  private static final long SHOW_DEFENDING_CHAMP_STATS_DURATION = 500L;
  private String LOG_TAG = GameVersusFragment.class.getSimpleName();
  public TextView mLeftUserName;
  public TextView mRightUserName;
  public TournamentDisplayPictureView mLeftUserPicture;
  public TournamentDisplayPictureView mRightUserPicture;
  public View mUserNameContainer;
  public View mDisc;
  public ImageView mPulsingToken;
  public View mButtonContainer;
  public DrawableButton mPlayButton;
  public DrawableButton mShareButton;
  public Button mResignButton;
  public View mGameOverDetails;
  public TextView mGameOverDetailsTitle;
  public TextView mGameOverDetailsMessage;
  public View mUserDetailContainer;
  public View mScoreContainer;
  public TextView mLeftScore;
  public TextView mRightScore;
  public View mBotContainer;
  public TextView mBotTipText;
  public View mStatsRowOne;
  public View mStatsRowTwo;
  public View mStatsRowThree;
  public TextView mStatsRowOneLabel;
  public TextView mStatsRowTwoLabel;
  public TextView mStatsRowThreeLabel;
  public TextView mStatsRowOnePlayerOne;
  public TextView mStatsRowTwoPlayerOne;
  public TextView mStatsRowThreePlayerOne;
  public TextView mStatsRowOnePlayerTwo;
  public TextView mStatsRowTwoPlayerTwo;
  public TextView mStatsRowThreePlayerTwo;
  public TextView mTitle;
  /**
   * Taken from player1 of the manager; may be null, in which case a pending-player name is shown
   * and taps on the picture do nothing.
   */
  public WFUser mLeftPlayer;
  public WFUser mRightPlayer;
  public View mView;
  public GameManager mGameManager;
  /**
   * Set by the first accepted play tap so later taps on play or resign are ignored; cleared again
   * in every onResume.
   */
  public boolean mHasClickedPlay;
  /**
   * Rivalry data for the opponent; null until RivalryRefreshTask finishes, and cleared each time
   * setupForCurrentGame starts a refresh.
   */
  public RivalryStats mRivalryStats;
  // Whether the view has already played its entrance animation; prevents
  // animating a second time.
  public boolean mHasAnimatedOnce;
  /**
   * Second gate checked by both button listeners, alongside mHasClickedPlay.
   */
  public boolean mEnableButtons = true;
  public int mEndOfRoundId = -1;
  protected EnergyBarController mEnergyBarController;
  /**
   * Read from the fragment arguments; on the game-over view it asks for the old champion's banner
   * first and then the change to the new one.
   */
  protected boolean mShowDefendingChampTransition = false;
  /**
   * Set by the onResume timer; together with a non-null mRivalryStats it lets
   * showDefendingChampionStats run, so the banner waits for both the entrance animation and the
   * data.
   */
  protected boolean mReadyToShowDefendingChampStats = false;
  
  protected boolean mIsDefendingChampionEnabled = false;
  /**
   * Both ids stay -1 until setupForCurrentGame reads them.
   */
  protected long mOpponentId = -1;
  protected long mCurrentUserId = -1;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // Without arguments mHasAnimatedOnce stays false, so the entrance plays, and no champion
    // transition is requested.
    if (args != null)
    {
      // Negated: an argument of true means the view has not animated yet, and a missing key reads
      // as false, which skips the animation.
      mHasAnimatedOnce = !args.getBoolean(ARGS_SHOULD_ANIMATE_KEY);
      mShowDefendingChampTransition = args.getBoolean("show_defending_champ_transition", false);
    }
  }

  @Override
  public GameVersusFragment$GameVersusFragmentListener getFragmentListener() {
    // Narrows the base listener; callers get null when the host's listener is not of this type, so
    // every caller below checks for null before using it.
    WFBaseFragmentListener listener = super.getFragmentListener();
    return listener instanceof GameVersusFragment$GameVersusFragmentListener ?
        (GameVersusFragment$GameVersusFragmentListener) listener :
        null;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    mView = inflater.inflate(R.layout.game_versus_view, container, false);
    
    mButtonContainer = mView.findViewById(R.id.game_versus_button_container);
    mPlayButton = (DrawableButton)mButtonContainer.findViewById(R.id.play_button);   
    mResignButton = (Button)mButtonContainer.findViewById(R.id.resign_button);    
    
    mPulsingToken = (ImageView)mView.findViewById(R.id.play_token);    
    mPulsingToken.setVisibility(View.GONE);
    
    mDisc = mView.findViewById(R.id.versus_disc);
    
    mLeftUserPicture = (TournamentDisplayPictureView)mView.findViewById(R.id.left_user_picture);
    mRightUserPicture = (TournamentDisplayPictureView)mView.findViewById(R.id.right_user_picture);
    
    mLeftUserPicture.setDefendingChampResource(R.drawable.dc_ingame_stamplarge_player1);
    mRightUserPicture.setDefendingChampResource(R.drawable.dc_ingame_stamplarge_player2);

    // Taps use the player bound in setupForCurrentGame; showProfile gets true for the left picture
    // and false for the right.
    mLeftUserPicture.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (mLeftPlayer != null) {
          ScrambleServices.getUiServices().showProfile(getContext(), mLeftUserPicture,
              mLeftPlayer.getId(), mRivalryStats, true);
        }
      }
    });

    mRightUserPicture.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (mRightPlayer != null) {
          ScrambleServices.getUiServices().showProfile(getContext(), mRightUserPicture,
              mRightPlayer.getId(), mRivalryStats, false);
        }
      }
    });
    
    mLeftUserPicture.setFacebookImageBackground(R.drawable.bg_wordfeudflyout);
    mRightUserPicture.setFacebookImageBackground(R.drawable.bg_wordfeudflyout);
    
    mLeftUserName = (TextView)mView.findViewById(R.id.left_user_name);
    mRightUserName = (TextView)mView.findViewById(R.id.right_user_name);
    mUserNameContainer = mView.findViewById(R.id.user_name_container);    
    mLeftScore = (TextView)mView.findViewById(R.id.left_score);
    mRightScore = (TextView)mView.findViewById(R.id.right_score);
    mScoreContainer = mView.findViewById(R.id.score_container);
    
    mLeftUserPicture.setLevelBadgeVisible(false);
    mLeftUserPicture.setTrophyBadgeVisible(false);
    mRightUserPicture.setLevelBadgeVisible(false);
    mRightUserPicture.setTrophyBadgeVisible(false);
        
    mBotContainer = mView.findViewById(R.id.bot_container);
    mBotTipText = (TextView)mView.findViewById(R.id.bot_tip);
    
    mGameOverDetails = mView.findViewById(R.id.game_over_details);        
    mGameOverDetailsTitle = (TextView)mView.findViewById(R.id.game_over_details_title);
    mGameOverDetailsMessage = (TextView)mView.findViewById(R.id.game_over_details_message);
    
    mStatsRowOne = mView.findViewById(R.id.stats_row_1);
    mStatsRowTwo = mView.findViewById(R.id.stats_row_2);
    mStatsRowThree = mView.findViewById(R.id.stats_row_3);
    mStatsRowOneLabel = (TextView)mView.findViewById(R.id.stats_row_1_label);
    mStatsRowTwoLabel = (TextView)mView.findViewById(R.id.stats_row_2_label);
    mStatsRowThreeLabel = (TextView)mView.findViewById(R.id.stats_row_3_label);
    mStatsRowOnePlayerOne = (TextView)mView.findViewById(R.id.stats_row_1_player_1);
    mStatsRowTwoPlayerOne = (TextView)mView.findViewById(R.id.stats_row_2_player_1);
    mStatsRowThreePlayerOne = (TextView)mView.findViewById(R.id.stats_row_3_player_1);
    mStatsRowOnePlayerTwo = (TextView)mView.findViewById(R.id.stats_row_1_player_2);
    mStatsRowTwoPlayerTwo = (TextView)mView.findViewById(R.id.stats_row_2_player_2);
    mStatsRowThreePlayerTwo = (TextView)mView.findViewById(R.id.stats_row_3_player_2);
    
    mTitle = (TextView)mView.findViewById(R.id.title);
    
    mUserDetailContainer = mView.findViewById(R.id.user_detail_container);
    
    // Energy bar
    EnergyBarView energyBarView = (EnergyBarView)mView.findViewById(R.id.energy_bar);
    // Created here and torn down in onDestroy; any controller from an earlier view is torn down
    // first. refreshUI makes the bar show its current state straight away.
    cleanUp();
    mEnergyBarController = new EnergyBarController(energyBarView);
    mEnergyBarController.setDelegate(this);
    mEnergyBarController.refreshUI();
    
    // Runs after every view lookup above, since it sets listeners on the buttons and users on the
    // pictures.
    setupForCurrentGame();
    
    return mView;
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    cleanUp();
  }
  
  private void cleanUp() {
    // If an energy bar controller exists, tear it down and destroy the object.
    if (mEnergyBarController != null) {
      mEnergyBarController.tearDown();
      mEnergyBarController = null;
    }
  }
  
  /**
   * Only takes effect at the next setupForCurrentGame; players, names and the opponent id are
   * bound there and nowhere else.
   */
  public void setGameManager(GameManager manager) {
    mGameManager = manager;
  }
  
  public void setupForCurrentGame() {
    // Falls back to the current game. If there is none, it returns before any listener or name is
    // bound. mOpponentId is read from whichever manager is in use, including one passed through
    // setGameManager.
    if (mGameManager == null) {
      mGameManager = ScrambleServices.getGameServices().getCurrentGameManager();
      if (mGameManager == null) {
        return;
      }
    }
    mOpponentId = mGameManager.getGame().getOpponentId();
    
    mCurrentUserId = ScrambleServices.getUserServices().getCurrentUserId();
    // Read once per setup; onResume later uses the same flag to decide whether to schedule the
    // banner timer.
    mIsDefendingChampionEnabled = ScrambleAppConfig.isDefendingChampionEnabled();
    
    if (mIsDefendingChampionEnabled) {
      // Cleared before the refresh so stats from an earlier game are not shown while the new data
      // load.
      mRivalryStats = null;
      new RivalryRefreshTask(this).executePooled();
    }
    
    // The buttons stay invisible until animateStep3, or on the game-over view the delayed fade in
    // animateStep2, shows them.
    mButtonContainer.setVisibility(View.INVISIBLE);
    
    mPlayButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The first accepted tap disables play and hides resign, and together with mHasClickedPlay
        // this stops a second play and any resign while the play action runs.
        if ((!mHasClickedPlay) && mEnableButtons) {
          mHasClickedPlay = true;
          onPlayButtonClicked();
          mPlayButton.setEnabled(false);
          mResignButton.setVisibility(View.INVISIBLE);
          mResignButton.setEnabled(false);
        }
      }
    });
    
    mResignButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Resign is refused once play has been tapped or buttons are disabled.
        if ((!mHasClickedPlay) && mEnableButtons) {
          onResignButtonClicked();
        }
      }
    });
    
    mLeftPlayer = mGameManager.getPlayer1();
    mRightPlayer = mGameManager.getPlayer2();
    
    mLeftUserPicture.setUser(new TournamentPlayer(mLeftPlayer));
    mRightUserPicture.setUser(new TournamentPlayer(mRightPlayer));

    String leftName = null;
    String rightName = null;
    // Each side falls back to the pending-player string when the manager has no player for that
    // side.
    if (mLeftPlayer == null) {
      leftName = getResources().getString(R.string.game_title_left_pending_player);
    }
    else {
      leftName = mLeftPlayer.getShortDisplayName();
    }
    if (mRightPlayer == null) {
      rightName = getResources().getString(R.string.game_title_left_pending_player);
    }
    else {
      rightName = mRightPlayer.getShortDisplayName();
    }
    mLeftUserName.setText(leftName);
    mRightUserName.setText(rightName);
  }
  
  /**
   * True selects the game-over path: scores roll up, the title and stats rows stay hidden, and the
   * champion banner compares the current and previous stats.
   */
  public abstract boolean isGameOverView();
  public abstract void onPlayButtonClicked();
  public abstract void onResignButtonClicked();
  
  @Override
  public void onPause() {
    super.onPause();
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Runs only when the entrance should still play; later resumes just reset mHasClickedPlay.
    if (!mHasAnimatedOnce) {
      AnalyticsTracker.getSoundManager().playSound(900 + 207);
      // Timeline: step one at 0 ms, then steps two and three and the champion banner flag all at
      // 250 ms, once the disc has finished scaling in.
      long delay = 0;
      ThreadUtils.runOnUiThreadDelayed(new Runnable() {
        @Override
        public void run() {
          animateStep1();
        }
      }, delay);
      delay += ANIMATION_DURATION_SCALE_IN_VS_DISC;
      ThreadUtils.runOnUiThreadDelayed(new Runnable() {
        @Override
        public void run() {
          animateStep2();
        }
      }, delay);
      ThreadUtils.runOnUiThreadDelayed(new Runnable() {
        @Override
        public void run() {
          animateStep3();
        }
      }, delay);
      if (mIsDefendingChampionEnabled) {
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
          @Override
          public void run() {
            // The flag is set before the call, so if the rivalry data arrived earlier the banner
            // shows now; otherwise RivalryRefreshTask shows it when it finishes.
            mReadyToShowDefendingChampStats = true;
            showDefendingChampionStats();
          }
        }, delay);
      }
      // Set straight away, before the timers fire, so a quick pause and resume does not queue the
      // sequence a second time.
      mHasAnimatedOnce = true;
    }
    
    mHasClickedPlay = false;
  }
  
  /**
   * Called from both the resume timer and RivalryRefreshTask; the guard means only the later of
   * the two produces a banner, and only while the fragment is live.
   */
  final void showDefendingChampionStats() {
    if (isFragmentLive() && getActivity() != null &&
        mRivalryStats != null && mReadyToShowDefendingChampStats) {
      //Just show current data
      if (!isGameOverView()) {
        // On the pre-game view only the latest stats are shown.
        DefendingChampionStats stats = mRivalryStats.getMostRecentStats();
        if (stats != null) {
          showDefendingChampionStats(stats);
        }
      }
      else {
        // On the game-over view the stats for this game id and the entry before them are compared;
        // if this game has none, the most recent stats are shown instead.
        Pair<DefendingChampionStats, DefendingChampionStats> twoMostRecentStats = mRivalryStats.getCurrentAndPreviousStats(mGameManager.getGameId());
        DefendingChampionStats currentWin = twoMostRecentStats.first;
        DefendingChampionStats previousWin = twoMostRecentStats.second;
        
        if (currentWin != null) {
          // If show transition view. 
          // Show old defending champ, and then transition to the new champ.
          if (mShowDefendingChampTransition && previousWin != null) {        
            // Example: the previous stats show the opponent on a positive streak and the current
            // win belongs to us, so the opponent's banner shows at once and 500 ms later the
            // transition hides it and scales ours in. With no positive streak in the previous
            // stats, prevDCId is -1 and the transition runs with no delay, which then just shows
            // the current banner.
            showDefendingChampionStats(previousWin);
            long prevDCId = getUserIdWithPositiveStreak(previousWin);
            long currentDCId = getUserIdWithPositiveStreak(currentWin);
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
              @Override
              public void run() {
                showDefendingChampionTransition(prevDCId, currentDCId, currentWin);
              }
            }, prevDCId > 0 ? SHOW_DEFENDING_CHAMP_STATS_DURATION : 0);
          }
          else {
            showDefendingChampionStats(currentWin);
          }
        }
        else {
          DefendingChampionStats stats = mRivalryStats.getMostRecentStats();
          if (stats != null) {
            showDefendingChampionStats(stats);
          }
        }
      }
    }
  }
  
  /**
   * Returns the opponent if their streak is positive, otherwise the current user if theirs is,
   * otherwise -1; the opponent is checked first, so if both were positive the opponent is chosen.
   */
  private long getUserIdWithPositiveStreak(DefendingChampionStats stats) {
    long userId = -1;
    if (stats.getStreak(mOpponentId) > 0) {
      userId = mOpponentId;
    }
    else if (stats.getStreak(mCurrentUserId) > 0) {
      userId = mCurrentUserId;
    }
    return userId;
  }
  
  private void showDefendingChampionStats(DefendingChampionStats stats) {
    // Equal streaks, such as 0 and 0, mean there is no champion, so no banner appears.
    if (mGameManager != null && 
        stats.getStreak(mCurrentUserId) != stats.getStreak(mOpponentId)) {      
      long defendingChampId = getUserIdWithPositiveStreak(stats);      
      if (defendingChampId > 0) {
        Animation alphaAnimation = AnimationUtils.makeAlphaAnimation(0f, 1f, 
            SHOW_DEFENDING_CHAMP_STATS_DURATION, 0);
        // The champion id is matched against the manager's player ids so the banner lands on the
        // correct side, whichever side the current user sits on.
        if (mGameManager.getPlayer1UserId() == defendingChampId) {
          mLeftUserPicture.showDefendingChampBanner(alphaAnimation);
        }
        else if (mGameManager.getPlayer2UserId() == defendingChampId) {
          mRightUserPicture.showDefendingChampBanner(alphaAnimation);
        }
      }
    }
  }
  
  final void showDefendingChampionTransition(final long defendingChampIdLost, 
      final long defendingChampIdWon, 
      DefendingChampionStats stats) {
    // When the champion is unchanged nothing happens and the banner shown earlier stays.
    if (mGameManager != null && defendingChampIdLost != defendingChampIdWon) {
      // Defending Champ has no Id, just show the defending champ stats.
      if (defendingChampIdLost == -1) {
        showDefendingChampionStats(stats);
      }
      // Defending Champ has Id set.
      else {
        // The new banner scales up from 0 and the old one scales down to 0, both over 1000 ms with
        // an overshoot.
        Animation aAnimation = AnimationUtils.makeScaleAnimationRelativeToSelf(
            0f, 1f, 
            0f, 1f, 
            0f, 1f,
            SHOW_DEFENDING_CHAMP_STATS_TRANSITION_DURATION,
            new OvershootInterpolator());
        Animation aHideAnimation = AnimationUtils.makeScaleAnimationRelativeToSelf(
            1f, 0f, 
            1f, 0f, 
            0f, 1f,
            SHOW_DEFENDING_CHAMP_STATS_TRANSITION_DURATION,
            new OvershootInterpolator());
                        
        // The side whose player won gets the new banner and the opposite side's banner is hidden;
        // if neither player id matches, nothing changes.
        if (mGameManager.getPlayer1UserId() == defendingChampIdWon) {
          mRightUserPicture.hideDefendingChampBanner(aHideAnimation);
          mLeftUserPicture.showDefendingChampBanner(aAnimation);
        }
        else if (mGameManager.getPlayer2UserId() == defendingChampIdWon) {
          mLeftUserPicture.hideDefendingChampBanner(aHideAnimation);
          mRightUserPicture.showDefendingChampBanner(aAnimation);
        }
      }
    }
  }
  
  final void checkAndShowSoloModeFTUE() {
    // Runs when the bot tip finishes fading in; the preference is saved before the dialog is
    // shown, so the dialog appears once per user even if it is dismissed.
    if (isFragmentLive() && mGameManager != null && mGameManager.isSoloMode()) {
      ScrambleUserPreferences userPrefs = ScrambleServices.getPreferenceServices().getUserPreferences();
      if (!userPrefs.getHasShownSoloModeFTUE()) {
        userPrefs.setHasShownSoloModeFTUE(true);
        showDialog(ScrambleServices.getUiServices().createSoloFtueDialog(getContext()));
      }
    }
  }
  
  @Override
  public void onPositiveButtonClicked(int fragmentId, String dialogTag) {
    if (mGameManager != null && isFragmentLive()) {
      // Dialog 147 leads to declining the invite: it logs a challenge-screen decline and, when
      // rivalry stats with a latest entry exist, a rematch pop-up event carrying both streaks,
      // then submits the decline move.
      if (fragmentId == 147) {
        AnalyticsTracker.getInstance().logEvent(
            ScrambleAnalytics$ZtCounter.FLOWS,
            ScrambleAnalytics.ZtKingdom.CHALLENGE_SCREEN, 
            ScrambleAnalytics$ZtPhylum.DECLINE);
        if (mRivalryStats != null) {
          DefendingChampionStats stats = mRivalryStats.getMostRecentStats();
          if (stats != null) {
            AnalyticsTracker.getInstance().logEvent(
                ScrambleAnalytics$ZtCounter.FLOWS,
                ScrambleAnalytics.ZtKingdom.REMATCH,
                ScrambleAnalytics$ZtPhylum.DECLINE,
                ScrambleAnalytics$ZtClass.POP_UP,
                ScrambleAnalytics$ZtFamily.ACCEPT,
                null,
                stats.getCurrentUserStreak(),
                String.valueOf(stats.getOpponentUserStreak()));
          }
        }
        ztrackGameBotGameEnd(mGameManager);
        AnalyticsTracker.getSoundManager().playSound(900);
        ScrambleServices.getGameServices().submitDeclineInviteMove(mGameManager);
        // Ends the whole host activity, not just this fragment.
        finishFragment();
      }
      else if (fragmentId == 19) {
        // Resign has been confirmed.
        AnalyticsTracker.getInstance().logEvent(
            ScrambleAnalytics$ZtCounter.GAME_ACTIONS, 
      ScrambleAnalytics.ZtKingdom.RESIGN,
      ScrambleAnalytics$ZtPhylum.CLICK_CONFIRM,
      "round_" + String.valueOf(1),
      null,
      null,
      0L,
      null);
        ztrackGameBotGameEnd(mGameManager);
        AnalyticsTracker.getSoundManager().playSound(900);
        // Same order as the decline path: analytics, bot-game tracking, sound, submitted move,
        // then finishing the activity.
        ScrambleServices.getGameServices().submitResignMove(mGameManager);
        finishFragment();
      }
    }
  }
  
  @Override
  public void onNegativeButtonClicked(int fragmentId, String dialogTag) {
    // Only the cancel on dialog 147 is tracked, and only when rivalry stats with a latest entry
    // exist; cancelling does nothing else.
    if (mGameManager != null && isFragmentLive() &&
        fragmentId == 147 &&
        mRivalryStats != null) {
      DefendingChampionStats stats = mRivalryStats.getMostRecentStats();      
      if (stats != null) {
        AnalyticsTracker.getInstance().logEvent(
            ScrambleAnalytics$ZtCounter.FLOWS,
            ScrambleAnalytics.ZtKingdom.REMATCH,
            ScrambleAnalytics$ZtPhylum.DECLINE,
            ScrambleAnalytics$ZtClass.POP_UP,
            ScrambleAnalytics$ZtFamily.CANCEL,
            null,
            stats.getCurrentUserStreak(),
            String.valueOf(stats.getOpponentUserStreak()));
      }
    }
  }
  
  final void animateStep1() {
    // Each step re-checks liveness because it runs from a delayed runnable that can fire after the
    // fragment has gone.
    if (isFragmentLive() && getActivity() != null) {
      mDisc.setVisibility(View.VISIBLE);
      
      // The disc starts at five times its size and fully transparent, shrinking to normal size
      // while fading in over 250 ms.
      ObjectAnimator2 scaleX = ObjectAnimator2.ofFloat(mDisc, "scaleX", 5f, 1f);
      ObjectAnimator2 scaleY = ObjectAnimator2.ofFloat(mDisc, "scaleY", 5f, 1f);
      ObjectAnimator2 alpha = ObjectAnimator2.ofFloat(mDisc, "alpha", 0f, 1f);
      
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.setDuration(ANIMATION_DURATION_SCALE_IN_VS_DISC);
      animatorSet.setTarget(mDisc);
      animatorSet.playTogether(scaleX, scaleY, alpha);
      animatorSet.start();
    }
  }
  
  final void animateStep2() {
    // Also requires a game manager, since setupForCurrentGame returns early without one.
    if (isFragmentLive() && getActivity() != null && mGameManager != null) {
      mUserNameContainer.setVisibility(View.VISIBLE);
      mLeftUserPicture.setVisibility(View.VISIBLE);
      mRightUserPicture.setVisibility(View.VISIBLE);
      mUserDetailContainer.setVisibility(View.VISIBLE);
      
      AnimatorSet animatorSet = new AnimatorSet();
      // The 500 ms on the set covers the title, name and picture animations added below.
      animatorSet.setDuration(500);
      animatorSet.playTogether(createFadeInAnimator(mUserNameContainer));      
      if (!isGameOverView()) {
        mTitle.setVisibility(View.VISIBLE);
        animatorSet.playTogether(createFadeInAnimator(mTitle));
      }
      // The left picture starts 80 px to the right of its place and the right picture 80 px to the
      // left, so both slide outward into their slots with a tension-4 overshoot.
      animatorSet.playTogether(
          createFadeInAnimator(mLeftUserPicture),
          createUserPictureTranslationAnimator(mLeftUserPicture, 80f));
      animatorSet.playTogether(
          createFadeInAnimator(mRightUserPicture),
          createUserPictureTranslationAnimator(mRightUserPicture, -80f));
      animatorSet.start();
      
      if (!isGameOverView()) {
        mUserDetailContainer.startAnimation(
            AnimationUtils.makeAlphaAnimation(0f, 1f, 400, 0));
      }
      else {
        // Get score and animate.
        int leftScore = mGameManager.getTotalScore(0);
        int rightScore = mGameManager.getTotalScore(1);
        // Example: left 150 and right 300 give a target of 300, so the left count-up takes 1000
        // ms, the right 2000 ms, and the labels and buttons wait 2000 ms. With both scores 0 the
        // target is 0, the durations stay 0 and the division is skipped.
        int scoreTarget = Math.max(leftScore, rightScore);
        mScoreContainer.setVisibility(View.VISIBLE);
        boolean areWeLeftPlayer = mGameManager.areWePlayer1();
        long leftCountUpDuration = 0;
        long rightCountUpDuration = 0;
        if (scoreTarget > 0) {
          leftCountUpDuration = (long)(((float)leftScore / (float)scoreTarget) * COUNT_UP_DURATION);
          rightCountUpDuration = (long)(((float)rightScore / (float)scoreTarget) * COUNT_UP_DURATION);
        }
        long maxCountUpDuration = Math.max(leftCountUpDuration, rightCountUpDuration);
        // The leader gets the pop and the attract effect and the other side gets neither; on a tie
        // both scores equal the target, so the left side gets them.
        boolean withPop = leftScore == scoreTarget ? true : false;
        boolean withAttractLeft = withPop;
        boolean withAttractRight = !withAttractLeft;
        CountUpTextAnimation.rollUpScore(mLeftScore, scoreTarget, leftScore, areWeLeftPlayer, 
            true, leftCountUpDuration, withPop, withAttractLeft, 
            1052);
        CountUpTextAnimation.rollUpScore(mRightScore, scoreTarget, rightScore, !areWeLeftPlayer, 
            true, rightCountUpDuration, !withPop, withAttractRight, 
            1052);
        mGameOverDetails.setVisibility(View.VISIBLE);
                
        // After the leader finishes counting animation, fade in the labels.
        mUserDetailContainer.startAnimation(                
            AnimationUtils.makeAlphaAnimation(0f, 1f, 400, maxCountUpDuration));
        
        // Also fade in the button area (token) after the count-up.
        mButtonContainer.setVisibility(View.VISIBLE);        
        mButtonContainer.startAnimation( 
            AnimationUtils.makeAlphaAnimation(0f, 1f, 500, maxCountUpDuration));
      }
    }
  }
  
  final void animateStep3() {
    if (isFragmentLive() && getActivity() != null && mGameManager != null) {
      // Shown here for the pre-game view; on the game-over view animateStep2 has already scheduled
      // a delayed fade for it.
      mButtonContainer.setVisibility(View.VISIBLE);  
      if (!isGameOverView()) {
        // Solo games show a bot tip instead of the stats rows, and the tip's end listener triggers
        // the one-time solo dialog.
        if (mGameManager.isSoloMode()) {
          // Show the bot tip, then the FTUE popup for solo mode.
          mBotTipText.setText(ScrambleServices.getUiServices().getBotTipText());
          mBotTipText.setVisibility(View.VISIBLE);        
          ObjectAnimator2 fadeInBotTip = createFadeInAnimator(mBotTipText);
          fadeInBotTip.setDuration(ANIMATION_STATS_ROW_DURATION);
          fadeInBotTip.addListener(new BotTipFadeInListener(this));
          fadeInBotTip.start();
        }
        else {
          mStatsRowOne.setVisibility(View.VISIBLE);
          mStatsRowTwo.setVisibility(View.VISIBLE);
          mStatsRowThree.setVisibility(View.VISIBLE);
          
          // Labels fade in while player-one values slide in from the left and player-two values
          // from the right, with each row starting 150 ms after the one above.
          AnimatorSet animatorSet = new AnimatorSet();              
          animatorSet.playTogether(createStatsFadeInAnimator(mStatsRowOneLabel, 0));
          animatorSet.playTogether(createStatsFadeInAnimator(mStatsRowTwoLabel, 1));
          animatorSet.playTogether(createStatsFadeInAnimator(mStatsRowThreeLabel, 2));
          animatorSet.playTogether(createStatsTranslateXAnimator(mStatsRowOnePlayerOne, -1, 0));
          animatorSet.playTogether(createStatsTranslateXAnimator(mStatsRowTwoPlayerOne, -1, 1));
          animatorSet.playTogether(createStatsTranslateXAnimator(mStatsRowThreePlayerOne, -1, 2));
          animatorSet.playTogether(createStatsTranslateXAnimator(mStatsRowOnePlayerTwo, 1, 0));
          animatorSet.playTogether(createStatsTranslateXAnimator(mStatsRowTwoPlayerTwo, 1, 1));
          animatorSet.playTogether(createStatsTranslateXAnimator(mStatsRowThreePlayerTwo, 1, 2));
          animatorSet.start();
        }
      }
    }
  }
  
  /**
   * Animates the "alpha" property from 0 to 1; the duration comes from the caller or the set it
   * joins.
   */
  private static ObjectAnimator2 createFadeInAnimator(Object onTarget) {
    return ObjectAnimator2.ofFloat(onTarget, "alpha", 0f, 1f);
  }
  
  private static ObjectAnimator2 createUserPictureTranslationAnimator(Object onTarget, float startX) {
    ObjectAnimator2 translationAnimator = ObjectAnimator2.ofFloat(onTarget, "translationX", startX, 0f);
    translationAnimator.setInterpolator(new OvershootInterpolator(4));
    return translationAnimator;
  }
  
  private static ObjectAnimator2 createStatsFadeInAnimator(View onTarget, int index) {
    // Alpha is set to 0 up front so the label stays hidden during its start delay instead of
    // showing at full opacity.
    onTarget.setAlpha(0f);
    ObjectAnimator2 fadeInAnimation = createFadeInAnimator(onTarget);
    fadeInAnimation.setDuration(ANIMATION_STATS_ROW_DURATION);
    fadeInAnimation.setStartDelay(ANIMATION_STATS_ROW_DELAY * index);
    return fadeInAnimation;
  }
  
  private static ObjectAnimator2 createStatsTranslateXAnimator(View onTarget, int direction, int index) {
    // The offset equals the view's own width, so a value slides in by exactly its width; a width
    // of 120 with direction -1 starts at -120. A view with no measured width (0) does not move.
    float startTranslation = onTarget.getWidth() * direction;
    onTarget.setTranslationX(startTranslation);
    ObjectAnimator2 translationAnimator = ObjectAnimator2.ofFloat(onTarget, "translationX", startTranslation, 0f);
    translationAnimator.setDuration(ANIMATION_STATS_ROW_DURATION);
    translationAnimator.setStartDelay(ANIMATION_STATS_ROW_DELAY * index);
    return translationAnimator;
  }
  
  public void finishFragment() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }
  
  @Override
  public void onTokenClicked(boolean isCountingUp) {
    if (getFragmentListener() != null) {
      getFragmentListener().showStore();
    }
  }
  
  @Override
  public void onStoreClicked() {
    if (getFragmentListener() != null) {
      getFragmentListener().showStore();
    }
  }
  
  @Override
  public boolean shouldShowSessionM() {
    return true;
  }
  
  @Override
  public void onSessionMClicked() {
    if (getFragmentListener() != null) {
      getFragmentListener().showSessionM();
    }
  }

  /**
   * Refreshes the rivalry for the opponent in the background, then loads the stats into the
   * fragment and tries to show the banner. It is only started from setupForCurrentGame after
   * mGameManager is set, since doInBackground reads its game.
   */
  static class RivalryRefreshTask extends PooledAsyncTask<Void, Void>
  {
    final GameVersusFragment mFragment;

    RivalryRefreshTask(GameVersusFragment fragment)
    {
      mFragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
      // Uses the opponent id and game bound by setupForCurrentGame.
      ScrambleServices.getUserServices().refreshRivalryIfNeeded(mFragment.mOpponentId, mFragment.mGameManager.getGame());
      return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
      // Stats are read again here rather than passed on from doInBackground;
      // showDefendingChampionStats then shows nothing unless the resume timer has also fired.
      mFragment.mRivalryStats = ScrambleServices.getUserServices().getRivalry(mFragment.mOpponentId);
      mFragment.showDefendingChampionStats();
    }
  }

  /**
   * Only the end callback acts: when the bot tip's fade-in finishes it runs the solo first-time
   * dialog check.
   */
  static class BotTipFadeInListener implements AnimatorListener
  {
    final GameVersusFragment mFragment;

    BotTipFadeInListener(GameVersusFragment fragment)
    {
      mFragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
      mFragment.checkAndShowSoloModeFTUE();
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
    }
  }
}
