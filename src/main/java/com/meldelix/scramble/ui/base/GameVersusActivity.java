package com.meldelix.scramble.ui.base;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.starterpack.StarterPackManager$DisplayReason;
import com.meldelix.scramble.ui.store.MiniTokenStoreActivity;
import com.meldelix.scramble.ui.store.MiniTokenStoreFragment;
import com.meldelix.scramble.ui.store.SWFStoreActivity;

import com.sessionm.api.SessionM;
import com.sessionm.api.SessionM$ActivityType;

/**
 * Host of a versus screen (a game about to be played): it opens the game, the store and the
 * SessionM portal for its fragment, and keeps the action bar's token count current while resumed.
 */
public abstract class GameVersusActivity extends BaseActivity
    implements GameVersusFragment$GameVersusFragmentListener, ScrambleGameCenter.EnergyObserver
{
  @Override
  protected void onResume()
  {
    super.onResume();
    ScrambleServices.gameStore().addEnergyObserver(this);
    refreshTokenView();
  }

  @Override
  protected void onPause()
  {
    ScrambleServices.gameStore().removeEnergyObserver(this);
    super.onPause();
  }

  protected boolean shouldShowTokensInActionBar()
  {
    return true;
  }

  protected void refreshTokenView()
  {
    TextView tokenView = (TextView)findViewById(R.id.action_bar_token_count);
    if ( tokenView == null )
    {
      return;
    }
    int tokens = ScrambleServices.getTokenManager().getAvailableTokens();
    tokenView.setText(tokens > -1 ? Integer.toString(tokens) : "");
    tokenView.setVisibility(shouldShowTokensInActionBar() ? View.VISIBLE : View.GONE);
  }

  private GameManager.GameMode getCurrentGameMode()
  {
    GameManager manager = ScrambleServices.getGameCenter().getCurrentGameManager();
    return manager == null ? null : manager.getGameMode();
  }

  @Override
  public void showStore()
  {
    startActivity(SWFStoreActivity.getStoreIntent(this, 0, null, getCurrentGameMode()));
  }

  @Override
  public void showSessionM()
  {
    SessionM.getInstance().presentActivity(SessionM$ActivityType.PORTAL);
  }

  /** Plays the current game; this screen closes so back from the game returns past it. */
  @Override
  public void showGame(GameVersusFragment fragment)
  {
    startActivity(new Intent(this, ScrambleGameActivity.class));
    finish();
  }

  /** The starter pack offer comes first; without one the mini token store opens. */
  @Override
  public void outOfTokens(GameVersusFragment fragment, String opponentName)
  {
    if ( !ScrambleServices.getStarterPackManager().checkAndShowStarterPack(this, StarterPackManager$DisplayReason.OUT_OF_ENERGY) )
    {
      startActivityForResult(MiniTokenStoreActivity.getMiniStoreIntent(this, opponentName,
          MiniTokenStoreFragment.MiniTokenStoreType.GenericOOT, getCurrentGameMode()), 0);
    }
  }

  @Override
  public void onEnergyUpdated()
  {
    refreshTokenView();
  }

  @Override
  public void onTicketUpdated()
  {
  }

  @Override
  public void onMegaInspireUpdated()
  {
  }

  @Override
  public void onMegaFreezeUpdated()
  {
  }

  @Override
  public void onEnergyTick()
  {
  }
}
