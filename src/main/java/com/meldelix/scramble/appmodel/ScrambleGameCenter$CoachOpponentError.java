/*
 * Runnable that, when run, reports InvalidOpponent to its callback, with the message string taken
 * from the game center's context.
 */
package com.meldelix.scramble.appmodel;

/**
 * Reports InvalidOpponent through the callback when this runnable is run.
 */
class ScrambleGameCenter$CoachOpponentError implements Runnable {
  final ScrambleGameCenter gameCenter;
  
  final WFCallback callback;
  
  ScrambleGameCenter$CoachOpponentError(ScrambleGameCenter gameCenter, WFCallback callback) {
    this.gameCenter = gameCenter;
    this.callback = callback;
  }
  
  @Override
  public void run() {
    this.callback.onError(WFAppModelErrorCode.InvalidOpponent, this.gameCenter.getContext().getString(2131296673));
  }
}
