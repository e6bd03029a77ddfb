/*
 * Receives the result of a remote refresh request for the game list fragment, built on the default
 * remote service callback with a context and a wrapped callback. Both outcomes hide the refreshing
 * indicator. Only success goes on to start a standard sync poll, and the post-execute hook does
 * nothing.
 */
package com.meldelix.scramble.ui.gamelist;

import android.content.Context;

import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.WFDefaultRemoteServiceCallback;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;

class RefreshCallback extends WFDefaultRemoteServiceCallback<Void, Void> {
    final GameListFragment fragment;

    RefreshCallback(GameListFragment gameListFragment, Context context, WFCallback wFCallback) {
        super(context, wFCallback);
        this.fragment = gameListFragment;
    }

    @Override // com.meldelix.scramble.appmodel.WFDefaultRemoteServiceCallback
    public void onPostExecute(int i, Void result) {
    }

    @Override // com.meldelix.scramble.appmodel.WFDefaultRemoteServiceCallback
    public void onComplete(int i, Void result) {
        this.fragment.hideRefreshing();
        this.fragment.doRefresh(WFSyncService.SyncServicePollType.Standard);
    }

    @Override // com.meldelix.scramble.appmodel.WFDefaultRemoteServiceCallback
    public void onError(int i, WFRemoteServiceErrorCode wFRemoteServiceErrorCode, String str) {
        this.fragment.hideRefreshing();
    }
}
