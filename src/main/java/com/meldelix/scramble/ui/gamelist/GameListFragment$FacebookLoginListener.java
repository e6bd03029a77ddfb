/*
 * Turns the social-login result into fragment actions: failure clears the spinner and shows a
 * login error, while success finishes login and records it with the tracker.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.LoginResultListener;

class GameListFragment$FacebookLoginListener
  implements LoginResultListener
{
  final GameListFragment fragment;
  
  GameListFragment$FacebookLoginListener(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onFailure()
  {
    this.fragment.hideRefreshing();
    this.fragment.showLoginError(2131296666);
  }
  
  @Override
  public void onSuccess()
  {
    // Completion runs before the login is recorded.
    this.fragment.onLoginComplete();
    ScrambleServices.getLoginTracker().trackLogin("Facebook");
  }
}
