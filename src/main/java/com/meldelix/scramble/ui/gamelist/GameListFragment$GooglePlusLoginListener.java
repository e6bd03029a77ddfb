/*
 * Receives the Google Plus login result for the game list fragment. Success completes the login
 * and records it as "Google Plus"; failure stops refreshing and shows an error string.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.LoginResultListener;

/**
 * Google Plus login result. On failure refreshing stops, then the error shows.
 */
class GameListFragment$GooglePlusLoginListener
  implements LoginResultListener
{
  final GameListFragment fragment;
  
  GameListFragment$GooglePlusLoginListener(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onFailure()
  {
    this.fragment.hideRefreshing();
    this.fragment.showLoginError(2131296683);
  }
  
  @Override
  public void onSuccess()
  {
    // The login completes before it is tracked.
    this.fragment.onLoginComplete();
    ScrambleServices.getLoginTracker().trackLogin("Google Plus");
  }
}
