/*
 * Holds two users with their stats plus a stats type, and replays them into a ProfileCompareView
 * when the row is bound. The view receives the current user's pair before the compared user's
 * pair, which is the reverse of the constructor's argument order.
 */
package com.meldelix.scramble.ui.userprofile;

import android.view.View;

import com.meldelix.scramble.datamodel.UserStatsType;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.datamodel.WFUserStats;

/**
 * View type comparing the stats of two users.
 */
class UserProfileAdapter$CompareStatsViewType
  extends UserProfileAdapter$ItemViewType
{
  private WFUser mCompareUser;
  private WFUserStats mCompareUserStats;
  private WFUser mCurrentUser;
  private WFUserStats mCurrentUserStats;
  private UserStatsType mStatsType;
  
  public UserProfileAdapter$CompareStatsViewType(UserStatsType statsType, WFUser compareUser, WFUserStats compareUserStats, WFUser currentUser, WFUserStats currentUserStats)
  {
    mStatsType = statsType;
    mCompareUser = compareUser;
    mCompareUserStats = compareUserStats;
    mCurrentUser = currentUser;
    mCurrentUserStats = currentUserStats;
  }
  
  public int getLayoutId()
  {
    return 2130903278;
  }
  
  public int getViewType()
  {
    return 5;
  }
  
  /**
   * The view passed in must come from getLayoutId's layout; any other view class makes the cast
   * throw ClassCastException.
   */
  public void populate(View view)
  {
    ((ProfileCompareView)view).populate(mStatsType, mCurrentUser, mCurrentUserStats, mCompareUser, mCompareUserStats);
  }
}
