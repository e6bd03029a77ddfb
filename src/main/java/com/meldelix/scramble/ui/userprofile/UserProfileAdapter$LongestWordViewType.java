/*
 * Word stat row showing the longest word, with the detail number taken from the word's length.
 */
package com.meldelix.scramble.ui.userprofile;

import com.meldelix.scramble.datamodel.WFUserStats;

class UserProfileAdapter$LongestWordViewType
  extends UserProfileAdapter$WordStatViewType
{
  public UserProfileAdapter$LongestWordViewType(WFUserStats stats)
  {
    super(2131297411, 2131297412, 2131689489);
    String str;
    if (stats != null) {
      str = stats.mLongestWord;
    } else {
      str = "";
    }
    setWord(str);
    // A null mLongestWord yields 0 rather than failing; for example "QUARTZ" gives 6.
    setDetailValue(str != null ? str.length() : 0);
  }
}
