/*
 * Wraps a call to the fragment's startRefreshNow with the poll type captured at construction, so
 * the refresh can be posted to run later.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.appmodel.sync.WFSyncService;

class RefreshNowRunnable implements Runnable {
    final GameListFragment fragment;
    final WFSyncService.SyncServicePollType type;

    RefreshNowRunnable(GameListFragment gameListFragment, WFSyncService.SyncServicePollType syncServicePollType) {
        this.fragment = gameListFragment;
        this.type = syncServicePollType;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.startRefreshNow(this.type);
    }
}
