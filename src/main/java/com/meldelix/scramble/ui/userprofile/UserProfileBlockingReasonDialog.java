package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.widget.Button;
import com.meldelix.scramble.ui.widget.TextView;

/**
 * Dialog that asks why a user is being blocked. The chosen reason goes straight to the target
 * UserProfileFragment through notifyCallback.
 */
public class UserProfileBlockingReasonDialog
  extends DialogIdDialogFragment
{
  Button mBlockButton;
  Spinner mSpinner;
  
  public static UserProfileBlockingReasonDialog newInstance(String name, UserProfileFragment fragment)
  {
    Bundle bundle = new Bundle();
    bundle.putString("name", name);
    UserProfileBlockingReasonDialog dialog = new UserProfileBlockingReasonDialog();
    dialog.setArguments(bundle);
    // The result is delivered by calling the target fragment directly, not through
    // onActivityResult, so request code 0 is never read.
    dialog.setTargetFragment(fragment, 0);
    return dialog;
  }
  
  public int getDialogId()
  {
    return 324223;
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setStyle(1, getTheme());
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    // A transparent window background, so only the inflated layout's own background shows.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    View view = inflater.inflate(2130903358, container, false);
    Bundle arguments = getArguments();
    String name;
    // Missing arguments or an empty name make the title use a generic string instead.
    if (arguments == null) {
      name = null;
    } else {
      name = arguments.getString("name");
    }
    TextView titleView = (TextView)view.findViewById(2131821876);
    if (!TextUtils.isEmpty(name)) {
      // The name is HTML-escaped before it is put into the HTML-formatted title, so markup in a
      // name shows as plain text.
      titleView.setText(Html.fromHtml(getString(2131297383, new Object[] { TextUtils.htmlEncode(name) })));
    } else {
      titleView.setText(Html.fromHtml(getString(2131297383, new Object[] { getString(2131297135) })));
    }
    mBlockButton = ((Button)view.findViewById(2131821881));
    // The button starts disabled. Only picking a row other than the prompt enables it.
    mBlockButton.setEnabled(false);
    mBlockButton.setTextColor(getResources().getColor(2131689550));
    mBlockButton.setOnClickListener(new UserProfileBlockingReasonDialog$1(this));
    ((Button)view.findViewById(2131821882)).setOnClickListener(new UserProfileBlockingReasonDialog$2(this));
    configureSpinnerDropDown(view);
    return view;
  }
  
  final void closeDialog()
  {
    // Does nothing once the dialog is detached. dismissAllowingStateLoss avoids an exception if
    // state has already been saved.
    if ((getActivity() == null) || (!isAdded())) {
      return;
    }
    dismissAllowingStateLoss();
  }
  
  final void notifyCallback(String reason, int position)
  {
    Fragment targetFragment = getTargetFragment();
    // Only a UserProfileFragment target is told. With any other target, or none, the choice is
    // dropped.
    if (targetFragment instanceof UserProfileFragment) {
      ((UserProfileFragment)targetFragment).requestUserBlocked(reason, position);
    }
  }
  
  private void configureSpinnerDropDown(View view)
  {
    mSpinner = ((Spinner)view.findViewById(2131821879));
    ArrayAdapter<CharSequence> adapter = new UserProfileBlockingReasonDialog$3(this, view.getContext(), android.R.layout.simple_spinner_item);
    Context context = view.getContext();
    adapter.setDropDownViewResource(2130903357);
    // first row is the prompt, the rest are the selectable reasons
    adapter.add(Html.fromHtml(context.getString(2131297380)));
    adapter.add(context.getString(2131297376));
    adapter.add(context.getString(2131297377));
    adapter.add(context.getString(2131297378));
    adapter.add(context.getString(2131297379));
    mSpinner.setAdapter(adapter);
    mSpinner.setOnItemSelectedListener(new UserProfileBlockingReasonDialog$4(this));
  }
}
