package com.meldelix.scramble.ui.leaderboard;

import android.support.v4.view.ViewPager;

/**
 * Hands the tab strip's page selections to the activity, which refreshes the selected page.
 */
public class LeaderboardActivity$WeeklyLeaderboardPageListener extends ViewPager.SimpleOnPageChangeListener
{
  final LeaderboardActivity activity;

  public LeaderboardActivity$WeeklyLeaderboardPageListener(LeaderboardActivity activity)
  {
    this.activity = activity;
  }

  public void onPageSelected(int position)
  {
    this.activity.onListenerPageSelected(position);
  }
}
