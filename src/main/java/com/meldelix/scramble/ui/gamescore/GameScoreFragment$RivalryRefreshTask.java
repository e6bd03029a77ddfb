/*
 * Refreshes the rivalry with the game's opponent in doInBackground. In onPostExecute it reads the
 * cached rivalry into the fragment and redraws the defending-champion stats. The background step
 * only triggers the refresh, and the result is read again afterwards rather than passed along.
 */
package com.meldelix.scramble.ui.gamescore;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.datamodel.WFGame;

class GameScoreFragment$RivalryRefreshTask extends PooledAsyncTask<Void, Void>
{
  final GameScoreFragment fragment;
  final WFGame game;

  GameScoreFragment$RivalryRefreshTask(GameScoreFragment fragment, WFGame game)
  {
    this.fragment = fragment;
    this.game = game;
  }

  protected Void doInBackground(Void... params)
  {
    ScrambleServices.getUserCenter().refreshRivalryIfNeeded(this.game.getOpponentId());
    return null;
  }

  protected void onPostExecute(Void result)
  {
    // Runs after doInBackground, so the rivalry read here reflects any refresh just made; it is
    // written straight into the fragment's field.
    this.fragment.mRivalryStats = ScrambleServices.getUserCenter().getRivalry(this.game.getOpponentId());
    this.fragment.showDefendingChampionStats();
  }
}
