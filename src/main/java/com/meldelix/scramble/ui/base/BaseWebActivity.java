package com.meldelix.scramble.ui.base;

import android.os.Bundle;

/**
 * Host of a web page fragment; it shows the activity layout and loads newFragment().
 */
public abstract class BaseWebActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(getActivityLayoutId());
    loadInitialFragment();
  }

  /** Back goes back in the page history first. */
  @Override
  public void onBackPressed()
  {
    BaseFragment fragment = getRootFragment();
    if ( fragment instanceof BaseWebFragment && ((BaseWebFragment)fragment).goBack() )
    {
      return;
    }
    super.onBackPressed();
  }
}
