/*
 * Stats row pairing the longest winning streak on the left with the current winning streak on the
 * right; each side is 0 when stats are null.
 */
package com.meldelix.scramble.ui.userprofile;

import com.meldelix.scramble.datamodel.WFUserStats;

class UserProfileAdapter$LongestStreakViewType
  extends UserProfileAdapter$StatsViewType
{
  public UserProfileAdapter$LongestStreakViewType(WFUserStats stats)
  {
    super(2131297409, 2131297410, 2131297400, 2131689501);
    setLeftValue(Integer.toString(stats == null ? 0 : stats.mWinningStreak));
    setRightValue(Integer.toString(stats != null ? stats.mCurrentWinningStreak : 0));
  }
}
