/*
 * Receives the result of creating a solo-mode game. Each outcome is first counted in analytics
 * under game creation and solo mode. A failure then shows an error message, and a success makes
 * the new game current.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.datamodel.WFGame;

public class GameListFragment$CreateSoloModeGameCallback implements WFCallback<WFGame> {
   final GameListFragment fragment;

   protected GameListFragment$CreateSoloModeGameCallback(GameListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onError(WFAppModelErrorCode errorCode, String message) {
      AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.GAME_CREATION, ScrambleAnalytics.ZtKingdom.SOLO_MODE, ScrambleAnalytics$ZtPhylum.FAILED);
      // The first argument is a string resource read through getSafeString, and the second is the
      // message passed in with the error.
      this.fragment.showErrorMessage(this.fragment.getSafeString(2131296678), message);
   }

   @Override
   public void onComplete(WFGame game) {
      AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.GAME_CREATION, ScrambleAnalytics.ZtKingdom.SOLO_MODE, ScrambleAnalytics$ZtPhylum.SUCCEEDED);
      // All three flags of SetCurrentGameCallback are false, so chat is not opened, the game view
      // is not forced and the game is not treated as match of the day. The trailing true is an
      // extra argument that the other creation callbacks do not pass.
      ScrambleServices.getGameCenter().setCurrentGame(game, new GameListFragment$SetCurrentGameCallback(this.fragment, false, false, false), true);
   }
}
