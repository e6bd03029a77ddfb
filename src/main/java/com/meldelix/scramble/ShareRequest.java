package com.meldelix.scramble;

import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.friendsnavigator.FriendsNavigatorFragment$OpponentType;

/**
 * The screen, opponent type and Facebook choice of a share that waits on a login; the login
 * callbacks hand them on to AuthHelper.handleLoginResult.
 */
class ShareRequest {
    final BaseFragment fragment;
    final FriendsNavigatorFragment$OpponentType opponentType;
    final boolean useFacebook;

    ShareRequest(BaseFragment fragment, FriendsNavigatorFragment$OpponentType opponentType, boolean useFacebook) {
        this.fragment = fragment;
        this.opponentType = opponentType;
        this.useFacebook = useFacebook;
    }
}
