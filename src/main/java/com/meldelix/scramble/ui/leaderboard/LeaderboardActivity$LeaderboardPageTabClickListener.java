/*
 * Routes tab-strip clicks on the leaderboard pager to the page fragment already created for that
 * tab, found through the activity's tab adapter. A tab with no created fragment neither suppresses
 * clicks nor receives the event.
 */
package com.meldelix.scramble.ui.leaderboard;

import com.meldelix.scramble.TabClickHandler;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.common.OnTabClickedListener;

public class LeaderboardActivity$LeaderboardPageTabClickListener
  implements TabClickHandler
{
  final LeaderboardActivity activity;

  public LeaderboardActivity$LeaderboardPageTabClickListener(LeaderboardActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Lets the page's fragment block navigation; returns false when that page has not been created
   * or has been destroyed.
   */
  public boolean isSuppressingTabClicks(int position)
  {
    BaseFragment fragment = this.activity.mTabAdapter.getCreatedFragment(position);
    if (fragment != null)
      return fragment.isSuppressingNavigationClicks();
    return false;
  }

  public void onTabClicked(int position)
  {
    LeaderboardFragment fragment = this.activity.mTabAdapter.getCreatedFragment(position);
    if ((fragment instanceof OnTabClickedListener))
      ((OnTabClickedListener)fragment).onTabClicked(this.activity.mViewPager.getCurrentItem(), position);
  }
}
