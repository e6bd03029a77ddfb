/*
 * Hosts a RoundResultsFragment for one round and acts as its listener. The round number, button
 * text and launch flags arrive as intent extras; newFragment copies them into the fragment's
 * arguments, and the listener callbacks open the game score, restart the game or close. onCreate
 * loads the fragment, enables its game buttons through updateFragment and, on first creation only,
 * may open chat for the current game.
 */
package com.meldelix.scramble.ui.roundresults;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.ui.ScrambleInterstitialAdActivity;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.chat.ChatActivity;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.gamescore.GameScoreActivity;
import com.meldelix.toybox.utils.ThreadUtils;

public class RoundResultsActivity extends ScrambleInterstitialAdActivity implements RoundResultsFragment.RoundDetailsFragmentListener {
  /**
   * The round index is read from the intent in newFragment. showGameScore passes it to the game
   * manager to mark the end-of-round ad.
   */
  protected int mRoundId;
  protected boolean mLaunchedFromGameDetails;
  protected boolean mLaunchedFromGameList;
  protected boolean mShouldHidePlayer2;
  protected boolean mButtonsEnabled = true;
  /**
   * While this is true, finish does nothing, so onClose and showGameRetryActivity leave this
   * activity open.
   */
  protected boolean mAwaitingChildActivityResult;

  @Override
  protected int getActionBarLayout() {
    return R.layout.normal_action_bar;
  }

  @Override
  public String getActionBarTitle() {
    // The extra holds a zero-based round that is shown one-based: round 2 is titled with 3, and a
    // missing extra gives -1 and so 0.
    int round = getIntent().getIntExtra(RoundResultsActivity$IntentKey.Round.name(), -1);
    return getString(R.string.roundresults_action_bar_title, round + 1);
  }

  @Override
  protected void setupActionBar() {
    super.setupActionBar();
    View messageButton = findViewById(R.id.messagebutton);
    messageButton.setVisibility(View.GONE);
  }

  @Override
  public void finish() {
    if (!mAwaitingChildActivityResult)
      super.finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getActivityLayoutId());
    loadInitialFragment();
    updateFragment(true);

    configureChat(mButtonsEnabled);
    // Checking savedInstanceState keeps a recreated activity, for example after rotation, from
    // opening chat a second time. Chat opens only when a current game with an opponent exists.
    if (savedInstanceState == null && getIntent().getBooleanExtra("showchat", false)) {
      GameManager gameManager = ScrambleServices.getGameSession().getCurrentGameManager();
      if (gameManager != null && gameManager.getOpponent() != null) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("launched_chat_with_gameid", gameManager.getGameId());
        intent.putExtra("launched_chat_with_opponent_name", gameManager.getOpponent().getShortDisplayName());
        intent.putExtra("launched_chat_from", getClass().getName());
        startActivity(intent);
      }
    }
  }

  protected int getFragmentContainerId() {
    return R.id.fragment_container;
  }

  /**
   * Looks up the fragment by class and falls back to the root fragment when that lookup finds
   * none.
   */
  protected RoundResultsFragment getFragment() {
    RoundResultsFragment fragment = (RoundResultsFragment)findFragmentByClass(RoundResultsFragment.class);
    if (fragment == null)
      fragment = (RoundResultsFragment)getRootFragment();

    return fragment;
  }

  /**
   * Records the state in mButtonsEnabled, which onCreate then passes to configureChat, and applies
   * it to the fragment on the UI thread. The value is copied to a final local so the Runnable can
   * capture it.
   */
  public void updateFragment(boolean shouldEnableButtons) {
    mButtonsEnabled = shouldEnableButtons;
    final boolean buttonsEnabled = shouldEnableButtons;

    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        final RoundResultsFragment f = getFragment();
        f.setGameButtonsEnabled(buttonsEnabled);
      }
    });
  }

  @Override
  public void onRefreshHasUpdates() {
  }

  protected BaseFragment newFragment() {
    mRoundId = getIntent().getIntExtra(RoundResultsActivity$IntentKey.Round.name(), -1);
    String buttonText = getIntent().getStringExtra(RoundResultsActivity$IntentKey.ButtonText.name());
    mLaunchedFromGameDetails = getIntent().getBooleanExtra(RoundResultsActivity$IntentKey.LaunchedFromGameDetails.name(), false);
    mLaunchedFromGameList = getIntent().getBooleanExtra(RoundResultsActivity$IntentKey.LaunchedFromGameList.name(), false);
    mShouldHidePlayer2 = getIntent().getBooleanExtra(RoundResultsActivity$IntentKey.ShouldHidePlayer2.name(), false);
    Bundle args = new Bundle();
    args.putInt(RoundResultsActivity$IntentKey.Round.name(), mRoundId);
    args.putString(RoundResultsActivity$IntentKey.ButtonText.name(), buttonText);
    args.putBoolean(RoundResultsActivity$IntentKey.LaunchedFromGameDetails.name(), mLaunchedFromGameDetails);
    args.putBoolean(RoundResultsActivity$IntentKey.LaunchedFromGameList.name(), mLaunchedFromGameList);
    args.putBoolean(RoundResultsActivity$IntentKey.ShouldHidePlayer2.name(), mShouldHidePlayer2);
    // The FTUE flag comes from the same intent extra that showGameScore forwards to the score
    // screen.
    args.putBoolean("ftueMode", isFTUEMode());

    RoundResultsFragment fragment = instantiateFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * These are overridable hooks that let subclasses supply another fragment type, container or
   * layout.
   */
  protected RoundResultsFragment instantiateFragment() {
    return new RoundResultsFragment();
  }

  protected int getActivityLayoutId() {
    return R.layout.round_results_activity;
  }

  @Override
  public void onClose() {
    finish();
  }

  @Override
  public void showGameScore() {
    GameManager gameManager = ScrambleServices.getGameSession().getCurrentGameManager();
    if (gameManager != null) {
      Intent intent = new Intent(this, GameScoreActivity.class);
      intent.putExtra("postTurn", true);
      // In FTUE mode the score screen is told so and no ad is marked; otherwise the game manager
      // marks the end-of-round ad for mRoundId.
      if (isFTUEMode()) {
        intent.putExtra("ftueMode", true);
      } else {
        gameManager.setShowAdForEndOfRound(mRoundId);
      }

      // These flags bring an existing GameScoreActivity to the front instead of stacking a new
      // copy.
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      startActivity(intent);
    }
  }

  @Override
  public void showGameRetryActivity() {
    Intent intent = new Intent(this, ScrambleGameActivity.class);
    startActivity(intent);
    // finish runs after startActivity, so this screen closes once the game activity is launched,
    // unless mAwaitingChildActivityResult blocks it.
    finish();
  }

  private boolean isFTUEMode() {
    return getIntent().getBooleanExtra("ftueMode", false);
  }  
}
