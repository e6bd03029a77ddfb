/*
 * Shows the bracket screen for the tournament whose id arrives in the "tournamentId" extra, and
 * moves the player between the bracket, a versus overlay, boost selection and the game activity as
 * the tournament state changes. The bracket fragment is the root fragment. The state is applied
 * once from TournamentManager in onResume, and then from each TournamentStateChangedEvent
 * delivered while the activity is registered on the EventBus, between onResume and onPause. The
 * overlay fields hold whichever fragments are showing. dismissFragments clears them and sets them
 * to null, which lets the show methods refuse to stack a second copy. The application's
 * tournament-screen flag stays true from onCreate until onDestroy.
 */
package com.meldelix.scramble.ui.tournaments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.tournaments.TournamentManager;
import com.meldelix.scramble.appmodel.tournaments.TournamentMatch;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.events.tournaments.TournamentStateChangedEvent;
import com.meldelix.scramble.game.BoostType;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.boost.BoostHelpFragment;
import com.meldelix.scramble.ui.boost.BoostSelectionFragment;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;

import java.util.List;

public class TournamentBracketActivity extends BaseActivity implements BoostHelpFragment.BoostHelpFragmentListener, BoostSelectionFragment.TournamentBoostFragmentListener
{
  /**
   * Non-null only while the boost selection overlay is shown; showTournamentBoostFragment returns
   * early when it is set.
   */
  private BoostSelectionFragment mBoostFragment;
  private BoostHelpFragment mBoostHelpFragment;
  private TournamentBracketFragment mBracketFragment;
  private TournamentVersusFragment mVersusFragment;
  /**
   * -1 means no tournament id was supplied; onCreate reads the extra with the same default.
   */
  private long mTournamentId = -1L;

  /**
   * Stores the id under the same "tournamentId" key that onCreate reads back.
   */
  public static void start(Context context, long tournamentId)
  {
    Intent intent = new Intent(context, TournamentBracketActivity.class);
    intent.putExtra("tournamentId", tournamentId);
    context.startActivity(intent);
  }

  protected void exitTournament()
  {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTheme(2131493242);
    setContentView(getActivityLayoutId());
    getWindow().addFlags(128);
    this.mTournamentId = getIntent().getLongExtra("tournamentId", -1L);
    // newFragment normally assigns mBracketFragment while the initial fragment loads. If that path
    // was not taken, the field is still null and is recovered from the root fragment below, but
    // only when it is a bracket fragment.
    loadInitialFragment();
    if (this.mBracketFragment == null) {
      BaseFragment rootFragment = getRootFragment();
      if ((rootFragment instanceof TournamentBracketFragment))
        this.mBracketFragment = ((TournamentBracketFragment)rootFragment);
    }
    ScrambleApplication.setTournamentScreenActive(true);
  }

  @Override
  protected void onDestroy()
  {
    // Removes every overlay and the bracket itself, clearing all fragment references before the
    // activity goes away.
    dismissFragments(true, true, true);
    ScrambleApplication.setTournamentScreenActive(false);
    super.onDestroy();
  }

  @Override
  protected void setupActionBar()
  {
    attemptHideSupportActionBar();
  }

  @Override
  public boolean onCreatePanelMenu(int featureId, Menu menu)
  {
    return false;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Applies the stored current state before registering for events. fromResume is true here, so
    // a game launched from resume receives the saved pause time.
    handleGameStateChange(TournamentManager.getInstance().getCurrentStateEvent(this.mTournamentId), true);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    EventBus.getDefault().unregister(this);
  }

  public void onEventMainThread(TournamentStateChangedEvent event)
  {
    // Live events pass fromResume false, which makes showGameBoard send a pause time of -1.
    handleGameStateChange(event, false);
  }

  /**
   * A null event is ignored. A player who is no longer alive always sees the bracket. Otherwise
   * mState chooses the view. State 1 clears the versus and boost overlays and starts round actions
   * in one mode. State 2 clears only boost, leaving a versus overlay up, and starts them in the
   * other mode. State 3 clears both overlays and launches the game. Any other state shows the
   * bracket. At state 1, event.mAlive is necessarily true, because the not-alive case has already
   * returned.
   */
  private void handleGameStateChange(TournamentStateChangedEvent event, boolean fromResume)
  {
    if (event != null)
    {
      if (!event.mAlive)
      {
        showBracket(event.mRound);
        return;
      }
      if (event.mState == 1)
      {
        dismissFragments(false, true, true);
        this.mBracketFragment.startRoundActions(event.mAlive, event.mRound, true);
        return;
      }
      if (event.mState == 2)
      {
        dismissFragments(false, false, true);
        this.mBracketFragment.startRoundActions(true, event.mRound, false);
        return;
      }
      if (event.mState == 3)
      {
        dismissFragments(false, true, true);
        showGameBoard(event.mRound, event.mBoosts, fromResume ? event.mPauseTime : -1);
        return;
      }
      showBracket(event.mRound);
      return;
    }
  }

