/*
 * Background task that starts a random-opponent game only when the player's matchmaking games
 * allow it. doInBackground scans the non-hidden games in MATCHMAKING state. It stops early with -1
 * when one of them still has no opponent, and otherwise counts them. Below the configured maximum
 * it requests the game in ThreadMode.CurrentThread, and a
 * ScrambleGameCenter$CreateRandomOpponentGameCallback carries the outcome to the caller.
 * onPostExecute turns -1, or a count at or above the maximum, into a RandomGameAlreadyPending
 * error.
 */
package com.meldelix.scramble.appmodel;

import com.meldelix.scramble.CollectionUtils;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.remoteservice.ThreadMode;

import java.util.List;

class ScrambleGameCenter$CreateRandomOpponentGameTask extends PooledAsyncTask<Void, Integer> {
  final WFCallback callback;
  final ScrambleGameCenter gameCenter;
  
  ScrambleGameCenter$CreateRandomOpponentGameTask(final ScrambleGameCenter gameCenter, final WFCallback callback) {
    this.gameCenter = gameCenter;
    this.callback = callback;
  }
  
  @Override
  protected Integer doInBackground(final Void... params) {
    int pendingGameCount = 0;
    final List<WFGame> findNonHiddenUnsortedGames = this.gameCenter.findNonHiddenUnsortedGames();
    if (!CollectionUtils.isEmpty(findNonHiddenUnsortedGames)) {
      for (final WFGame wfGame : findNonHiddenUnsortedGames) {
        if (wfGame.getDisplayState() != WFGame$WFGameDisplayState.MATCHMAKING) {
          continue;
        }
        // a matchmaking game without an opponent is still waiting for one
        if (wfGame.getOpponentId() == -1L) {
          // Returning -1 skips the create request entirely, and onPostExecute reports it with its
          // own message.
          return -1;
        }
        pendingGameCount++;
      }
    }
    // Example: with a maximum of 3 and two matchmaking games that already have opponents, the
    // count is 2 and a game is requested; with three such games nothing is sent and onPostExecute
    // reports the limit.
    if (pendingGameCount >= 0 && pendingGameCount < WFAppConfig.getMaxRandomGames()) {
      this.gameCenter.zTrackStartGameCreateTime();
      ScrambleServices.getGameService().createGame(this.gameCenter.getContext(), this.gameCenter.buildNewGameData(-1L), WFGame$WFGameCreationType.Random, new ScrambleGameCenter$CreateRandomOpponentGameCallback(this.gameCenter, this.gameCenter.getContext(), this.callback), ThreadMode.CurrentThread);
    }
    return pendingGameCount;
  }
  
  @Override
  protected void onPostExecute(final Integer result) {
    // A null result is handled the same way as the -1 pending case.
    final int pendingGameCount = (result == null) ? -1 : result;
    if (pendingGameCount < 0) {
      this.callback.onError(WFAppModelErrorCode.RandomGameAlreadyPending, this.gameCenter.getContext().getString(2131296671));
      return;
    }
    // When a game was requested the count is below the maximum, so no error is sent here; the
    // outcome reaches the caller through the create callback instead.
    if (pendingGameCount >= WFAppConfig.getMaxRandomGames()) {
      this.callback.onError(WFAppModelErrorCode.RandomGameAlreadyPending, this.gameCenter.getContext().getString(2131296672));
    }
  }
}
