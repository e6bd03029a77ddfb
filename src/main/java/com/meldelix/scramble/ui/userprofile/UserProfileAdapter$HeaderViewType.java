/*
 * Profile header row that keeps the user, their stats, whether the profile is the current user's,
 * whether a block option should show, and a header listener. populate binds all of these to a
 * ProfileHeaderView, setting the listener before the data.
 */
package com.meldelix.scramble.ui.userprofile;

import android.view.View;

import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.datamodel.WFUserStats;

class UserProfileAdapter$HeaderViewType
  extends UserProfileAdapter$ItemViewType
{
  private ProfileHeaderView.ProfileHeaderListener mListener;
  private boolean mIsCurrentUser;
  private WFUserStats mStats;
  private WFUser mUser;
  private boolean mShowOptionToBlock;
  
  public UserProfileAdapter$HeaderViewType(WFUser user, WFUserStats stats, boolean isCurrentUser, boolean showOptionToBlock, ProfileHeaderView.ProfileHeaderListener listener)
  {
    mListener = listener;
    mUser = user;
    mStats = stats;
    mIsCurrentUser = isCurrentUser;
    mShowOptionToBlock = showOptionToBlock;
  }
  
  public int getLayoutId()
  {
    return 2130903280;
  }
  
  /**
   * View type 0, distinct from the numbers returned by the other row classes here.
   */
  public int getViewType()
  {
    return 0;
  }
  
  public void populate(View view)
  {
    ProfileHeaderView headerView = (ProfileHeaderView)view;
    headerView.setListener(mListener);
    headerView.populate(mUser, mStats, mIsCurrentUser, mShowOptionToBlock);
  }
}
