/*
 * Handles the zero-moves dialog: each of yes and no increments its own click counter in the given
 * SharedPreferences and stamps the time of the last popup. It then logs the click with the new
 * count. Yes also opens tournaments first; cancel and neutral do nothing.
 */
package com.meldelix.scramble.ui.gamelist;

import android.content.SharedPreferences;

import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;

class GameListFragment$ZeroMovesDialogListener
  implements WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener
{
  final GameListFragment fragment;
  /**
   * Preferences store that holds both click counters and the shared last-popup time.
   */
  final SharedPreferences noMovesExpPref;
  
  GameListFragment$ZeroMovesDialogListener(GameListFragment fragment, SharedPreferences noMovesExpPref)
  {
    this.fragment = fragment;
    this.noMovesExpPref = noMovesExpPref;
  }
  
  @Override
  public void onDialogCanceled(int dialogId, String data, boolean userCancelled) {}
  
  @Override
  public void onNegativeButtonClicked(int dialogId, String data)
  {
    SharedPreferences.Editor editor = this.noMovesExpPref.edit();
    // The count starts from 0 when absent, so the first "no" stores 1.
    int clicks = 1 + this.noMovesExpPref.getInt("no_moves_num_click_no", 0);
    editor.putInt("no_moves_num_click_no", clicks);
    editor.putLong("no_moves_last_pop", System.currentTimeMillis());
    // commit() writes synchronously, so the new values are on disk before the event is logged.
    editor.commit();
    // Sends the updated click count, so the first "no" logs 1.
    AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.ZERO_MOVES, ScrambleAnalytics$ZtPhylum.CLICK_NO, null, null, null, clicks);
  }
  
  @Override
  public void onNeutralButtonClicked(int dialogId, String data) {}
  
  @Override
  public void onPositiveButtonClicked(int dialogId, String data)
  {
    ((GameListActivity)this.fragment.getActivity()).showTournaments(this.fragment);
    SharedPreferences.Editor editor = this.noMovesExpPref.edit();
    int clicks = 1 + this.noMovesExpPref.getInt("no_moves_num_click_yes", 0);
    editor.putInt("no_moves_num_click_yes", clicks);
    // Both buttons write the same timestamp key, so either answer counts as the latest popup.
    editor.putLong("no_moves_last_pop", System.currentTimeMillis());
    editor.commit();
    AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.ZERO_MOVES, ScrambleAnalytics$ZtPhylum.CLICK_YES, null, null, null, clicks);
  }
}
