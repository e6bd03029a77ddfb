/*
 * Handles the buttons of a dynamic message dialog, whose data string is passed to the fragment as
 * an action URI. Positive, negative and cancel each run that URI and then log the matching
 * CLICK_OK, CLICK_CANCEL or CLICK_BACK event. The neutral button does nothing.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;

class GameListFragment$DynamicMessageDialogListener
  implements WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener
{
  final GameListFragment fragment;
  
  GameListFragment$DynamicMessageDialogListener(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onDialogCanceled(int dialogId, String data, boolean userCancelled)
  {
    // Backing out still runs the action URI, so any outcome except neutral triggers it.
    this.fragment.handleActionURI(data);
    this.fragment.ztrackDynamicMessageBox(ScrambleAnalytics$ZtPhylum.CLICK_BACK, data);
  }
  
  @Override
  public void onNegativeButtonClicked(int dialogId, String data)
  {
    // The same data string drives both the action and the logged event.
    this.fragment.handleActionURI(data);
    this.fragment.ztrackDynamicMessageBox(ScrambleAnalytics$ZtPhylum.CLICK_CANCEL, data);
  }
  
  @Override
  public void onNeutralButtonClicked(int dialogId, String data) {}
  
  @Override
  public void onPositiveButtonClicked(int dialogId, String data)
  {
    this.fragment.handleActionURI(data);
    this.fragment.ztrackDynamicMessageBox(ScrambleAnalytics$ZtPhylum.CLICK_OK, data);
  }
}
