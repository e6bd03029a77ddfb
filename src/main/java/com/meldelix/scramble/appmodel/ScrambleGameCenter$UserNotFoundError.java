/*
 * Posted by createGameAgainstUser to the UI thread when the opponent id is -1, so the callback
 * hears the error there and no game is requested from the server.
 */
package com.meldelix.scramble.appmodel;

/**
 * Reports UserNotFound through the callback when this runnable is run.
 */
class ScrambleGameCenter$UserNotFoundError implements Runnable {
  final ScrambleGameCenter gameCenter;
  
  final WFCallback callback;
  
  ScrambleGameCenter$UserNotFoundError(ScrambleGameCenter gameCenter, WFCallback callback) {
    this.gameCenter = gameCenter;
    this.callback = callback;
  }
  
  @Override
  public void run() {
    this.callback.onError(WFAppModelErrorCode.UserNotFound, this.gameCenter.getContext().getString(2131296675));
  }
}
