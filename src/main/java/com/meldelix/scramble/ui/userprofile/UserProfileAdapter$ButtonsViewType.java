/*
 * Describes one profile list row holding the friend and action buttons. The constructor captures
 * the friend count, the friendship and validity flags and a listener. populate hands them to a
 * ProfileButtonsView, attaching the listener before the values are filled in.
 */
package com.meldelix.scramble.ui.userprofile;

import android.view.View;

class UserProfileAdapter$ButtonsViewType
  extends UserProfileAdapter$ItemViewType
{
  private ProfileButtonsView.ProfileButtonsListener mButtonsListener;
  private int mFriendCount;
  private boolean mIsFriend;
  private boolean mIsValidUser;
  
  public UserProfileAdapter$ButtonsViewType(int friendCount, boolean isFriend, boolean isValidUser, ProfileButtonsView.ProfileButtonsListener buttonsListener)
  {
    mFriendCount = friendCount;
    mIsFriend = isFriend;
    mIsValidUser = isValidUser;
    mButtonsListener = buttonsListener;
  }
  
  public int getLayoutId()
  {
    return 2130903277;
  }
  
  public int getViewType()
  {
    return 2;
  }
  
  public void populate(View view)
  {
    ProfileButtonsView buttonsView = (ProfileButtonsView)view;
    buttonsView.setListener(mButtonsListener);
    buttonsView.populate(mFriendCount, mIsFriend, mIsValidUser);
  }
}
