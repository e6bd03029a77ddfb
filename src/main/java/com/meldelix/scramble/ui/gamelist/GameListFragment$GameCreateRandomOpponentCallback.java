/*
 * Handles the result of asking for a game against a random opponent. When an opponent was
 * assigned, the game opens at once if it is the user's turn. Otherwise a found-match dialog is
 * shown, and it opens the game through the same kind of callback.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.ui.general.FoundMatchDialogHelper;

public class GameListFragment$GameCreateRandomOpponentCallback implements WFCallback<WFGame> {

   final GameListFragment fragment;

   protected GameListFragment$GameCreateRandomOpponentCallback(GameListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onComplete(WFGame game) {
      // With an opponent id of -1 nothing is opened, but dialog 37 is still removed and the list
      // is still reloaded.
      if(game.getOpponentId() != -1L) {
         if(game.isYourTurn()) {
            ScrambleServices.getGameCenter().setCurrentGame(game, new GameListFragment$SetCurrentGameCallback(this.fragment, false, false, false));
         } else {
            FoundMatchDialogHelper.showFoundMatchDialog(this.fragment, game, new GameListFragment$SetCurrentGameCallback(this.fragment, false, false, false));
         }
      }

      // Both outcomes remove dialog 37, so it is dismissed whether or not a match was found.
      this.fragment.removeDialog(37);
      this.fragment.reloadData(false);
   }

   @Override
   public void onError(WFAppModelErrorCode errorCode, String message) {
      this.fragment.removeDialog(37);
      this.fragment.showErrorMessage(this.fragment.getSafeString(2131296678), message);
   }
}
