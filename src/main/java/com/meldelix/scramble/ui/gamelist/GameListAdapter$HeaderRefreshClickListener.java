/*
 * Turns a tap on a section header's refresh icon into a call to the adapter's
 * forceOptimizedRefresh.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

/**
 * The left icon of a section header: refreshes the list.
 */
class GameListAdapter$HeaderRefreshClickListener implements View.OnClickListener {
    final GameListAdapter this$0;
    final GameListBuilder.GameRowDataSectionHeader val$rowData;

    GameListAdapter$HeaderRefreshClickListener(final GameListAdapter this$0, final GameListBuilder.GameRowDataSectionHeader val$rowData) {
        super();
        this.this$0 = this$0;
        this.val$rowData = val$rowData;
    }

    @Override
    public void onClick(final View view) {
        // No isLoadingGame guard runs here, so a tap starts a refresh even while a game is
        // loading.
        this.this$0.forceOptimizedRefresh();
    }
}
