package com.meldelix.scramble.ui.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * A dialog fragment known by a numeric id. BaseFragment tags each shown dialog with "dialog" +
 * this id, so a screen can find, replace or remove it again by that id.
 */
public abstract class DialogIdDialogFragment extends DialogFragment
{
  public abstract int getDialogId();

  /** True while the dialog is attached and its activity is not finishing. */
  public boolean isFragmentLive()
  {
    FragmentActivity activity = getActivity();
    return isAdded() && !isRemoving() && activity != null && !activity.isFinishing();
  }
}
