/*
 * Base row for a titled stat with two labelled values. The constructor takes the resource ids, and
 * subclasses fill the two value strings through the protected setters. populate then copies the
 * titles, values and background onto a ProfileStatsItemView.
 */
package com.meldelix.scramble.ui.userprofile;

import android.view.View;

class UserProfileAdapter$StatsViewType
  extends UserProfileAdapter$ItemViewType
{
  /**
   * Passed to setBackgroundResource, so it is used as a resource id, not as a raw color.
   */
  private int mBackgroundColorId;
  private int mLeftTitle;
  /**
   * Stays null until setLeftValue runs; the subclasses shown set both values in their
   * constructors.
   */
  private String mLeftValue;
  private int mRightTitle;
  private String mRightValue;
  private int mTitle;
  
  public UserProfileAdapter$StatsViewType(int title, int leftTitle, int rightTitle, int backgroundColorId)
  {
    mTitle = title;
    mLeftTitle = leftTitle;
    mRightTitle = rightTitle;
    mBackgroundColorId = backgroundColorId;
  }
  
  public int getLayoutId()
  {
    return 2130903281;
  }
  
  public int getViewType()
  {
    return 3;
  }
  
  public void populate(View view)
  {
    ProfileStatsItemView itemView = (ProfileStatsItemView)view;
    itemView.setTitles(mTitle, mLeftTitle, mRightTitle);
    itemView.setValues(mLeftValue, mRightValue);
    itemView.setBackgroundResource(mBackgroundColorId);
  }
  
  protected void setLeftValue(String leftValue)
  {
    mLeftValue = leftValue;
  }
  
  protected void setRightValue(String rightValue)
  {
    mRightValue = rightValue;
  }
}
