/*
 * Decides whether a score earns the high-score dialog and records the last score shown, storing it
 * in a private preferences file so it persists across launches. Once setLastShownHighScore stores
 * a score, that score and any lower one stop qualifying.
 */
package com.meldelix.scramble.ui.gamescore;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleUserCenter;
import com.meldelix.scramble.datamodel.WFUserStats;

class GameScoreFragment$HighScoreDialogHelper
{
  public static final String HIGH_SCORE_PREFERENCES = "high_score_preferences";
  public static final String KEY_LAST_SHOWN_SCORE = "high_score_value";

  private GameScoreFragment$HighScoreDialogHelper()
  {
  }

  /**
   * Returns true only when the user's stats exist, the score is at least the stored best
   * (mHsgScore), and it beats the last score shown. For example, with a best of 300 and a last
   * shown score of 320, a score of 320 returns false and 321 returns true. Without stats the
   * method returns false.
   */
  public static boolean shouldShowHighScoreDialog(Context context, int score)
  {
    ScrambleUserCenter userCenter = ScrambleServices.getUserCenter();
    WFUserStats userStats = userCenter.getUserStats(userCenter.getCurrentUserId());
    boolean show = false;
    if (userStats != null)
    {
      show = false;
      if (score >= userStats.mHsgScore)
      {
        SharedPreferences preferences = context.getSharedPreferences("high_score_preferences", 0);
        show = false;
        // The default of 0 lets a first positive score pass this check.
        if (score > preferences.getInt("high_score_value", 0))
          show = true;
      }
    }
    return show;
  }

  public static void setLastShownHighScore(Context context, int score)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("high_score_preferences", 0).edit();
    editor.putInt("high_score_value", score);
    // commit writes synchronously, so a read right after this call sees the new value.
    editor.commit();
  }
}
