/*
 * Remote-service callback for creating a game against a chosen opponent. On completion it passes
 * the game to the caller's callback. In onPostExecute it has the game center finish setting up the
 * game and records a game-create event. Three specific service error codes become app-model
 * errors, and all others go to the base class. The creation type given at construction decides how
 * the game center finishes the game and which label goes with the event.
 */
package com.meldelix.scramble.appmodel;

import android.content.Context;

import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;

class ScrambleGameCenter$CreateChosenOpponentGameCallback extends WFDefaultRemoteServiceCallback<WFGame, WFGame> {
  final WFGame$WFGameCreationType creationType;
  
  final ScrambleGameCenter gameCenter;
  
  ScrambleGameCenter$CreateChosenOpponentGameCallback(ScrambleGameCenter gameCenter, Context context, WFCallback callback, WFGame$WFGameCreationType creationType) {
    super(context, callback);
    this.gameCenter = gameCenter;
    this.creationType = creationType;
  }
  
  @Override
  public void onComplete(int requestId, WFGame game) {
    this.mCallback.onComplete(game);
  }
  
  @Override
  public void onPostExecute(int requestId, WFGame game) {
    this.gameCenter.finishGameInitializationAndGameCreate(game, this.creationType);
    // Only Rematch is labelled "rematch"; every other creation type, Random included, is reported
    // as "social".
    String gameType = (this.creationType == WFGame$WFGameCreationType.Rematch) ? "rematch" : "social";
    LeanplumManager.getInstance().trackGameCreate("social", gameType, String.valueOf(game.getOpponentId()));
  }
  
  @Override
  public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
    // Each listed service code maps to its own app-model code and message; any other code falls to
    // the default handling in the base class.
    switch (errorCode) {
      case TooManyGames:
        notifyCallbackOnError(WFAppModelErrorCode.TooManyGames, 2131296668);
        return;
      case ServiceTooManyGames:
        notifyCallbackOnError(WFAppModelErrorCode.TooManyGamesInvite, 2131296670);
        return;
      case InvalidOpponent:
        notifyCallbackOnError(WFAppModelErrorCode.InvalidOpponent, 2131296669);
        return;
      default:
        super.onError(requestId, errorCode, errorMessage);
        return;
    } 
  }
}
