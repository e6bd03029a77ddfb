package com.meldelix.scramble.ui.leaderboard;

import com.meldelix.scramble.ui.base.WFBaseFragmentListener;

/**
 * The host of a leaderboard page; told when the page has shown fresh rows.
 */
public interface LeaderboardFragment$LeaderboardFragmentListener extends WFBaseFragmentListener
{
  void onLeaderboardContentRefreshed();
}