  /**
   * Each flag selects which references are dismissed and nulled. The boost help overlay goes with
   * the boost flag, so closing boost selection also closes its help.
   */
  private void dismissFragments(boolean dismissBracket, boolean dismissVersus, boolean dismissBoost)
  {
    if ((dismissBoost) && (this.mBoostFragment != null))
    {
      dismissFragment(this.mBoostFragment);
      this.mBoostFragment = null;
    }
    if ((dismissVersus) && (this.mVersusFragment != null))
    {
      dismissFragment(this.mVersusFragment);
      this.mVersusFragment = null;
    }
    if ((dismissBracket) && (this.mBracketFragment != null))
    {
      dismissFragment(this.mBracketFragment);
      this.mBracketFragment = null;
    }
    if ((dismissBoost) && (this.mBoostHelpFragment != null))
    {
      dismissFragment(this.mBoostHelpFragment);
      this.mBoostHelpFragment = null;
    }
  }

  /**
   * Builds the root bracket fragment with the tournament id as its argument, and keeps the
   * reference so state changes can drive it.
   */
  @Override
  protected BaseFragment newFragment()
  {
    this.mBracketFragment = new TournamentBracketFragment();
    Bundle bundle = new Bundle();
    bundle.putLong("tournamentId", this.mTournamentId);
    this.mBracketFragment.setArguments(bundle);
    return this.mBracketFragment;
  }

  /**
   * Boosts are serialized with BoostType.convertToString under the boost-selection key. pauseTime
   * is -1 unless the launch comes from onResume.
   */
  private void showGameBoard(int round, List<BoostType> boosts, int pauseTime)
  {
    Intent intent = new Intent(this, ScrambleGameActivity.class);
    intent.addFlags(537001984);
    intent.putExtra("com.meldelix.scramble.tournamentboost.selection", BoostType.convertToString(boosts));
    intent.putExtra("tournamentId", this.mTournamentId);
    intent.putExtra("tournamentRound", round);
    intent.putExtra("pauseTime", pauseTime);
    startActivity(intent);
  }

  private void showBracket(int round)
  {
    dismissFragments(false, true, true);
    this.mBracketFragment.showBracket(round);
  }

  /** The versus overlay of the current player's match in the round, once both players are in. */
  public void showTournamentVersusFragment(int round)
  {
    TournamentMatch match = TournamentManager.getInstance().getMatchForCurrentUser(this.mTournamentId, round);
    TournamentTable table = TournamentManager.getInstance().getCurrentTable(this.mTournamentId);
    // Nothing is shown when the current user has no match in this round or the match is not yet
    // full. A missing table gives a null table name.
    if (match != null && match.isMatchFull())
      showTournamentVersusFragment(round, match.mPlayerOne.getUserId(), match.mPlayerTwo.getUserId(), table == null ? null : table.mName);
  }

  public void showTournamentVersusFragment(int round, long leftUserId, long rightUserId, String tableName)
  {
    // A second request while the overlay is up is ignored until dismissFragments or the boost
    // screen clears the field.
    if (this.mVersusFragment != null)
      return;
    Bundle bundle = new Bundle();
    bundle.putLong("com.meldelix.scramble.versus.user_id_left", leftUserId);
    bundle.putLong("com.meldelix.scramble.versus.user_id_right", rightUserId);
    bundle.putString("com.meldelix.scramble.versus.tournament_table_name", tableName);
    bundle.putLong("tournamentId", this.mTournamentId);
    bundle.putInt("tournamentRound", round);
    this.mVersusFragment = new TournamentVersusFragment();
    this.mVersusFragment.setArguments(bundle);
    showFragment(this.mVersusFragment, 2130968607, 2130968607);
  }

  public void showTournamentBoostFragment(int round)
  {
    // Shows boost selection preloaded with the current game's boosts and reports the round's total
    // game time to the manager. The versus overlay is removed only after the boost overlay has
    // been added.
    if (this.mBoostFragment != null)
      return;
    Bundle bundle = new Bundle();
    bundle.putBoolean("com.meldelix.scramble.boost.tournament_mode", true);
    bundle.putLong("tournamentId", this.mTournamentId);
    bundle.putInt("tournamentRound", round);
    bundle.putString("tournamentBoosts", BoostType.convertToString(TournamentManager.getInstance().getBoostsForCurrentGame(this.mTournamentId)));
    this.mBoostFragment = new BoostSelectionFragment();
    this.mBoostFragment.setArguments(bundle);
    showFragment(this.mBoostFragment, 2130968607, 2130968607);
    int totalGameTime = WFGame.parseTotalGameTime(TournamentManager.getInstance().getGameForCurrentRound(this.mTournamentId));
    // A parsed total game time of zero or less skips the player update.
    if (totalGameTime > 0)
      TournamentManager.getInstance().sendPlayerUpdate(this.mTournamentId, totalGameTime, false, false, false, 0, true);
    if (this.mVersusFragment != null)
    {
      dismissFragment(this.mVersusFragment);
      this.mVersusFragment = null;
    }
  }

  @Override
  public void doneBoostSelection(List<BoostType> boosts, BoostSelectionFragment fragment)
  {
  }

  @Override
  public void onCancel(BoostSelectionFragment fragment)
  {
  }

  @Override
  public void showBoostHelp(BoostSelectionFragment fragment)
  {
    // Guards against stacking help screens. Unlike the other overlays, this one is shown without
    // explicit animation arguments.
    if (this.mBoostHelpFragment != null)
      return;
    this.mBoostHelpFragment = new BoostHelpFragment();
    showFragment(this.mBoostHelpFragment);
  }

  @Override
  public void dismissBoostHelp()
  {
    // Safe to call when help is not shown; it returns without touching fragments.
    if (this.mBoostHelpFragment == null)
      return;
    dismissFragment(this.mBoostHelpFragment);
    this.mBoostHelpFragment = null;
  }
}
