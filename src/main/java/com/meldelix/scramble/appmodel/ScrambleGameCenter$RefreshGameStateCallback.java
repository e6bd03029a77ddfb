/*
 * Callback for a game-state refresh from the remote service. On completion it resets the game's
 * pending move count to zero. When the sync result carries moves, it queues ApplyFetchedMoves on
 * the background executor to pass them to handleIncomingMoves. It also posts NotifyRefreshedGame
 * to the UI thread to hand the game to the caller. Both nested runnables read the game id, the
 * game center and the caller's callback from the outer callback instance they hold.
 */
package com.meldelix.scramble.appmodel;

import android.content.Context;

import com.meldelix.scramble.CollectionUtils;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFRemoteServiceSyncResult;
import com.meldelix.toybox.utils.ThreadUtils;

class ScrambleGameCenter$RefreshGameStateCallback extends WFDefaultRemoteServiceCallback<WFRemoteServiceSyncResult, WFGame>
{
    final long gameId;
    final ScrambleGameCenter gameCenter;
    
    ScrambleGameCenter$RefreshGameStateCallback(final ScrambleGameCenter gameCenter, final Context context, final WFCallback<WFGame> wfCallback, final long gameId) {
        super(context, wfCallback);
        this.gameCenter = gameCenter;
        this.gameId = gameId;
    }
    
    @Override
    public void onComplete(final int requestId, final WFRemoteServiceSyncResult syncResult) {
        // The pending count is reset whether or not any moves came back.
        this.gameCenter.mMoveDataHome.setPendingMoveCount(this.gameId, 0);
        // A null result or an empty move list means this class never calls the caller's
        // onComplete.
        if (syncResult != null && !CollectionUtils.isEmpty(syncResult.mMoves)) {
            ScrambleServices.getBackgroundExecutor().execute(new ApplyFetchedMoves(this, syncResult));
            // The game is read right after the apply task is queued, without waiting for that task
            // to run.
            final WFGame game = this.gameCenter.getGame(this.gameId);
            ThreadUtils.runOnUiThread(new NotifyRefreshedGame(this, game));
        }
    }
    
    /**
     * Left empty because all the work happens in onComplete.
     */
    @Override
    public void onPostExecute(final int requestId, final WFRemoteServiceSyncResult syncResult) {
    }

    /**
     * Applies the fetched moves of one game in the background.
     */
    static class ApplyFetchedMoves implements Runnable {
        final ScrambleGameCenter$RefreshGameStateCallback fetchCallback;

        final WFRemoteServiceSyncResult syncResult;

        ApplyFetchedMoves(ScrambleGameCenter$RefreshGameStateCallback fetchCallback, WFRemoteServiceSyncResult syncResult) {
            this.fetchCallback = fetchCallback;
            this.syncResult = syncResult;
        }

        @Override
        public void run() {
            ScrambleGameCenter gameCenter = this.fetchCallback.gameCenter;
            gameCenter.handleIncomingMoves(gameCenter.getGameManager(this.fetchCallback.gameId, false), this.syncResult.mMoves, true);
        }
    }

    /**
     * Hands the refreshed game to the caller's callback on the UI thread.
     */
    static class NotifyRefreshedGame implements Runnable {
        final ScrambleGameCenter$RefreshGameStateCallback fetchCallback;

        final WFGame game;

        NotifyRefreshedGame(ScrambleGameCenter$RefreshGameStateCallback fetchCallback, WFGame game) {
            this.fetchCallback = fetchCallback;
            this.game = game;
        }

        @Override
        public void run() {
            // A null caller callback is skipped, so a refresh can be started without one.
            if (this.fetchCallback.mCallback != null)
                this.fetchCallback.mCallback.onComplete(this.game);
        }
    }
}
