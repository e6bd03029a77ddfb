/*
 * Applies the result of a game-list refresh when posted as a Runnable, using the row data, sync
 * result and optional match-making game captured at construction. run() first checks that the
 * fragment is still live. It then ends the refresh UI and sets up or hides the expandable header
 * according to the games-list config. Next it loads the rows into the adapter and finally decides,
 * by login state, whether popups may be shown.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.WFSyncResult;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFGame;

import java.util.List;

class GameListFragment$ApplyRefreshedGameList
  implements Runnable
{
  final GameListFragment fragment;
  final List rowData;
  final WFSyncResult syncResult;
  final WFGame matchMakingGame;
  
  GameListFragment$ApplyRefreshedGameList(GameListFragment fragment, List rowData, WFSyncResult syncResult, WFGame matchMakingGame)
  {
    this.fragment = fragment;
    this.rowData = rowData;
    this.syncResult = syncResult;
    this.matchMakingGame = matchMakingGame;
  }
  
  @Override
  public void run()
  {
    // The runnable can run after the fragment is gone, so all UI work is skipped then.
    if (!this.fragment.isFragmentLive()) {
      return;
    }
    this.fragment.onGameCenterRefresh();
    this.fragment.resetPullToRefresh();
    if (ScrambleAppConfig.isUsingNewGamesList())
    {
      this.fragment.setupExpandableHeader();
    }
    else if ((this.fragment.mExpandableHeader != null) && (this.fragment.mExpandableHeader.getVisibility() == 0))
    {
      // With the old list, the header is hidden (8 is View.GONE) only if it exists and is
      // currently visible (0 is View.VISIBLE).
      this.fragment.mExpandableHeader.setVisibility(8);
    }
    this.fragment.mAdapter.setGameRowData(this.rowData, true);
    // The adapter holds the new rows, but the list only redraws after this notification.
    this.fragment.mAdapter.notifyDataSetChanged();
    if (ScrambleServices.getUserManager().hasCurrentUser())
    {
      // Reports a successful refresh together with the sync time taken from the result.
      this.fragment.zTrackGameRefresh(ScrambleApplication.getInstance(), true, this.syncResult.mSyncTimeMillis);
      this.fragment.hideRefreshing();
      // Popups are held back while a tournament is active, while a game is current, or when
      // checkForMatchMakingGame returns true for the carried game.
      if (!ScrambleServices.getTournamentManager().isTournamentActive() && (ScrambleServices.getGameManager().getCurrentGameManager() == null) && !this.fragment.checkForMatchMakingGame(this.matchMakingGame)) {
        this.fragment.checkAndShowPopups(false, false);
      }
    }
    else if (!this.fragment.mLoginInProgress)
    {
      // With no current user, the spinner is cleared and popups shown only if no login is under
      // way; otherwise both are left to the login flow.
      this.fragment.hideRefreshing();
      this.fragment.checkAndShowPopups(false, false);
    }
  }
}
