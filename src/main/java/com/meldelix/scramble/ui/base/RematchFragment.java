package com.meldelix.scramble.ui.base;

import android.content.Intent;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.gamescore.GameScoreActivity;
import com.meldelix.scramble.ui.gamestart.GameStartActivity;

/**
 * A screen with a rematch button: rematch creates a new game against the same opponent and opens
 * it through setCurrentGame, which subclasses may route differently.
 */
public abstract class RematchFragment extends BaseFragment
{
  /** Progress dialog shown while a game is created or loaded. */
  protected static final int DIALOG_LOADING_GAME = 17;
  /** Error dialog when a game can't be started. */
  protected static final int DIALOG_START_GAME_ERROR = 23;

  /** True while a game this screen asked for is being created. */
  public boolean mCreatingGame;

  public void rematch(WFGame game)
  {
    if ( game == null || !isFragmentLive() )
    {
      return;
    }
    AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.REMATCH,
        getZtrackDefendingChampStatsPhylum(), ScrambleAnalytics$ZtClass.CLICK, null, String.valueOf(game.getOpponentId()));
    showDialog(WFNewAlertDialogFragment.createGeneralProgressDialog(getContext(), DIALOG_LOADING_GAME, getSafeString(R.string.loading_game)));
    ScrambleServices.getGameCenter().createGameAgainstUser(game.getOpponentId(), new WFCallback<WFGame>()
    {
      @Override
      public void onComplete(WFGame newGame)
      {
        setCurrentGame(newGame);
      }

      @Override
      public void onError(WFAppModelErrorCode code, String message)
      {
        removeDialog(DIALOG_LOADING_GAME);
        if ( isFragmentLive() )
        {
          // A gone opponent gets the fixed no-rematch text; other errors show the server's message.
          String title = getSafeString(code == WFAppModelErrorCode.UserNotFound ? R.string.message_no_rematch_banner_title : R.string.error_failed_to_start_game);
          String text = code == WFAppModelErrorCode.UserNotFound ? getSafeString(R.string.message_no_rematch_body) : message;
          showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), DIALOG_START_GAME_ERROR, title, text));
        }
      }
    }, WFGame$WFGameCreationType.Rematch);
  }

  /**
   * Makes the game current and opens it in place of this screen: the start screen on the first
   * round of the user's turn, else the score screen.
   */
  protected void setCurrentGame(WFGame game)
  {
    ScrambleServices.getGameCenter().setCurrentGame(game, new WFCallback<GameManager>()
    {
      @Override
      public void onComplete(GameManager manager)
      {
        removeDialog(DIALOG_LOADING_GAME);
        if ( manager == null || !isFragmentLive() )
        {
          return;
        }
        boolean start = manager.isYourTurn() && manager.getCurrentRoundId() == 0;
        startActivity(new Intent(getActivity(), start ? GameStartActivity.class : GameScoreActivity.class));
        finishFragment();
      }

      @Override
      public void onError(WFAppModelErrorCode code, String message)
      {
        removeDialog(DIALOG_LOADING_GAME);
        if ( isFragmentLive() )
        {
          showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), DIALOG_START_GAME_ERROR, getSafeString(R.string.error_failed_to_start_game), message));
        }
      }
    });
  }

  /** The phylum a rematch from this screen is counted under. */
  protected ScrambleAnalytics$ZtPhylum getZtrackDefendingChampStatsPhylum()
  {
    return ScrambleAnalytics$ZtPhylum.REMATCH;
  }

  /** Counts the end of a game against the solo-mode bot; other games count nothing here. */
  protected void ztrackGameBotGameEnd(GameManager manager)
  {
    if ( manager != null && manager.isSoloMode() )
    {
      AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.SOLO_MODE,
          ScrambleAnalytics$ZtPhylum.COMPLETE_SCREEN, String.valueOf(manager.getCurrentRoundId()), ScrambleAnalytics$ZtFamily.SOLO_MODE);
    }
  }
}
