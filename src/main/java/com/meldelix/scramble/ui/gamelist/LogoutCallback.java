/*
 * Completes a logout on the game list fragment, and errors take the same path as success. It
 * records that the next login must prompt the user, leaves the login flow in PROMPT_LOGIN, sets
 * the application's signed-out flag to false, and starts a standard refresh. It then posts a
 * CurrentUserUpdatedEvent so subscribers on the event bus learn the user changed.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.events.CurrentUserUpdatedEvent;

class LogoutCallback implements WFCallback<Void> {
    final GameListFragment fragment;

    LogoutCallback(GameListFragment gameListFragment) {
        this.fragment = gameListFragment;
    }

    @Override // com.meldelix.scramble.appmodel.WFCallback
    public void onError(WFAppModelErrorCode wFAppModelErrorCode, String str) {
        onComplete(null);
    }

    @Override // com.meldelix.scramble.appmodel.WFCallback
    public void onComplete(Void result) {
        ScrambleServices.getPreferencesManager().getScrambleUserPreferences().setPromptUserOnNextLogin(true);
        this.fragment.exitLoginFlow(GameListFragment$LoginState.PROMPT_LOGIN);
        ScrambleApplication.setSignedOut(false);
        this.fragment.doRefresh(WFSyncService.SyncServicePollType.Standard);
        EventBus.getDefault().post(new CurrentUserUpdatedEvent());
    }
}
