/*
 * Task that makes a game the current one. In the background it can first clear the game's stored
 * state, then records a game-viewed event, builds a GameManager and marks the game viewed. In
 * onPostExecute it installs the result as the current game manager. It then reports either success
 * or CouldntMakeGameCurrent to the caller.
 */
package com.meldelix.scramble.appmodel;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;

class ScrambleGameCenter$SetCurrentGameTask extends PooledAsyncTask<Void, GameManager> {
  final ScrambleGameCenter gameCenter;
  
  final boolean clearGameState;
  
  final WFGame game;
  
  final WFCallback callback;
  
  ScrambleGameCenter$SetCurrentGameTask(ScrambleGameCenter gameCenter, boolean clearGameState, WFGame game, WFCallback callback) {
    this.gameCenter = gameCenter;
    this.clearGameState = clearGameState;
    this.game = game;
    this.callback = callback;
  }
  
  @Override
  protected GameManager doInBackground(Void... params) {
    if (this.clearGameState)
      this.gameCenter.clearGameState(this.game); 
    GameManager gameManager = null;
    try {
      AnalyticsTracker.getInstance().trackGameViewed(this.gameCenter.getContext(), (int)this.game.getGameId());
      gameManager = this.gameCenter.constructGameManager(this.game, true, -1);
      // A manager whose display state is OUT_OF_SYNC is dropped, so the caller takes the error
      // path.
      if (gameManager != null && gameManager.getGameDisplayState() == WFGame$WFGameDisplayState.OUT_OF_SYNC) {
        gameManager = null;
      } else if (gameManager != null) {
        this.gameCenter.updateGameAsViewed(gameManager);
      } 
      return gameManager;
    } catch (Throwable throwable) {
      // Any throwable marks the game OUT_OF_SYNC and returns the manager built so far. That
      // manager is non-null if only marking the game viewed failed.
      this.gameCenter.updateGameDisplayState(this.game, -1L, WFGame$WFGameDisplayState.OUT_OF_SYNC, null, -1L, null, null);
      return gameManager;
    } 
  }
  
  @Override
  protected void onPostExecute(GameManager gameManager) {
    // The current game manager is replaced even when the result is null.
    this.gameCenter.setCurrentGameManager(gameManager);
    if (gameManager != null) {
      this.callback.onComplete(gameManager);
    } else {
      this.callback.onError(WFAppModelErrorCode.CouldntMakeGameCurrent, this.gameCenter.getContext().getString(2131296669));
    } 
  }
}
