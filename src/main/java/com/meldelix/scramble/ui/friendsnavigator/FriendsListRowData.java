/*
 * Wraps one friends-list entry that may carry a game user, a Facebook friend, or both, and
 * resolves each value from whichever is present. Name, display name and last active date prefer
 * the game user, while the Facebook id prefers the Facebook friend and falls back to the user's
 * own id. Every getter returns null when neither source is set.
 */
package com.meldelix.scramble.ui.friendsnavigator;

import android.content.Context;

import com.meldelix.scramble.FacebookFriend;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.datamodel.WFUser;

import java.util.Date;

public class FriendsListRowData {
    public FacebookFriend mFacebookUser;
    public WFUser mUser;

    public FriendsListRowData(WFUser user) {
        this.mUser = user;
    }

    public FriendsListRowData(FacebookFriend facebookUser, WFUser user) {
        this.mFacebookUser = facebookUser;
        this.mUser = user;
    }

    public String getName() {
        if (this.mUser != null) {
            return this.mUser.getName();
        }
        if (this.mFacebookUser != null) {
            return this.mFacebookUser.getName();
        }
        return null;
    }

    public String getDisplayName(Context context) {
        if (this.mUser != null) {
            return DisplayUtils.getDisplayName(this.mUser, context);
        }
        if (this.mFacebookUser != null) {
            return this.mFacebookUser.getName();
        }
        return null;
    }

    public Date getLastGameActiveDate() {
        if (this.mUser != null) {
            return this.mUser.getLastGameActiveDate();
        }
        return null;
    }

    public String getFacebookId() {
        if (this.mFacebookUser != null) {
            return this.mFacebookUser.getFacebookId();
        }
        if (this.mUser != null) {
            return this.mUser.getFacebookId();
        }
        return null;
    }

    /**
     * Any entry without a game user counts as invitable, including one built from the
     * single-argument constructor with a null user.
     */
    public boolean isInvitableFacebookFriend() {
        return this.mUser == null;
    }
}
