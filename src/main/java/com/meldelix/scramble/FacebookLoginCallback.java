/*
 * Handles the result of a user lookup before a Facebook login. A found user is logged in as an
 * existing account, and a FacebookUserNotFound error starts a new-account login with no user. Any
 * other error is reported through AuthHelper.handleLoginResult with true. Both login paths use the
 * current Facebook access token and a FacebookLoginListener built from the same ShareRequest.
 */
package com.meldelix.scramble;

import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFUser;

class FacebookLoginCallback implements WFCallback {
    final ShareRequest request;
    
    FacebookLoginCallback(ShareRequest request) {
        this.request = request;
    }
    
    @Override
    public void onComplete(Object result) {
        loginExistingUser((WFUser) result);
    }

    @Override
    public void onError(WFAppModelErrorCode errorCode, String error) {
        switch (errorCode) {
        // Only this error code leads to the new-account login, which passes null where
        // loginExistingUser passes the found user.
        case FacebookUserNotFound:
            ScrambleServices.getInstance().loginFacebookUser(AnalyticsTracker.getFacebookHelper().getAccessToken(),
                                 new FacebookLoginListener(request.fragment, request.opponentType, request.useFacebook, ScrambleAnalytics$ZtFamily.NEW_ACCOUNT),
                                 null);
            break;
        default:
            AuthHelper.handleLoginResult(true, request.fragment, request.opponentType, request.useFacebook);
            break;
        }
    }
    
    /**
     * Called from onComplete with the cast result, so user is the account that the lookup found.
     */
    public void loginExistingUser(WFUser user) {
        ScrambleServices.getInstance().loginFacebookUser(AnalyticsTracker.getFacebookHelper().getAccessToken(),
                             new FacebookLoginListener(request.fragment, request.opponentType, request.useFacebook, ScrambleAnalytics$ZtFamily.EXISTING_ACCOUNT),
                             user);
    }
}
