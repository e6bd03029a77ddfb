package com.meldelix.scramble.ui.userstats;

import android.content.Context;
import android.util.AttributeSet;

import com.meldelix.scramble.ui.widget.TextView;

/**
 * One letter of a word shown in the user's stats, drawn as a square board tile as wide as the
 * row gives it.
 */
public class UserStatsLetterTile extends TextView
{
  public UserStatsLetterTile(Context context)
  {
    super(context);
  }

  public UserStatsLetterTile(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Square: the height follows the width.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
