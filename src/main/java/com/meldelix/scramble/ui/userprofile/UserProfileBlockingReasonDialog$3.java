package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter for the block reasons. Both overrides only restyle the rows ArrayAdapter builds,
 * and they return a null view unchanged.
 */
class UserProfileBlockingReasonDialog$3
  extends ArrayAdapter<CharSequence>
{
  final UserProfileBlockingReasonDialog mDialog;
  
  UserProfileBlockingReasonDialog$3(UserProfileBlockingReasonDialog dialog, Context context, int resource)
  {
    super(context, resource);
    mDialog = dialog;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A recycled convertView is restyled every time, so its text color never depends on what the
    // row showed before.
    View view = super.getView(position, convertView, parent);
    if (view != null) {
      ((TextView)view.findViewById(android.R.id.text1)).setTextColor(mDialog.getResources().getColor(2131689757));
      if (position == getCount()) {
        ((TextView)view.findViewById(android.R.id.text1)).setText(getItem(getCount()));
      }
    }
    return view;
  }
  
  public View getDropDownView(int position, View convertView, ViewGroup parent)
  {
    View dropDownView = super.getDropDownView(position, convertView, parent);
    // the last row gets its own background
    if ((dropDownView != null) && (position == getCount() - 1)) {
      dropDownView.setBackgroundResource(2130838517);
    }
    return dropDownView;
  }
}
