package com.meldelix.scramble;

/**
 * A Facebook friend whose picture comes from a known url.
 */
public class FacebookFriendWithImageUrl extends FacebookFriend {
    private final String mImageUrl;

    public FacebookFriendWithImageUrl(String facebookId, String name, String imageUrl) {
        super(facebookId, name);
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
