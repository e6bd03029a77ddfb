/*
 * Background task that passes the first GameManager it is executed with to
 * buildAndSubmitDeclineInviteMove; execute must be given at least one manager.
 */
package com.meldelix.scramble.appmodel;

import com.meldelix.scramble.PooledAsyncTask;

class ScrambleGameCenter$SubmitDeclineInviteMoveTask extends PooledAsyncTask<GameManager, Void> {
  final ScrambleGameCenter gameCenter;
  
  ScrambleGameCenter$SubmitDeclineInviteMoveTask(ScrambleGameCenter gameCenter) {
    this.gameCenter = gameCenter;
  }
  
  @Override
  protected Void doInBackground(GameManager... gameManagers) {
    this.gameCenter.buildAndSubmitDeclineInviteMove(gameManagers[0]);
    return null;
  }
}
