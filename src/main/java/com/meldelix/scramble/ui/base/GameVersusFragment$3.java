package com.meldelix.scramble.ui.base;

import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.ScrambleServices;

/**
 * Refreshes rivalry data off the UI thread, then loads it and tries to show the champion banner.
 */
class GameVersusFragment$3 extends PooledAsyncTask<Void, Void>
{
  final GameVersusFragment mFragment;

  GameVersusFragment$3(GameVersusFragment fragment)
  {
    mFragment = fragment;
  }

  @Override
  protected Void doInBackground(Void... params)
  {
    // Runs in the background and uses the fragment's opponent id and current game.
    ScrambleServices.getUserServices().refreshRivalryIfNeeded(mFragment.mOpponentId, mFragment.mGameManager.getGame());
    return null;
  }

  @Override
  protected void onPostExecute(Void result)
  {
    mFragment.mRivalryStats = ScrambleServices.getUserServices().getRivalry(mFragment.mOpponentId);
    // The banner still waits for the entrance delay flag before showing.
    mFragment.showDefendingChampionStats();
  }
}
