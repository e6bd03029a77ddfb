/*
 * Builds the game list rows off the UI thread and hands them to the fragment's adapter.
 * doInBackground turns the fragment's game buckets into row data and falls back to an empty list
 * on any exception. onPostExecute installs the rows, updates the expandable header on the UI
 * thread, and then decides whether a queued reload must run.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

class GameRowsLoadTask extends PooledAsyncTask<Void, List<GameListBuilder$GameRowData>> {
    final GameListFragment fragment;
    final boolean minimal;

    GameRowsLoadTask(GameListFragment gameListFragment, boolean z) {
        this.fragment = gameListFragment;
        this.minimal = z;
    }

    @Override
    protected List<GameListBuilder$GameRowData> doInBackground(Void... voidArr) {
        List<GameListBuilder$GameRowData> arrayList;
        try {
            arrayList = GameListBuilder.buildList(this.fragment.getContext().getApplicationContext(), this.fragment.getGameListBuckets(this.minimal));
        } catch (Exception e) {
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    @Override
    protected void onPostExecute(List<GameListBuilder$GameRowData> list) {
        if (this.fragment.isAdded()) {
            this.fragment.mAdapter.setGameRowData(list, !this.minimal);
            this.fragment.mAdapter.notifyDataSetChanged();
            ThreadUtils.runOnUiThread(new UpdateExpandableHeaderRunnable(this));
        }
        synchronized (this) {
            GameListFragment gameListFragment = this.fragment;
            // Decrements the pending reload count and caps it at 1, so many queued requests
            // collapse into one extra reload: 3 becomes 1 and schedules another pass, 1 becomes 0
            // and stops.
            gameListFragment.mReloadDataQueueCount = Math.min(gameListFragment.mReloadDataQueueCount - 1, 1);
            if (this.fragment.mReloadDataQueueCount > 0) {
                this.fragment.scheduleReloadData(false);
            }
        }
    }
}
