package com.meldelix.scramble.ui.dialog;

import android.view.View;

import java.util.List;

/**
 * Reports a tap on the negative button of a WFNewAlertDialogFragment with the builder's negative
 * action, and dismisses the dialog unless the builder says the action keeps it open.
 */
class NegativeButtonListener implements View.OnClickListener
{
  private final WFNewAlertDialogFragment mFragment;

  NegativeButtonListener(WFNewAlertDialogFragment fragment)
  {
    mFragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    // The listeners are taken before dismissing, which clears them once the fragment is destroyed.
    WFNewAlertDialogFragment.Builder builder = mFragment.mBuilder;
    List<WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener> listeners = mFragment.getListeners();
    if ( builder.mNegativeDismisses )
    {
      mFragment.dismissAllowingStateLoss();
    }
    for ( WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener listener : listeners )
    {
      listener.onNegativeButtonClicked(builder.mDialogId, builder.mNegativeActionId);
    }
  }
}
