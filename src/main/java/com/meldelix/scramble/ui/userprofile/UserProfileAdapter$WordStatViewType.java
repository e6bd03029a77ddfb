/*
 * Base row for a single word stat. Subclasses supply the word and a numeric detail through the
 * protected setters. populate sets the title, fills the ProfileStatsWordView with the word, the
 * detail label and the value, then applies the background.
 */
package com.meldelix.scramble.ui.userprofile;

import android.view.View;

class UserProfileAdapter$WordStatViewType
  extends UserProfileAdapter$ItemViewType
{
  private int mBackgroundColorId;
  private int mDetailId;
  /**
   * Stays 0 and mWord stays null until a subclass calls the setters.
   */
  private int mDetailValue;
  private int mTitleId;
  private String mWord;
  
  public UserProfileAdapter$WordStatViewType(int titleId, int detailId, int backgroundColorId)
  {
    mTitleId = titleId;
    mDetailId = detailId;
    mBackgroundColorId = backgroundColorId;
  }
  
  public int getLayoutId()
  {
    return 2130903282;
  }
  
  public int getViewType()
  {
    return 4;
  }
  
  public void populate(View view)
  {
    ProfileStatsWordView wordView = (ProfileStatsWordView)view;
    wordView.setTitle(mTitleId);
    wordView.populate(mWord, mDetailId, mDetailValue);
    wordView.setBackgroundResource(mBackgroundColorId);
  }
  
  protected void setDetailValue(int detailValue)
  {
    mDetailValue = detailValue;
  }
  
  protected void setWord(String word)
  {
    mWord = word;
  }
}
