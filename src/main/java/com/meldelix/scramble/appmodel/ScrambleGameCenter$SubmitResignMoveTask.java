/*
 * Background task that hands the first GameManager it is executed with to
 * buildAndSubmitResignMove; execute needs at least one manager.
 */
package com.meldelix.scramble.appmodel;

import com.meldelix.scramble.PooledAsyncTask;

class ScrambleGameCenter$SubmitResignMoveTask extends PooledAsyncTask<GameManager, Void> {
  final ScrambleGameCenter gameCenter;
  
  ScrambleGameCenter$SubmitResignMoveTask(ScrambleGameCenter gameCenter) {
    this.gameCenter = gameCenter;
  }
  
  @Override
  protected Void doInBackground(GameManager... gameManagers) {
    this.gameCenter.buildAndSubmitResignMove(gameManagers[0]);
    return null;
  }
}
