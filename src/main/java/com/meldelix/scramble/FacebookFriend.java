package com.meldelix.scramble;

/**
 * A Facebook friend of the player: the name and Facebook id that the friends list shows.
 */
public class FacebookFriend {
    private final String mFacebookId;
    private final String mName;

    public FacebookFriend(String facebookId, String name) {
        mFacebookId = facebookId;
        mName = name;
    }

    public String getFacebookId() {
        return mFacebookId;
    }

    public String getName() {
        return mName;
    }
}
