package com.meldelix.scramble;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;

/**
 * Key listener of the app's dialog fragments: the search key is swallowed so it cannot close a
 * dialog behind the fragment's back; back follows the fragment's cancelable setting.
 */
public class DialogKeyListener implements DialogInterface.OnKeyListener
{
  private final DialogFragment mFragment;

  public DialogKeyListener(DialogFragment fragment)
  {
    mFragment = fragment;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if ( keyCode == KeyEvent.KEYCODE_SEARCH )
    {
      return true;
    }
    return keyCode == KeyEvent.KEYCODE_BACK && !mFragment.isCancelable();
  }
}
