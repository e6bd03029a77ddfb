/*
 * Background task that has the game center build and submit a standard move for the first
 * GameManager given. It then passes the same manager to the game submitter, and both calls run in
 * that order on one thread.
 */
package com.meldelix.scramble.appmodel;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.PooledAsyncTask;

class ScrambleGameCenter$SubmitStandardMoveTask extends PooledAsyncTask<GameManager, Void> {
  final ScrambleGameCenter gameCenter;
  
  ScrambleGameCenter$SubmitStandardMoveTask(ScrambleGameCenter gameCenter) {
    this.gameCenter = gameCenter;
  }
  
  @Override
  protected Void doInBackground(GameManager... gameManagers) {
    this.gameCenter.buildAndSubmitStandardMove(gameManagers[0]);
    ScrambleServices.getGameSubmitter().submitGame(gameManagers[0]);
    return null;
  }
}
