/*
 * Handles the result of creating a game from a match, reporting back to the game list fragment.
 * Its error path matches the plain create callback: the creating flag is reset, and dialog 17 is
 * removed and error dialog 23 shown only while the fragment is attached. On success the match is
 * marked as seen and the game becomes current, without storing its id in the game session first.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.R;
import com.meldelix.scramble.appmodel.LapserMatchManager;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFGame;

class CreateGameMatchCallback implements WFCallback<WFGame> {
    final GameListFragment fragment;

    CreateGameMatchCallback(GameListFragment gameListFragment) {
        this.fragment = gameListFragment;
    }

    @Override // com.meldelix.scramble.appmodel.WFCallback
    public void onError(WFAppModelErrorCode wFAppModelErrorCode, String str) {
        this.fragment.mCreatingGame = false;
        if (this.fragment.isAdded()) {
            this.fragment.removeDialog(17);
            // A UserNotFound code gets the fixed no-rematch title and body; every other code shows
            // the server-supplied text str under a generic start-failure title.
            if (wFAppModelErrorCode == WFAppModelErrorCode.UserNotFound) {
                this.fragment.showErrorMessage(this.fragment.getSafeString(R.string.message_no_rematch_banner_title), this.fragment.getSafeString(R.string.message_no_rematch_body), 23);
            } else {
                this.fragment.showErrorMessage(this.fragment.getSafeString(R.string.error_failed_to_start_game), str, 23);
            }
        }
    }

    @Override // com.meldelix.scramble.appmodel.WFCallback
    public void onComplete(WFGame wFGame) {
        LapserMatchManager.getInstance().setMatchSeen();
        ScrambleServices.getGameManager().setCurrentGame(wFGame, new GameListFragment$SetCurrentGameCallback(this.fragment, false, false, false));
    }
}
