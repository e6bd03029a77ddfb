/*
 * A game-server callback that records the sign-in outcome and then hands over to AuthHelper.
 * Success and failure follow the same path: a FLOWS event on the login screen with the AUTO phylum
 * and the stored family, then AuthHelper.handleLoginResult with the fragment, opponent type and
 * Facebook flag saved at construction. The two paths differ only in the event class and the first
 * argument, which is false on completion and true on error.
 */
package com.meldelix.scramble;

import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.friendsnavigator.FriendsNavigatorFragment$OpponentType;

/**
 * Result of a game-server sign-in with a Facebook token started for a share. It is tracked as a
 * new or an existing account, then handed to AuthHelper.handleLoginResult.
 */
public class FacebookLoginListener implements WFCallback<WFUser> {
    final BaseFragment mFragment;
    final FriendsNavigatorFragment$OpponentType mOpponentType;
    final boolean mUseFacebook;
    /**
     * The analytics family sent with both outcome events.
     */
    final ScrambleAnalytics$ZtFamily mFamily;

    public FacebookLoginListener(BaseFragment fragment, FriendsNavigatorFragment$OpponentType opponentType, boolean useFacebook,
            ScrambleAnalytics$ZtFamily family) {
        mFragment = fragment;
        mOpponentType = opponentType;
        mUseFacebook = useFacebook;
        mFamily = family;
    }

    @Override
    public void onComplete(WFUser user) {
        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.LOGIN_SCREEN,
                ScrambleAnalytics$ZtPhylum.AUTO, ScrambleAnalytics$ZtClass.LOGIN_FINISHED, mFamily);
        AuthHelper.handleLoginResult(false, mFragment, mOpponentType, mUseFacebook);
    }

    @Override
    public void onError(WFAppModelErrorCode errorCode, String message) {
        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.LOGIN_SCREEN,
                ScrambleAnalytics$ZtPhylum.AUTO, ScrambleAnalytics$ZtClass.LOGIN_FAILED, mFamily);
        // Only the failure flag reaches AuthHelper; the error code and message are not passed on.
        AuthHelper.handleLoginResult(true, mFragment, mOpponentType, mUseFacebook);
    }
}
