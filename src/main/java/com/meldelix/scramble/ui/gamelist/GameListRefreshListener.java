/*
 * Forwards the start of a pull-to-refresh gesture to the fragment's onPullToRefresh, always
 * passing true and ignoring the pulled view.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.PullToRefreshListener;

class GameListRefreshListener implements PullToRefreshListener {
    final GameListFragment fragment;

    GameListRefreshListener(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshStarted(View v) {
        fragment.onPullToRefresh(true);
    }
}
