/*
 * Starts or resumes a daily challenge from the games list. In the background it reuses an active
 * game for the challenge's id or creates a new one, then logs which case applied. The resulting
 * game is returned to the UI thread and set as current through SetCurrentGameCallback. If no game
 * comes back, the loading state is cleared.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallenge;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.DeviceInfo;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.datamodel.WFGame;

class GameListFragment$StartDailyChallengeTask
  extends PooledAsyncTask<DailyChallenge, WFGame>
{
  final GameListFragment fragment;
  
  GameListFragment$StartDailyChallengeTask(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  protected WFGame doInBackground(DailyChallenge... challenges)
  {
    // Stays START_CHALLENGE only when a new game is made for a challenge that is neither completed
    // nor attempted.
    ScrambleAnalytics$ZtFamily family = ScrambleAnalytics$ZtFamily.START_CHALLENGE;
    // Only the first challenge passed in is used; executing with none throws
    // ArrayIndexOutOfBoundsException.
    WFGame game = ScrambleServices.getGameManager().findActiveGameForDailyChallenge(challenges[0].getId());
    if (game == null)
    {
      // No paused game: start a new one and tell whether this is a retry
      game = ScrambleServices.getChallengeManager().createGameDailyChallengeOnCurrentThread(challenges[0]);
      // Completion is tested before attempt, so a challenge that is both gives
      // RETRY_ALREADY_COMPLETE, while attempted but not completed gives RETRY_INCOMPLETE.
      if (ScrambleServices.getChallengeManager().isChallengeCompleted(challenges[0])) {
        family = ScrambleAnalytics$ZtFamily.RETRY_ALREADY_COMPLETE;
      } else if (ScrambleServices.getChallengeManager().isChallengeAttempted(challenges[0])) {
        family = ScrambleAnalytics$ZtFamily.RETRY_INCOMPLETE;
      }
    }
    else
    {
      family = ScrambleAnalytics$ZtFamily.RESUME_PAUSED_GAME;
    }
    // Logged whether or not a game was found or created, with the challenge id, its goal value and
    // the device type.
    AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.NEW_DC, ScrambleAnalytics$ZtPhylum.GAMESLIST, ScrambleAnalytics$ZtClass.CLICKED, family, Integer.valueOf(challenges[0].getId()), challenges[0].getGoalValue(), DeviceInfo.getDeviceType(this.fragment.getContext()));
    return game;
  }
  
  @Override
  protected void onPostExecute(WFGame game)
  {
    // Nothing is applied if the fragment went away during the background work.
    if (this.fragment.isFragmentLive()) {
      if (game != null) {
        ScrambleServices.getGameManager().setCurrentGame(game, new GameListFragment$SetCurrentGameCallback(this.fragment, false, false, false));
      } else {
        // A null game clears the loading state, so header taps are accepted again.
        this.fragment.clearLoadingGame();
      }
    }
  }
}
