/*
 * Handles the result of creating a game from a notification. On success the game is made current
 * through SetCurrentGameCallback with all flags false. On failure the pending start values are
 * cleared, dialog 53 is removed and an error message is shown.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFGame;

class GameListFragment$GameCreateNotifCallback implements WFCallback<WFGame> {

    final GameListFragment fragment;

    GameListFragment$GameCreateNotifCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(WFGame game) {
        ScrambleServices.getGameCenter().setCurrentGame(game, new GameListFragment$SetCurrentGameCallback(fragment, false, false, false));
    }

    @Override
    public void onError(WFAppModelErrorCode errorCode, String message) {
        this.fragment.clearGameStartValues();
        this.fragment.removeDialog(53);
        this.fragment.showErrorMessage(this.fragment.getSafeString(2131296678), message);
    }
}
