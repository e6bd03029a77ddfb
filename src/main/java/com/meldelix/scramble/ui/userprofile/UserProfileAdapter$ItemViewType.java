package com.meldelix.scramble.ui.userprofile;

import android.view.View;

/**
 * One row of the profile list: the layout it inflates, its view type (0..7) and how it binds.
 */
abstract class UserProfileAdapter$ItemViewType
{
  public abstract int getLayoutId();

  public abstract int getViewType();

  public abstract void populate(View view);
}
