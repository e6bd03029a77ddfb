package com.meldelix.scramble.datamodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Date;

/**
 * A player: the current user or anyone met in a game. Rows of the users table hold the same
 * fields. For the current user the sync cursors (newest game date, chat message id and move id
 * seen) are kept here too, so that a restart syncs on from where it stopped.
 */
public class WFUser {
    private long mUserId = -1L;
    private String mName;
    private String mFirstName;
    private String mLastName;
    private String mEmailAddress;
    private String mPhoneNumber;
    private String mFacebookId;
    private String mGwfImageUrl;
    private String mMeldelixAccountId;
    private String mEncodedAuthentication;
    private Date mCreatedAt;
    private long mInstallDate;
    private Date mLastGameActiveDate;
    private Date mLastSignedEulaDate;
    private Date mLastSyncGameDate;
    private long mLastSyncChatMessageId;
    private long mLastSyncMoveId;
    /** A drawable shown instead of a fetched picture (the coach user), or 0 for none. */
    public int mImageResId;

    public WFUser() {
    }

    public WFUser(long userId, String name) {
        mUserId = userId;
        mName = name;
    }

    /**
     * The server's user: {"id","username","name","email","phone_number","eula_date","image_url","facebook_id",
     * "meldelix_account_id","created_at"}; "name" is the full name, split at the first space.
     */
    public static WFUser fromJson(JsonObject json) {
        WFUser user = new WFUser(WFJson.getLong(json, "id", -1L), WFJson.getString(json, "username"));
        String fullName = WFJson.getString(json, "name");
        if (!TextUtils.isEmpty(fullName)) {
            int space = fullName.indexOf(' ');
            user.mFirstName = space < 0 ? fullName : fullName.substring(0, space);
            user.mLastName = space < 0 ? null : fullName.substring(space + 1);
        }
        user.mEmailAddress = WFJson.getString(json, "email");
        user.mPhoneNumber = WFJson.getString(json, "phone_number");
        user.mLastSignedEulaDate = WFJson.getDate(json, "eula_date");
        user.mGwfImageUrl = WFJson.getString(json, "image_url");
        user.mFacebookId = WFJson.getString(json, "facebook_id");
        user.mMeldelixAccountId = WFJson.getString(json, "meldelix_account_id");
        user.mCreatedAt = WFJson.getDate(json, "created_at");
        return user;
    }

    /**
     * The fields the server takes back from the client, named as fromJson reads them.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("id", mUserId);
        json.addProperty("username", mName);
        String fullName = TextUtils.isEmpty(mLastName) ? mFirstName
                : (mFirstName == null ? "" : mFirstName) + " " + mLastName;
        json.addProperty("name", fullName);
        json.addProperty("email", mEmailAddress);
        json.addProperty("phone_number", mPhoneNumber);
        json.addProperty("eula_date", toMillis(mLastSignedEulaDate));
        json.addProperty("image_url", mGwfImageUrl);
        json.addProperty("facebook_id", mFacebookId);
        return json;
    }

    private static Long toMillis(Date date) {
        return date == null ? null : date.getTime();
    }

    /**
     * Facebook ids are positive decimal numbers.
     */
    public static boolean isValidFacebookId(String facebookId) {
        if (TextUtils.isEmpty(facebookId)) {
            return false;
        }
        for (int i = 0; i < facebookId.length(); i++) {
            if (!Character.isDigit(facebookId.charAt(i))) {
                return false;
            }
        }
        return !facebookId.matches("0+");
    }

    public boolean hasValidFacebookId() {
        return isValidFacebookId(mFacebookId);
    }

    public long getUserId() {
        return mUserId;
    }

    public long getId() {
        return mUserId;
    }

    public String getName() {
        return mName;
    }

    /**
     * The first name with the last name's initial ("Ann B."), else the first name, else the
     * user name.
     */
    public String getShortDisplayName() {
        if (!TextUtils.isEmpty(mFirstName)) {
            if (!TextUtils.isEmpty(mLastName)) {
                return mFirstName + " " + mLastName.charAt(0) + ".";
            }
            return mFirstName;
        }
        return mName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getFacebookId() {
        return mFacebookId;
    }

    public void setFacebookId(String facebookId) {
        mFacebookId = facebookId;
    }

    public String getGwfImageUrl() {
        return mGwfImageUrl;
    }

    public void setGwfImageUrl(String gwfImageUrl) {
        mGwfImageUrl = gwfImageUrl;
    }

    public String getMeldelixAccountId() {
        return mMeldelixAccountId;
    }

    public void setMeldelixAccountId(String meldelixAccountId) {
        mMeldelixAccountId = meldelixAccountId;
    }

    /**
     * The session token the server gave at sign-in; only the current user has one.
     */
    public String getEncodedAuthentication() {
        return mEncodedAuthentication;
    }

    public void setEncodedAuthentication(String encodedAuthentication) {
        mEncodedAuthentication = encodedAuthentication;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(Date createdAt) {
        mCreatedAt = createdAt;
    }

    /**
     * When the app was installed for this user, in ms.
     */
    public long getInstallDate() {
        return mInstallDate;
    }

    public void setInstallDate(long installDate) {
        mInstallDate = installDate;
    }

    public Date getLastGameActiveDate() {
        return mLastGameActiveDate;
    }

    public void setLastGameActiveDate(Date lastGameActiveDate) {
        mLastGameActiveDate = lastGameActiveDate;
    }

    public Date getLastSignedEulaDate() {
        return mLastSignedEulaDate;
    }

    public void setLastSignedEulaDate(Date lastSignedEulaDate) {
        mLastSignedEulaDate = lastSignedEulaDate;
    }

    public boolean hasAcceptedCurrentEula() {
        return mLastSignedEulaDate != null;
    }

    public Date getLastSyncGameDate() {
        return mLastSyncGameDate;
    }

    public long getLastSyncChatMessageId() {
        return mLastSyncChatMessageId;
    }

    public long getLastSyncMoveId() {
        return mLastSyncMoveId;
    }

    public void setRefreshState(Date lastSyncGameDate, long lastSyncChatMessageId, long lastSyncMoveId) {
        mLastSyncGameDate = lastSyncGameDate;
        mLastSyncChatMessageId = lastSyncChatMessageId;
        mLastSyncMoveId = lastSyncMoveId;
    }

    /**
     * The built-in picture of a user that has one (mImageResId), else null.
     */
    public Bitmap getCustomPlayerImage(Context context) {
        if (mImageResId == 0 || context == null) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), mImageResId);
    }
}
