/*
 * Receives the result of an email login for an existing account. Success finishes login on the
 * fragment, logs LOGIN_FINISHED and records the login as "Email Existing". Each error first clears
 * the refresh spinner, then re-prompts or shows an error chosen by error code. Only the
 * wrong-password, unset-password and unactivated-account cases log LOGIN_FAILED.
 */
package com.meldelix.scramble.ui.gamelist;

import android.text.TextUtils;

import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFUser;

class GameListFragment$EmailLoginCallback
  implements WFCallback<WFUser>
{
  final GameListFragment fragment;
  /**
   * Password the user typed, kept only to decide whether a wrong-password message is shown.
   */
  final String password;
  
  GameListFragment$EmailLoginCallback(GameListFragment fragment, String password)
  {
    this.fragment = fragment;
    this.password = password;
  }
  
  @Override
  public void onComplete(WFUser user)
  {
    // Login completion runs before the analytics calls.
    this.fragment.onLoginComplete();
    this.fragment.zTrackGwfLogin(ScrambleAnalytics$ZtClass.LOGIN_FINISHED, ScrambleAnalytics$ZtFamily.EXISTING_ACCOUNT);
    ScrambleServices.getLoginTracker().trackLogin("Email Existing");
  }
  
  @Override
  public void onError(WFAppModelErrorCode errorCode, String message)
  {
    this.fragment.hideRefreshing();
    switch (errorCode)
    {
    case UserNotFound: 
      // An unknown user gets a fresh prompt for both fields with no message and no failure event.
      this.fragment.promptForUsernameAndPassword(null);
      break;
    case IncorrectPassword: 
    {
      // Only show the wrong-password message if a password was actually entered
      String prompt = !TextUtils.isEmpty(this.password) ? this.fragment.getSafeString(2131296710) : null;
      // For example, an empty password gives a null prompt, so the field is asked for again
      // without an error text.
      this.fragment.promptForPassword(prompt);
      this.fragment.zTrackGwfLogin(ScrambleAnalytics$ZtClass.LOGIN_FAILED, ScrambleAnalytics$ZtFamily.EXISTING_ACCOUNT);
      break;
    }
    case PasswordNotSet: 
      this.fragment.showLoginError(2131296712);
      this.fragment.zTrackGwfLogin(ScrambleAnalytics$ZtClass.LOGIN_FAILED, ScrambleAnalytics$ZtFamily.EXISTING_ACCOUNT);
      break;
    case UnactivatedAccount: 
      this.fragment.showLoginError(2131296707);
      this.fragment.zTrackGwfLogin(ScrambleAnalytics$ZtClass.LOGIN_FAILED, ScrambleAnalytics$ZtFamily.EXISTING_ACCOUNT);
      break;
    case NoConnection: 
      // A lost connection shows its own error and does not log a failed login.
      this.fragment.showLoginError(2131296686);
      break;
    default: 
      // Any other code passes -1 to showLoginError.
      this.fragment.showLoginError(-1);
      break;
    }
  }
}
