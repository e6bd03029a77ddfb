/*
 * Word stat row showing the highest-scoring word and its points; with null stats the word is empty
 * and the points are 0.
 */
package com.meldelix.scramble.ui.userprofile;

import com.meldelix.scramble.datamodel.WFUserStats;

class UserProfileAdapter$HighestScoringWordViewType
  extends UserProfileAdapter$WordStatViewType
{
  public UserProfileAdapter$HighestScoringWordViewType(WFUserStats stats)
  {
    super(2131297407, 2131297408, 2131689551);
    setWord(stats != null ? stats.mHighestScoringWord : "");
    setDetailValue(stats != null ? stats.mHighestScoringWordPoints : 0);
  }
}
