package com.meldelix.scramble.ui.userprofile;

import android.view.View;
import android.widget.AdapterView;

/**
 * Turns the block button on or off to follow the spinner. onNothingSelected leaves the button as
 * it is.
 */
class UserProfileBlockingReasonDialog$4
  implements AdapterView.OnItemSelectedListener
{
  final UserProfileBlockingReasonDialog mDialog;
  
  UserProfileBlockingReasonDialog$4(UserProfileBlockingReasonDialog dialog)
  {
    mDialog = dialog;
  }
  
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // Selections that arrive after the fragment stops being live are ignored, so a torn-down view
    // is never touched.
    if (mDialog.isFragmentLive()) {
      // the prompt row at position 0 keeps the block button disabled
      if (position == 0) {
        mDialog.mBlockButton.setEnabled(false);
        mDialog.mBlockButton.setTextColor(mDialog.getResources().getColor(2131689550));
      } else {
        mDialog.mBlockButton.setEnabled(true);
        mDialog.mBlockButton.setTextColor(mDialog.getResources().getColor(2131689830));
      }
    }
  }
  
  public void onNothingSelected(AdapterView<?> parent) {}
}
