/*
 * Remote-service callback for random-opponent game creation. onComplete and the error mapping are
 * posted to the UI thread, while onPostExecute finishes local game setup and records a game-create
 * event with the opponent id. ErrorMapper turns three service codes into app errors and sends
 * every other code back through handleUnexpectedError.
 */
package com.meldelix.scramble.appmodel;

import android.content.Context;

import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.toybox.utils.ThreadUtils;

/**
 * Handles creating a game against a random opponent. The request runs on a background thread, so
 * the callback is told on the UI thread.
 */
class ScrambleGameCenter$CreateRandomOpponentGameCallback extends WFDefaultRemoteServiceCallback<WFGame, WFGame> {
    final ScrambleGameCenter gameCenter;

    ScrambleGameCenter$CreateRandomOpponentGameCallback(ScrambleGameCenter gameCenter, Context context, WFCallback<WFGame> callback) {
        super(context, callback);
        this.gameCenter = gameCenter;
    }

    @Override
    public void onComplete(int requestId, final WFGame game) {
        // The game is captured for the runnable; mCallback is read only when the runnable runs on
        // the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(game);
            }
        });
    }

    @Override
    public void onPostExecute(int requestId, WFGame game) {
        // The creation type is fixed as Random here, and tracking uses category "social" with type
        // "random".
        this.gameCenter.finishGameInitializationAndGameCreate(game, WFGame$WFGameCreationType.Random);
        LeanplumManager.getInstance().trackGameCreate("social", "random", String.valueOf(game.getOpponentId()));
    }

    @Override
    public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
        // The request id and message travel with the mapper because the default branch needs them
        // for the superclass handling.
        ThreadUtils.runOnUiThread(new ErrorMapper(this, errorCode, requestId, errorMessage));
    }

    /**
     * ErrorMapper is a separate object and cannot call super.onError on this callback itself, so
     * this method exposes the inherited handling to it.
     */
    void handleUnexpectedError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
        super.onError(requestId, errorCode, errorMessage);
    }

    /**
     * Maps errors from random-opponent game creation. Unlisted codes go to handleUnexpectedError with
     * the original request id and message.
     */
    static class ErrorMapper implements Runnable {
      final int requestId;

      final String errorMessage;

      final WFRemoteServiceErrorCode errorCode;

      final ScrambleGameCenter$CreateRandomOpponentGameCallback gameCallback;

      ErrorMapper(ScrambleGameCenter$CreateRandomOpponentGameCallback gameCallback, WFRemoteServiceErrorCode errorCode, int requestId, String errorMessage) {
        this.gameCallback = gameCallback;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.errorMessage = errorMessage;
      }

      @Override
      public void run() {
        // These are the same three codes and messages as the opponent-chosen creation path.
        switch (this.errorCode) {
          case TooManyGames:
            this.gameCallback.notifyCallbackOnError(WFAppModelErrorCode.TooManyGames, 2131296668);
            return;
          case ServiceTooManyGames:
            this.gameCallback.notifyCallbackOnError(WFAppModelErrorCode.TooManyGamesInvite, 2131296670);
            return;
          case InvalidOpponent:
            this.gameCallback.notifyCallbackOnError(WFAppModelErrorCode.InvalidOpponent, 2131296669);
            return;
          default:
            // Forwards the original request id, code and message unchanged.
            this.gameCallback.handleUnexpectedError(this.requestId, this.errorCode, this.errorMessage);
            return;
        } 
      }
    }
}
