/*
 * Handles the result of a request to create a game for the game list fragment. On failure it
 * resets the fragment's creating flag and, while the fragment is attached, removes dialog 17 and
 * shows an error dialog with id 23. On success the new game's id is stored in the game session
 * first, and only then is the game made current through the fragment's set-current-game callback.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFGame;

class CreateGameCallback implements WFCallback<WFGame> {
    final GameListFragment fragment;

    CreateGameCallback(GameListFragment gameListFragment) {
        this.fragment = gameListFragment;
    }

    @Override // com.meldelix.scramble.appmodel.WFCallback
    public void onError(WFAppModelErrorCode wFAppModelErrorCode, String str) {
        // Cleared before the isAdded check, so the flag is reset even when the fragment is
        // detached and a later create request is not blocked.
        this.fragment.mCreatingGame = false;
        if (this.fragment.isAdded()) {
            this.fragment.removeDialog(17);
            if (wFAppModelErrorCode == WFAppModelErrorCode.UserNotFound) {
                this.fragment.showErrorMessage(this.fragment.getSafeString(R.string.message_no_rematch_banner_title), this.fragment.getSafeString(R.string.message_no_rematch_body), 23);
            } else {
                this.fragment.showErrorMessage(this.fragment.getSafeString(R.string.error_failed_to_start_game), str, 23);
            }
        }
    }

    @Override // com.meldelix.scramble.appmodel.WFCallback
    public void onComplete(WFGame wFGame) {
        ScrambleServices.getGameSession().setGameId(wFGame.getGameId());
        // The last flag given to the set-current-game callback is true here, while the match
        // variant passes false.
        ScrambleServices.getGameManager().setCurrentGame(wFGame, new GameListFragment$SetCurrentGameCallback(this.fragment, false, false, true));
    }
}
