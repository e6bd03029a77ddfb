package com.meldelix.scramble.ui.dialog;

/**
 * A WFNewAlertDialogFragmentListener for callers that handle only the positive and negative
 * buttons: the neutral button and cancelling do nothing unless overridden.
 */
public interface DialogListener extends WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener
{
  @Override
  default void onNeutralButtonClicked(int dialogId, String value)
  {
  }

  @Override
  default void onDialogCanceled(int dialogId, String value, boolean hasNegativeButton)
  {
  }
}
