package com.meldelix.scramble.ui.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.userprofile.UserProfileActivity;

/**
 * Base of the app's screens. Its host, when it implements WFBaseFragmentListener, is the
 * fragment's listener. Dialogs it shows are tagged "dialog" + their id and target this fragment,
 * so their buttons come back to the WFNewAlertDialogFragmentListener methods below.
 */
public abstract class BaseFragment extends Fragment implements WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener
{
  /** Dialog telling there is no network connection. */
  protected static final int DIALOG_NO_NETWORK = 97;
  /** Dialog showing an error message. */
  protected static final int DIALOG_ERROR_MESSAGE = 98;

  public static String dialogTag(int dialogId)
  {
    return "dialog" + dialogId;
  }

  protected WFBaseFragmentListener getFragmentListener()
  {
    Activity activity = getActivity();
    return activity instanceof WFBaseFragmentListener ? (WFBaseFragmentListener)activity : null;
  }

  public BaseActivity getBaseActivity()
  {
    Activity activity = getActivity();
    return activity instanceof BaseActivity ? (BaseActivity)activity : null;
  }

  /** True while the fragment is attached and its activity neither finishing nor destroyed. */
  public boolean isFragmentLive()
  {
    Activity activity = getActivity();
    return isAdded() && !isRemoving() && activity != null && !activity.isFinishing();
  }

  /** getString that answers "" instead of throwing once the fragment is detached. */
  public String getSafeString(int resId, Object... formatArgs)
  {
    Activity activity = getActivity();
    if ( activity == null )
    {
      return "";
    }
    return formatArgs.length == 0 ? activity.getString(resId) : activity.getString(resId, formatArgs);
  }

  public void showDialog(DialogIdDialogFragment dialog)
  {
    showDialog(dialog, false);
  }

  /**
   * Shows the dialog unless one with its id is already shown; with replace, that one is removed
   * first. Nothing happens once the fragment is no longer live.
   */
  public void showDialog(DialogIdDialogFragment dialog, boolean replace)
  {
    if ( dialog == null || !isFragmentLive() )
    {
      return;
    }
    FragmentManager manager = getFragmentManager();
    String tag = dialogTag(dialog.getDialogId());
    Fragment shown = manager.findFragmentByTag(tag);
    if ( shown != null && !replace )
    {
      return;
    }
    FragmentTransaction transaction = manager.beginTransaction();
    if ( shown != null )
    {
      transaction.remove(shown);
    }
    if ( dialog.getTargetFragment() == null )
    {
      // a target the caller set keeps its request code (the bracket's resign or refund)
      dialog.setTargetFragment(this, dialog.getDialogId());
    }
    transaction.add(dialog, tag);
    transaction.commitAllowingStateLoss();
  }

  public Fragment getDialog(int dialogId)
  {
    FragmentManager manager = getFragmentManager();
    return manager == null ? null : manager.findFragmentByTag(dialogTag(dialogId));
  }

  public boolean isDialogShown(int dialogId)
  {
    return getDialog(dialogId) != null;
  }

  public void removeDialog(int dialogId)
  {
    removeDialog(dialogId, false);
  }

  /** Dismisses the dialog with this id; immediately also carries the removal out before returning. */
  public void removeDialog(int dialogId, boolean immediately)
  {
    Fragment dialog = getDialog(dialogId);
    if ( dialog instanceof DialogFragment )
    {
      ((DialogFragment)dialog).dismissAllowingStateLoss();
      if ( immediately && !getFragmentManager().isStateSaved() )
      {
        getFragmentManager().executePendingTransactions();
      }
    }
  }

  /** Ends the screen: the host activity finishes. */
  protected void finishFragment()
  {
    Activity activity = getActivity();
    if ( activity != null )
    {
      activity.finish();
    }
  }

  public void showNoNetworkErrorDialog()
  {
    showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), DIALOG_NO_NETWORK,
        getSafeString(R.string.uibases_no_network_title), getSafeString(R.string.uibases_no_network_message)));
  }

  /** Opens the user's profile screen. */
  public void showUserProfile(WFUser user)
  {
    if ( user == null || !isFragmentLive() )
    {
      return;
    }
    Intent intent = new Intent(getContext(), UserProfileActivity.class);
    intent.putExtra("user_id", user.getUserId());
    intent.putExtra("z_id", user.getMeldelixAccountId());
    intent.putExtra("fbid", user.getFacebookId());
    intent.putExtra("name", user.getName());
    intent.putExtra("first_name", user.getFirstName());
    intent.putExtra("last_name", user.getLastName());
    intent.putExtra("gwf_image_url", user.getGwfImageUrl());
    startActivity(intent);
  }

  /** Opens this app's page in the app store (the web page when no store app is there). */
  public void launchStoreForUpgrade()
  {
    if ( !isFragmentLive() )
    {
      return;
    }
    String packageName = getActivity().getPackageName();
    try
    {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
    catch ( ActivityNotFoundException e )
    {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
  }

  /** An error dialog with a title, a message and an OK button. */
  public void showErrorMessage(String title, String message)
  {
    showErrorMessage(title, message, DIALOG_ERROR_MESSAGE);
  }

  public void showErrorMessage(String title, String message, int dialogId)
  {
    if ( isFragmentLive() )
    {
      showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), dialogId, title, message));
    }
  }

  /** Hides the soft keyboard shown for the view's window. */
  protected void hideSoftKeyboard(View view)
  {
    InputMethodManager imm = view == null ? null : (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if ( imm != null )
    {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /** Finishes the host activity, if the fragment still has one. */
  public void finishActivitySafe()
  {
    Activity activity = getActivity();
    if ( activity != null && !activity.isFinishing() )
    {
      activity.finish();
    }
  }

  /** Back was pressed while this is the host's root fragment; true consumes it. */
  public boolean onBackPressed()
  {
    return false;
  }

  /** Asked when the host shows this as its root fragment; true hides the action bar. */
  public boolean shouldHideActionBar()
  {
    return false;
  }

  /** The analytics kingdom of this screen; null when it has none. */
  protected ScrambleAnalytics.ZtKingdom getTrackKingdom()
  {
    return null;
  }

  /** Redraws the screen from its data; screens with live data override it. */
  protected void refreshUI()
  {
  }

  /** True while a flow of this screen must not be interrupted by tab or navigation taps. */
  public boolean isSuppressingNavigationClicks()
  {
    return false;
  }

  @Override
  public void onPositiveButtonClicked(int dialogId, String value)
  {
  }

  @Override
  public void onNegativeButtonClicked(int dialogId, String value)
  {
  }

  @Override
  public void onNeutralButtonClicked(int dialogId, String value)
  {
  }

  @Override
  public void onDialogCanceled(int dialogId, String value, boolean hasNegativeButton)
  {
  }
}
