/*
 * Stats row whose left value is the best game score and whose right value is the average score per
 * game, with 0 shown when stats are missing.
 */
package com.meldelix.scramble.ui.userprofile;

import com.meldelix.scramble.datamodel.WFUserStats;

class UserProfileAdapter$HighestScoringGameViewType
  extends UserProfileAdapter$StatsViewType
{
  public UserProfileAdapter$HighestScoringGameViewType(WFUserStats stats)
  {
    super(2131297406, 2131297405, 2131297399, 2131689757);
    setLeftValue(Integer.toString(stats == null ? 0 : stats.mHsgScore));
    // Integer division truncates, so a total of 1000 over 3 games shows 333. A zero total or count
    // falls through to 0 and never divides by zero.
    if ((stats != null) && (stats.mTotalGameScore > 0) && (stats.mGameScoreCount > 0)) {
      // average score per game
      setRightValue(Integer.toString(stats.mTotalGameScore / stats.mGameScoreCount));
      return;
    }
    setRightValue(Integer.toString(0));
  }
}
