/*
 * Listens to the fragment's post-turn pager. On each page selection it refreshes that page in the
 * fragment and logs a swipe event tagged with the game id. The scroll-state and scroll-offset
 * callbacks do nothing.
 */
package com.meldelix.scramble.ui.gamescore;

import android.support.v4.view.ViewPager$OnPageChangeListener;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;

class GameScoreFragment$PostTurnViewPagerListener
  implements ViewPager$OnPageChangeListener
{
  final GameScoreFragment fragment;

  GameScoreFragment$PostTurnViewPagerListener(GameScoreFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onPageScrollStateChanged(int state)
  {
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  public void onPageSelected(int position)
  {
    this.fragment.refreshPage(position);
    // The game id is converted to a string for the tracker's last argument.
    AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, "ptux", ScrambleAnalytics$ZtPhylum.SWIPE, null, null, null, 0L, String.valueOf(this.fragment.getGameId()));
  }
}
