/*
 * Top stats row that stores the profile user's stats and hands them unchanged to a
 * ProfileTopStatsView when bound.
 */
package com.meldelix.scramble.ui.userprofile;

import android.view.View;

import com.meldelix.scramble.datamodel.WFUserStats;

class UserProfileAdapter$TopStatsViewType
  extends UserProfileAdapter$ItemViewType
{
  private WFUserStats mProfileUserStats;
  
  public UserProfileAdapter$TopStatsViewType(WFUserStats profileUserStats)
  {
    mProfileUserStats = profileUserStats;
  }
  
  public int getLayoutId()
  {
    return 2130903283;
  }
  
  public int getViewType()
  {
    return 1;
  }
  
  public void populate(View view)
  {
    ((ProfileTopStatsView)view).setUserProfileStats(mProfileUserStats);
  }
}
