/*
 * Stats row of words-per-minute figures, each formatted to one decimal place.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;

import com.meldelix.scramble.datamodel.WFUserStats;

import java.text.DecimalFormat;

class UserProfileAdapter$WordsPerMinuteViewType
  extends UserProfileAdapter$StatsViewType
{
  private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0");
  
  public UserProfileAdapter$WordsPerMinuteViewType(Context context, WFUserStats stats)
  {
    super(2131297404, 2131297401, 2131297398, 2131689717);
    String str = context.getString(2131297097);
    // The left side shows the larger of mSpeed and mFastestSpeed, so 12.34 and 15.06 give "15.1";
    // the right side shows mSpeed alone. Null stats put the same fallback string on both sides.
    setLeftValue(stats == null ? str : DECIMAL_FORMAT.format(Math.max(stats.mSpeed, stats.mFastestSpeed)));
    setRightValue(stats != null ? DECIMAL_FORMAT.format(stats.mSpeed) : str);
  }
}
