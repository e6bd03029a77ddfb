/*
 * Handles the outcome of repairing a game before it is opened from the list. A repaired, clickable
 * game is opened through onGameClicked. A null or unclickable result shows a short toast and
 * clears the fragment's loading-game state, and a request error does the same with a different
 * message.
 */
package com.meldelix.scramble.ui.gamelist;

import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFGame;

class GameRepairCallback implements WFCallback<WFGame> {
    final GameListFragment fragment;

    GameRepairCallback(GameListFragment gameListFragment) {
        this.fragment = gameListFragment;
    }

    @Override // com.meldelix.scramble.appmodel.WFCallback
    public void onError(WFAppModelErrorCode wFAppModelErrorCode, String str) {
        // Only reacts while the fragment is live; otherwise the error is dropped with no reload.
        if (this.fragment.isFragmentLive()) {
            Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.unable_to_start_game_with_moves_yet), 0).show();
            this.fragment.reloadData(false);
            this.fragment.clearLoadingGame();
        }
    }

    @Override // com.meldelix.scramble.appmodel.WFCallback
    public void onComplete(WFGame wFGame) {
        if (this.fragment.isFragmentLive()) {
            if (wFGame == null || !wFGame.isClickable()) {
                // Only an unclickable game is logged as a non-fatal exception, because the message
                // needs its id; a null result is not logged.
                if (wFGame != null) {
                    Crashlytics.logException(new IllegalStateException("game can't be repaired, id = " + wFGame.getGameId() + " user = " + ScrambleServices.getAppModel().getCurrentUserId()));
                }
                if (this.fragment.getActivity() != null) {
                    Toast.makeText(this.fragment.getContext(), this.fragment.getSafeString(R.string.unable_to_open_game), 0).show();
                }
                this.fragment.clearLoadingGame();
            } else {
                this.fragment.onGameClicked(wFGame);
            }
        }
        // Runs even when the fragment is not live, unlike the error path, which reloads only
        // inside the liveness check.
        this.fragment.reloadData(false);
    }
}
