package com.meldelix.scramble.ui.userprofile;

import android.view.View;

/**
 * Block: hands the chosen reason (and its place in the list) to the profile, then closes.
 */
class UserProfileBlockingReasonDialog$1
  implements View.OnClickListener
{
  final UserProfileBlockingReasonDialog mDialog;

  UserProfileBlockingReasonDialog$1(UserProfileBlockingReasonDialog dialog)
  {
    mDialog = dialog;
  }

  public void onClick(View view)
  {
    int position = mDialog.mSpinner.getSelectedItemPosition();
    Object reason = mDialog.mSpinner.getSelectedItem();
    mDialog.notifyCallback(reason == null ? null : reason.toString(), position);
    mDialog.closeDialog();
  }
}
