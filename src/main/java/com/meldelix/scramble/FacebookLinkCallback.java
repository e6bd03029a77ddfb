/*
 * Turns a WFCallback result into a login outcome for the fragment in a ShareRequest. A success
 * passes the loaded user to onUserLoaded, which reports false, and any error reports true, both
 * through AuthHelper.handleLoginResult.
 */
package com.meldelix.scramble;

import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFUser;

class FacebookLinkCallback implements WFCallback {
    final ShareRequest request;
    
    FacebookLinkCallback(ShareRequest request) {
        this.request = request;
    }
    
    @Override
    public void onComplete(Object result) {
        // The result is cast without a check, so the caller must complete with a WFUser.
        onUserLoaded((WFUser) result);
    }

    @Override
    public void onError(WFAppModelErrorCode errorCode, String error) {
        AuthHelper.handleLoginResult(true, request.fragment, request.opponentType, request.useFacebook);
    }

    public void onUserLoaded(WFUser user) {
        AuthHelper.handleLoginResult(false, request.fragment, request.opponentType, request.useFacebook);
    }
}
