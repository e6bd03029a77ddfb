/*
 * Reports a failed login by passing true to AuthHelper.handleLoginResult with the request's
 * fragment, opponent type and Facebook flag.
 */
package com.meldelix.scramble;

class ShowErrorRunnable implements Runnable {
    final ShareRequest request;
    
    ShowErrorRunnable(ShareRequest request) {
        this.request = request;
    }
    
    @Override
    public void run() {
        AuthHelper.handleLoginResult(true, request.fragment, request.opponentType, request.useFacebook);
    }
}
