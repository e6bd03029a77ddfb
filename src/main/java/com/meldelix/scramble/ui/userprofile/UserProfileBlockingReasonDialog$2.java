package com.meldelix.scramble.ui.userprofile;

import android.view.View;

/**
 * Cancel: closes without blocking.
 */
class UserProfileBlockingReasonDialog$2
  implements View.OnClickListener
{
  final UserProfileBlockingReasonDialog mDialog;

  UserProfileBlockingReasonDialog$2(UserProfileBlockingReasonDialog dialog)
  {
    mDialog = dialog;
  }

  public void onClick(View view)
  {
    mDialog.closeDialog();
  }
}
