package com.meldelix.scramble.appmodel;

import com.meldelix.scramble.datamodel.WFRemoteServiceSyncResult;

/**
 * Applies the fetched moves of one game in the background.
 */
class ScrambleGameCenter$10$1 implements Runnable {
    final ScrambleGameCenter$RefreshGameStateCallback fetchCallback;

    final WFRemoteServiceSyncResult syncResult;

    ScrambleGameCenter$10$1(ScrambleGameCenter$RefreshGameStateCallback fetchCallback, WFRemoteServiceSyncResult syncResult) {
        this.fetchCallback = fetchCallback;
        this.syncResult = syncResult;
    }

    @Override
    public void run() {
        ScrambleGameCenter gameCenter = this.fetchCallback.gameCenter;
        gameCenter.handleIncomingMoves(gameCenter.getGameManager(this.fetchCallback.gameId, false), this.syncResult.mMoves, true);
    }
}
