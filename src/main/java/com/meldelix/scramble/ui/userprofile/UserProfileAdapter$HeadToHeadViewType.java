/*
 * Profile list row that carries the compared user, the current user and their RivalryStats. On
 * populate it passes all three, in that order, to a ProfileHeadToHeadView, and it reports view
 * type 6 next to its own layout id.
 */
package com.meldelix.scramble.ui.userprofile;

import android.view.View;

import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.userstats.RivalryStats;

class UserProfileAdapter$HeadToHeadViewType
  extends UserProfileAdapter$ItemViewType
{
  private WFUser mCompareUser;
  private WFUser mCurrentUser;
  private RivalryStats mRivalryStats;
  
  public UserProfileAdapter$HeadToHeadViewType(WFUser compareUser, WFUser currentUser, RivalryStats rivalryStats)
  {
    mCompareUser = compareUser;
    mCurrentUser = currentUser;
    mRivalryStats = rivalryStats;
  }
  
  public int getLayoutId()
  {
    return 2130903279;
  }
  
  public int getViewType()
  {
    return 6;
  }
  
  public void populate(View view)
  {
    ((ProfileHeadToHeadView)view).populate(mCompareUser, mCurrentUser, mRivalryStats);
  }
}
