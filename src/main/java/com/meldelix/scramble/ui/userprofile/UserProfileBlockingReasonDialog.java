/*
 * Dialog fragment that asks why a user is being blocked. newInstance stores the display name in
 * the arguments and targets the calling UserProfileFragment. onCreateView builds the title, the
 * two buttons and a reason spinner whose first row is a prompt. Picking a real reason enables the
 * block button, and pressing it passes the reason text and position to the target's
 * requestUserBlocked before dismissing; cancel only dismisses.
 */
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.widget.Button;
import com.meldelix.scramble.ui.widget.TextView;

public class UserProfileBlockingReasonDialog
  extends DialogIdDialogFragment
{
  /**
   * Starts disabled and is switched on and off by ReasonSelectedListener according to the selected
   * row.
   */
  Button mBlockButton;
  Spinner mSpinner;
  
  /**
   * The callback goes through the target fragment rather than a stored reference, and the fragment
   * manager keeps that link when the dialog is recreated.
   */
  public static UserProfileBlockingReasonDialog newInstance(String name, UserProfileFragment fragment)
  {
    Bundle bundle = new Bundle();
    bundle.putString("name", name);
    UserProfileBlockingReasonDialog dialog = new UserProfileBlockingReasonDialog();
    dialog.setArguments(bundle);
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
    // Style 1 is DialogFragment.STYLE_NO_TITLE, so the dialog has no title bar.
    setStyle(1, getTheme());
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    // Color 0 is fully transparent, so only the inflated layout shows instead of the default
    // window background.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    View view = inflater.inflate(2130903358, container, false);
    Bundle arguments = getArguments();
    String name;
    if (arguments == null) {
      name = null;
    } else {
      name = arguments.getString("name");
    }
    TextView titleView = (TextView)view.findViewById(2131821876);
    // The name is HTML-escaped before it goes into the HTML format string, so characters such as <
    // or & show literally. An empty or missing name uses a generic string resource instead.
    if (!TextUtils.isEmpty(name)) {
      titleView.setText(Html.fromHtml(getString(2131297383, new Object[] { TextUtils.htmlEncode(name) })));
    } else {
      titleView.setText(Html.fromHtml(getString(2131297383, new Object[] { getString(2131297135) })));
    }
    mBlockButton = ((Button)view.findViewById(2131821881));
    // Disabled at first because the spinner opens on the prompt row at position 0, which is not a
    // reason.
    mBlockButton.setEnabled(false);
    mBlockButton.setTextColor(getResources().getColor(2131689550));
    mBlockButton.setOnClickListener(new BlockClickListener(this));
    ((Button)view.findViewById(2131821882)).setOnClickListener(new CancelClickListener(this));
    configureSpinnerDropDown(view);
    return view;
  }
  
  /**
   * Does nothing once the fragment is detached; dismissAllowingStateLoss avoids an exception if
   * the state was already saved.
   */
  final void closeDialog()
  {
    if ((getActivity() == null) || (!isAdded())) {
      return;
    }
    dismissAllowingStateLoss();
  }
  
  /**
   * Only a UserProfileFragment target is told; a missing or different target turns the call into a
   * no-op.
   */
  final void notifyCallback(String reason, int position)
  {
    Fragment targetFragment = getTargetFragment();
    if (targetFragment instanceof UserProfileFragment) {
      ((UserProfileFragment)targetFragment).requestUserBlocked(reason, position);
    }
  }
  
  private void configureSpinnerDropDown(View view)
  {
    mSpinner = ((Spinner)view.findViewById(2131821879));
    // The closed spinner uses simple_spinner_item, while the open list uses the custom drop-down
    // layout set below.
    ArrayAdapter<CharSequence> adapter = new ReasonSpinnerAdapter(this, view.getContext(), android.R.layout.simple_spinner_item);
    Context context = view.getContext();
    adapter.setDropDownViewResource(2130903357);
    // first row is the prompt, the rest are the selectable reasons
    adapter.add(Html.fromHtml(context.getString(2131297380)));
    adapter.add(context.getString(2131297376));
    adapter.add(context.getString(2131297377));
    adapter.add(context.getString(2131297378));
    adapter.add(context.getString(2131297379));
    mSpinner.setAdapter(adapter);
    mSpinner.setOnItemSelectedListener(new ReasonSelectedListener(this));
  }

  /**
   * Block: hands the chosen reason (and its place in the list) to the profile, then closes.
   */
  static class BlockClickListener
    implements View.OnClickListener
  {
    final UserProfileBlockingReasonDialog mDialog;

    BlockClickListener(UserProfileBlockingReasonDialog dialog)
    {
      mDialog = dialog;
    }

    public void onClick(View view)
    {
      // Position 0 is the prompt row, and the button is disabled while it is selected, so a click
      // normally carries 1 to 4.
      int position = mDialog.mSpinner.getSelectedItemPosition();
      Object reason = mDialog.mSpinner.getSelectedItem();
      // A null selection is sent as a null reason rather than failing on toString.
      mDialog.notifyCallback(reason == null ? null : reason.toString(), position);
      mDialog.closeDialog();
    }
  }

  /**
   * Cancel: closes without blocking.
   */
  static class CancelClickListener
    implements View.OnClickListener
  {
    final UserProfileBlockingReasonDialog mDialog;

    CancelClickListener(UserProfileBlockingReasonDialog dialog)
    {
      mDialog = dialog;
    }

    public void onClick(View view)
    {
      mDialog.closeDialog();
    }
  }

  /**
   * Adapter that recolors the closed spinner's text and gives the last drop-down row its own
   * background.
   */
  static class ReasonSpinnerAdapter
    extends ArrayAdapter<CharSequence>
  {
    final UserProfileBlockingReasonDialog mDialog;

    ReasonSpinnerAdapter(UserProfileBlockingReasonDialog dialog, Context context, int resource)
    {
      super(context, resource);
      mDialog = dialog;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
      View view = super.getView(position, convertView, parent);
      // Every row shown in the closed spinner gets the same text color on android.R.id.text1.
      if (view != null) {
        ((android.widget.TextView)view.findViewById(android.R.id.text1)).setTextColor(mDialog.getResources().getColor(2131689757));
        if (position == getCount()) {
          ((android.widget.TextView)view.findViewById(android.R.id.text1)).setText(getItem(getCount()));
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

  /**
   * Keeps the block button's enabled state and text color in step with the spinner selection.
   */
  static class ReasonSelectedListener
    implements AdapterView.OnItemSelectedListener
  {
    final UserProfileBlockingReasonDialog mDialog;

    ReasonSelectedListener(UserProfileBlockingReasonDialog dialog)
    {
      mDialog = dialog;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
      // Button updates run only while isFragmentLive reports true.
      if (mDialog.isFragmentLive()) {
        // the prompt row at position 0 keeps the block button disabled
        if (position == 0) {
          mDialog.mBlockButton.setEnabled(false);
          mDialog.mBlockButton.setTextColor(mDialog.getResources().getColor(2131689550));
        } else {
          // Any position from 1 to 4 is a real reason, so blocking is enabled and the active color
          // applied.
          mDialog.mBlockButton.setEnabled(true);
          mDialog.mBlockButton.setTextColor(mDialog.getResources().getColor(2131689830));
        }
      }
    }

    /**
     * The button keeps whatever state the last selection gave it.
     */
    public void onNothingSelected(AdapterView<?> parent) {}
  }
}
