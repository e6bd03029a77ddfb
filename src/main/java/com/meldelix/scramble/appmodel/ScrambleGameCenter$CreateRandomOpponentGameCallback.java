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
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(game);
            }
        });
    }

    @Override
    public void onPostExecute(int requestId, WFGame game) {
        this.gameCenter.finishGameInitializationAndGameCreate(game, WFGame$WFGameCreationType.Random);
        LeanplumManager.getInstance().trackGameCreate("social", "random", String.valueOf(game.getOpponentId()));
    }

    @Override
    public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
        ThreadUtils.runOnUiThread(new ScrambleGameCenter$CreateRandomOpponentGameCallback$2(this, errorCode, requestId, errorMessage));
    }

    void handleUnexpectedError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
        super.onError(requestId, errorCode, errorMessage);
    }
}
