/*
 * Receives the result of a single-sign-on login. On success it logs the username with an
 * SSO_CONNECT event, finishes login and records it. The showErrors flag passed in decides what an
 * error does: show a message, or go quiet by setting the fragment's login state.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.datamodel.WFUser;

class GameListFragment$SsoLoginCallback
  implements WFCallback<WFUser>
{
  final GameListFragment fragment;
  /**
   * True shows an error message; false takes the quiet path below.
   */
  final boolean showErrors;
  final String username;
  
  GameListFragment$SsoLoginCallback(GameListFragment fragment, boolean showErrors, String username)
  {
    this.fragment = fragment;
    this.showErrors = showErrors;
    this.username = username;
  }
  
  @Override
  public void onComplete(WFUser user)
  {
    // The username is the only per-user value placed in this event.
    AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.LOGIN_SCREEN, ScrambleAnalytics$ZtPhylum.SUCCESS, ScrambleAnalytics$ZtClass.SSO_CONNECT, this.username, null, 0L, null);
    this.fragment.onLoginComplete();
    this.fragment.zTrackGwfLogin(ScrambleAnalytics$ZtClass.LOGIN_FINISHED, ScrambleAnalytics$ZtFamily.EXISTING_ACCOUNT);
    ScrambleServices.getLoginTracker().trackLogin("MeldelixSSO");
  }
  
  @Override
  public void onError(WFAppModelErrorCode errorCode, String message)
  {
    this.fragment.hideRefreshing();
    if (this.showErrors)
    {
      // A lost connection gets its own message; any other code uses -1.
      if (errorCode == WFAppModelErrorCode.NoConnection)
      {
        this.fragment.showLoginError(2131296686);
        return;
      }
      this.fragment.showLoginError(-1);
      return;
    }
    // On the quiet path the state becomes ERROR_MELDELIX_SSO and any login error already shown is
    // dismissed.
    this.fragment.mLoginFlowState = GameListFragment$LoginState.ERROR_MELDELIX_SSO;
    this.fragment.dismissLoginError();
  }
}
