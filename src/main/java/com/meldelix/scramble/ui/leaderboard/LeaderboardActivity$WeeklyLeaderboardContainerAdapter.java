/*
 * Supplies the three leaderboard pages to the pager and keeps a map from position to fragment, so
 * the activity and its listeners can reach live pages. getItem builds each page's fragment with
 * settings for that tab. instantiateItem also records fragments the FragmentManager reuses without
 * calling getItem, and destroyItem removes the entry, so a lookup for a page that is gone returns
 * null.
 */
package com.meldelix.scramble.ui.leaderboard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.scramble.LeaderboardIds;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;

public class LeaderboardActivity$WeeklyLeaderboardContainerAdapter extends FragmentPagerAdapter
{
  final LeaderboardActivity activity;
  /**
   * Holds only pages currently instantiated; getCreatedFragment returns null for any other
   * position.
   */
  public final SparseArray<LeaderboardFragment> mPageReferenceMap = new SparseArray<>();

  public LeaderboardActivity$WeeklyLeaderboardContainerAdapter(LeaderboardActivity activity, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.activity = activity;
  }

  public Fragment getItem(int position)
  {
    boolean showEmptyUi = true;
    String[] leaderboardNames;
    String ztrackName;
    boolean disableHeaderCell;
    boolean fetchOnCreateView;
    // Only position 1 fetches when its view is created. Position 0, and any value other than 1 or
    // 2, disables the header cell and the empty-state UI.
    switch (position)
    {
    case 1:
      leaderboardNames = LeaderboardIds.THIS_WEEK_NAMES;
      ztrackName = ScrambleAnalytics$ZtFamily.THIS_WEEK.name();
      disableHeaderCell = false;
      fetchOnCreateView = true;
      break;
    case 2:
      leaderboardNames = LeaderboardIds.ALL_TIME_NAMES;
      ztrackName = ScrambleAnalytics$ZtFamily.ALL_TIME.name();
      disableHeaderCell = false;
      fetchOnCreateView = false;
      break;
    default:
      leaderboardNames = LeaderboardIds.LAST_WEEK_NAMES;
      ztrackName = ScrambleAnalytics$ZtFamily.LAST_WEEK.name();
      disableHeaderCell = true;
      fetchOnCreateView = false;
      showEmptyUi = false;
      break;
    }
    LeaderboardFragment fragment = this.activity.newFragment(leaderboardNames, fetchOnCreateView, ztrackName, disableHeaderCell, showEmptyUi);
    // Recording here covers a freshly built fragment; instantiateItem records it again with the
    // same key.
    this.mPageReferenceMap.put(Integer.valueOf(position), fragment);
    return fragment;
  }

  public String getPageTitle(int position)
  {
    // Position 0 and unexpected values get one title and 1 gets another; 2 leaves the switch and
    // reaches the final return.
    switch (position)
    {
    default:
      return this.activity.getString(2131296548);
    case 1:
      return this.activity.getString(2131296549);
    case 2:
    }
    return this.activity.getString(2131296547);
  }

  public int getCount()
  {
    // Must stay in step with the cases in getItem and getPageTitle and with NUMBER_OF_TABS in the
    // activity.
    return 3;
  }

  public Object instantiateItem(ViewGroup container, int position)
  {
    // FragmentPagerAdapter can hand back an existing fragment without calling getItem, so the map
    // is updated here as well.
    Object object = super.instantiateItem(container, position);
    if (object instanceof LeaderboardFragment)
    {
      this.mPageReferenceMap.put(position, (LeaderboardFragment) object);
    }
    return object;
  }

  public void destroyItem(View container, int position, Object object)
  {
    this.mPageReferenceMap.remove(Integer.valueOf(position));
    super.destroyItem(container, position, object);
  }

  public LeaderboardFragment getCreatedFragment(int position)
  {
    return this.mPageReferenceMap.get(position);
  }
}
