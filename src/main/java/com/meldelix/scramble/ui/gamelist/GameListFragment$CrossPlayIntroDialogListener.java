/*
 * Listens to the cross-play intro dialog: each button logs a flows event under the game list's
 * first-run phylum. Accepting also marks the intro as seen in settings and hands off through
 * CrossPlayManager. Cancel and neutral do nothing.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.appmodel.CrossPlayManager;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;

class GameListFragment$CrossPlayIntroDialogListener
  implements WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener
{
  final GameListFragment fragment;
  
  GameListFragment$CrossPlayIntroDialogListener(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onDialogCanceled(int dialogId, String data, boolean userCancelled) {}
  
  @Override
  public void onNegativeButtonClicked(int dialogId, String data)
  {
    // The negative button logs CANCEL and then routes to the cancel handler; unlike accepting, it
    // does not mark the intro as seen.
    AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_LIST, ScrambleAnalytics$ZtPhylum.WWF, ScrambleAnalytics$ZtPhylum.FTUE, ScrambleAnalytics$ZtClass.CLICK, ScrambleAnalytics$ZtClass.CANCEL, 0L, null);
    onDialogCanceled(dialogId, data, true);
  }
  
  @Override
  public void onNeutralButtonClicked(int dialogId, String data) {}
  
  @Override
  public void onPositiveButtonClicked(int dialogId, String data)
  {
    // Logs ACCEPT before the settings change, so the event is sent even if the launch that follows
    // fails.
    AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_LIST, ScrambleAnalytics$ZtPhylum.WWF, ScrambleAnalytics$ZtPhylum.FTUE, ScrambleAnalytics$ZtClass.CLICK, ScrambleAnalytics$ZtClass.ACCEPT, 0L, null);
    // The seen flag is stored before launching, so it is kept even when the app switches away.
    ScrambleServices.getSettingsManager().getSettings().setCrossPlayGameListFtueSeen(true);
    CrossPlayManager.launchWWF();
  }
}
