/*
 * Handles the reply to a nudge request for one game, keeping that game so its row can be updated.
 * Both outcomes act only while the fragment is live.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.datamodel.WFGame;

class NudgeCallback implements WFCallback<Void> {
    final GameListFragment fragment;
    final WFGame game;

    NudgeCallback(GameListFragment gameListFragment, WFGame wFGame) {
        this.fragment = gameListFragment;
        this.game = wFGame;
    }

    @Override // com.meldelix.scramble.appmodel.WFCallback
    public void onError(WFAppModelErrorCode wFAppModelErrorCode, String str) {
        if (this.fragment.isFragmentLive()) {
            // On failure the game's nudged mark in the adapter is turned off again before the rows
            // are reloaded.
            this.fragment.mAdapter.markGameAsNudged(this.game.getGameId(), false);
            this.fragment.reloadData(false);
        }
    }

    @Override // com.meldelix.scramble.appmodel.WFCallback
    public void onComplete(Void result) {
        if (this.fragment.isFragmentLive()) {
            this.fragment.reloadData(false);
            // On success a standard sync follows the local reload.
            this.fragment.doRefresh(WFSyncService.SyncServicePollType.Standard);
        }
    }
}
