package com.meldelix.scramble.ui.dialog;

import android.view.View;

import java.util.List;

/**
 * Reports a tap on the neutral button of a WFNewAlertDialogFragment with the builder's neutral
 * action, and dismisses the dialog unless the builder says the action keeps it open.
 */
class NeutralButtonListener implements View.OnClickListener
{
  private final WFNewAlertDialogFragment mFragment;

  NeutralButtonListener(WFNewAlertDialogFragment fragment)
  {
    mFragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    // The listeners are taken before dismissing, which clears them once the fragment is destroyed.
    WFNewAlertDialogFragment.Builder builder = mFragment.mBuilder;
    List<WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener> listeners = mFragment.getListeners();
    if ( builder.mNeutralDismisses )
    {
      mFragment.dismissAllowingStateLoss();
    }
    for ( WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener listener : listeners )
    {
      listener.onNeutralButtonClicked(builder.mDialogId, builder.mNeutralActionId);
    }
  }
}
