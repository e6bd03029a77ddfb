/*
 * Receives the result of registering a new email account. Success logs LOGIN_FINISHED with
 * NEW_ACCOUNT, finishes login and records the login as "Email New". On error it clears the spinner
 * and either re-prompts or shows an error.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFUser;

class GameListFragment$EmailRegisterCallback
  implements WFCallback<WFUser>
{
  final GameListFragment fragment;
  
  GameListFragment$EmailRegisterCallback(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onComplete(WFUser user)
  {
    // Here the success event is logged before onLoginComplete, the reverse of the existing-account
    // callback.
    this.fragment.zTrackGwfLogin(ScrambleAnalytics$ZtClass.LOGIN_FINISHED, ScrambleAnalytics$ZtFamily.NEW_ACCOUNT);
    this.fragment.onLoginComplete();
    ScrambleServices.getLoginTracker().trackLogin("Email New");
  }
  
  @Override
  public void onError(WFAppModelErrorCode errorCode, String message)
  {
    this.fragment.hideRefreshing();
    switch (errorCode)
    {
    case UsernameAlreadyExists: 
      // A taken username re-prompts for both fields with a message instead of showing an error
      // dialog.
      this.fragment.promptForUsernameAndPassword(this.fragment.getString(2131296703));
      break;
    default: 
      this.fragment.showLoginError(-1);
      break;
    }
    // Runs after the switch, so every error code, including the default, logs LOGIN_FAILED.
    this.fragment.zTrackGwfLogin(ScrambleAnalytics$ZtClass.LOGIN_FAILED, ScrambleAnalytics$ZtFamily.NEW_ACCOUNT);
  }
}
