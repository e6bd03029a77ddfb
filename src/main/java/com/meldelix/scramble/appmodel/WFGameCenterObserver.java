package com.meldelix.scramble.appmodel;

import com.meldelix.scramble.datamodel.WFMove;

/**
 * Told by the game centre of syncs and of each move it submits. Calls may come on any thread.
 */
public interface WFGameCenterObserver {
    void onRefresh(WFSyncResult result);

    void onRefreshError(WFAppModelErrorCode errorCode, String errorMessage);

    void onSubmitMoveStarted(WFMove move);

    void onSubmittedMove(WFMove move);

    /**
     * moveDeleted is true when the local move was deleted and the game rolled back to the server's
     * state.
     */
    void onSubmitMoveError(WFMove move, WFAppModelErrorCode errorCode, String errorMessage, boolean moveDeleted);
}
