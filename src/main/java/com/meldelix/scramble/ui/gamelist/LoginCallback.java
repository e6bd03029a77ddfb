/*
 * Finishes the login flow for the game list fragment whatever the outcome, since onError just
 * forwards to onComplete with null. The flow ends in PROMPT_LOGIN if the user preferences ask for
 * a prompt on the next login, and in MELDELIX_SSO otherwise. A standard refresh then starts.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.sync.WFSyncService;

class LoginCallback implements WFCallback<Void> {
    final GameListFragment fragment;

    LoginCallback(GameListFragment gameListFragment) {
        this.fragment = gameListFragment;
    }

    @Override // com.meldelix.scramble.appmodel.WFCallback
    public void onError(WFAppModelErrorCode wFAppModelErrorCode, String str) {
        onComplete(null);
    }

    @Override // com.meldelix.scramble.appmodel.WFCallback
    public void onComplete(Void result) {
        this.fragment.exitLoginFlow(ScrambleServices.getPreferencesManager().getScrambleUserPreferences().mustPromptUserOnNextLogin() ? GameListFragment$LoginState.PROMPT_LOGIN : GameListFragment$LoginState.MELDELIX_SSO);
        this.fragment.doRefresh(WFSyncService.SyncServicePollType.Standard);
    }
}
