package com.meldelix.scramble.datamodel;

/**
 * A player's profile from the account service, keyed by the account (zid) id.
 */
public class Profile {
    /** The profile fields that the game asks for when it shows players of other apps. */
    public static final String[] FETCH_PROFILE_FIELDS = {"first_name", "last_name", "image_url"};

    public long mAccountId;
    public String mFirstName;
    public String mLastName;
    public String mImageUrl;
}
