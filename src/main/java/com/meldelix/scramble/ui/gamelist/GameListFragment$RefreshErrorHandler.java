/*
 * Runs after a failed refresh: if the fragment is live, it ends the refresh UI, logs a failed
 * refresh with a sync time of 0 and runs the popup check.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleApplication;

class GameListFragment$RefreshErrorHandler
  implements Runnable
{
  final GameListFragment fragment;
  
  GameListFragment$RefreshErrorHandler(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    if (this.fragment.isFragmentLive())
    {
      this.fragment.hideRefreshing();
      this.fragment.resetPullToRefresh();
      this.fragment.zTrackGameRefresh(ScrambleApplication.getInstance(), false, 0L);
      // Passes true as the second flag, where the success path in ApplyRefreshedGameList passes
      // false.
      this.fragment.checkAndShowPopups(false, true);
    }
  }
}
