/*
 * Keeps the signed-in player in memory, in the users table behind UserDataHome and, by id, in the
 * private "UserCenter" preferences, along with caches of other players, their stats and rivalries.
 * All cached state is guarded by this object's monitor; server fetches run on the calling thread
 * outside the lock, and only their results are stored under it. Every sign-in call goes through
 * LoginRemoteServiceCallback, which sets the current user before the caller hears the result.
 * logout runs on a pooled background task that clears this centre and then the database and the
 * other centres. init reloads the current user from the users table through refresh, so the data
 * home has to be initialized first.
 */
package com.meldelix.scramble.appmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.scramble.ImageUrlResponse;
import com.meldelix.scramble.UserDataHome;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.R;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.DefendingChampionStats;
import com.meldelix.scramble.datamodel.Profile;
import com.meldelix.scramble.datamodel.ScrambleUserPreferences;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.datamodel.WFUserStats;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.scramble.ui.userstats.RivalryStats;
import com.meldelix.zlive.ZLiveSSO;
import com.meldelix.scramble.SsoAccountInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in player and the other players the app knows, stored in the users table; the
 * current user's id is kept in preferences, so the player stays signed in across restarts together
 * with the remote-service session. Users missing locally are fetched from the game server. Sign-in
 * of every kind ends in setCurrentUser, sign-out in clearAuthenticatedUser.
 */
public class ScrambleUserCenter extends WFBaseAppModelCenter {

    /**
     * Holds the current user id, the country code, the saved login flow and the per-user
     * playing-now opt-ins.
     */
    private static final String PREFS_NAME = "UserCenter";
    private static final String KEY_CURRENT_USER_ID = "current_user_id";
    private static final String KEY_COUNTRY_CODE = "country_code";
    /**
     * A JSON object of string pairs, written by saveLoginState, read by getLoginState and removed
     * only by reset(true).
     */
    private static final String KEY_LOGIN_STATE = "login_state";
    /**
     * A prefix: the current user id is appended, so user 42 uses "playing_now_opt_in42" and with
     * no user the key is "playing_now_opt_in-1".
     */
    private static final String KEY_PLAYING_NOW_OPT_IN = "playing_now_opt_in";
    /** The coach's id: negative like the offline games it plays, and apart from "no user" (-1). */
    public static final long COACH_USER_ID = -2L;

    UserDataHome mUserDataHome = new UserDataHome();
    /**
     * Null when no one is signed in; getCurrentUserId then answers -1.
     */
    private WFUser mCurrentUser;
    /**
     * Also holds the current user; reset empties everything else but puts the current user back.
     */
    private final Map<Long, WFUser> mUsers = new HashMap<Long, WFUser>();
    private final Map<Long, WFUserStats> mUserStats = new HashMap<Long, WFUserStats>();
    private final Map<Long, RivalryStats> mRivalries = new HashMap<Long, RivalryStats>();
    /**
     * Built lazily for the current user id and set to null whenever the current user changes, so
     * the next getUserPreferences builds it for the new id.
     */
    private ScrambleUserPreferences mUserPreferences;
    /**
     * Created lazily and kept out of mUsers and the table; getUser answers COACH_USER_ID from
     * here.
     */
    private WFUser mCoachUser;

    public void initializeDataHomes(Context context, String databaseName) {
        mUserDataHome.initialize(context, databaseName);
    }

    public void deleteAll() {
        mUserDataHome.deleteAll();
    }

    public void createDatabase() {
        mUserDataHome.createTables();
    }

    public void dropDatabase() {
        mUserDataHome.dropTables();
    }

    public void upgradeDatabase(int oldVersion, int newVersion) {
        mUserDataHome.upgrade(oldVersion, newVersion);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        refresh();
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reloads the current user from storage.
     */
    public synchronized void refresh() {
        // Only positive ids are looked up, so a missing key (-1) or the coach id leaves no current
        // user.
        long userId = getPrefs().getLong(KEY_CURRENT_USER_ID, -1L);
        // If the stored id has no row in the table, the current user is null even though the
        // preference still holds the id.
        WFUser user = userId > 0 ? mUserDataHome.getUser(userId) : null;
        mCurrentUser = user;
        mUserPreferences = null;
        if (user != null) {
            mUsers.put(user.getUserId(), user);
        }
    }

    // ---- Current user ----

    public synchronized boolean hasCurrentUser() {
        return mCurrentUser != null;
    }

    public synchronized long getCurrentUserId() {
        return mCurrentUser != null ? mCurrentUser.getUserId() : -1L;
    }

    public synchronized WFUser getCurrentUserSafe() {
        return mCurrentUser;
    }

    /**
     * Makes the user the signed-in player, stored with its session token; single sign-on keeps it
     * as the account signed in on this device.
     */
    synchronized void setCurrentUser(WFUser user) {
        // user must not be null, since its id is read below. The cache and table are updated
        // before the single sign-on account, so the session token saved there matches the stored
        // user.
        mCurrentUser = user;
        mUserPreferences = null;
        mUsers.put(user.getUserId(), user);
        saveCurrentUser();
        ZLiveSSO.getInstance().setLastAccount(new SsoAccountInfo(user.getEncodedAuthentication(), user.getShortDisplayName()));
        ScrambleApplication.setSignedOut(false);
    }

    private synchronized void saveCurrentUser() {
        // Both branches end in commit, which writes synchronously, so a restart right after still
        // sees the new id or its absence.
        SharedPreferences.Editor editor = getPrefs().edit();
        if (mCurrentUser != null) {
            mUserDataHome.saveUser(mCurrentUser);
            editor.putLong(KEY_CURRENT_USER_ID, mCurrentUser.getUserId());
        } else {
            editor.remove(KEY_CURRENT_USER_ID);
        }
        editor.commit();
    }

    /**
     * Forgets the signed-in player and the session. The player's preferences are their own file
     * and stay for their next sign-in.
     */
    public void clearAuthenticatedUser(boolean clearPreferences) {
        // Only the local state is changed under the lock; clearing the remote session runs outside
        // it so other synchronized calls are not held up.
        synchronized (this) {
            mCurrentUser = null;
            mUserPreferences = null;
            saveCurrentUser();
        }
        ScrambleServices.getRemoteServiceManager().clearSession(getContext());
    }

    /**
     * Drops the cached users and stats. A full reset also drops the saved login flow.
     */
    public synchronized void reset(boolean full) {
        mUsers.clear();
        mUserStats.clear();
        mRivalries.clear();
        // The signed-in player survives a reset, so getCurrentUserSafe and getUser keep agreeing.
        if (mCurrentUser != null) {
            mUsers.put(mCurrentUser.getUserId(), mCurrentUser);
        }
        if (full) {
            getPrefs().edit().remove(KEY_LOGIN_STATE).commit();
        }
    }

    /**
     * The preferences of the signed-in player; before sign-in, those of the device.
     */
    public synchronized ScrambleUserPreferences getUserPreferences() {
        // With no current user the id passed is -1, which gives the device-level preferences.
        if (mUserPreferences == null) {
            mUserPreferences = new ScrambleUserPreferences(getContext(), getCurrentUserId());
        }
        return mUserPreferences;
    }

    public ScrambleUserPreferences getScrambleUserPreferences() {
        return getUserPreferences();
    }

    public void updateCurrentUserFromSync(WFUser user) {
        if (user == null) {
            return;
        }
        synchronized (this) {
            // A synced user that is not the current one is ignored, as is any sync while signed
            // out.
            if (mCurrentUser == null || mCurrentUser.getUserId() != user.getUserId()) {
                return;
            }
            // The sync does not carry the session or the sync cursors; they stay as they are.
            user.setEncodedAuthentication(mCurrentUser.getEncodedAuthentication());
            user.setRefreshState(mCurrentUser.getLastSyncGameDate(), mCurrentUser.getLastSyncChatMessageId(), mCurrentUser.getLastSyncMoveId());
            // A sync without a EULA date keeps the one already accepted, so the player isn't asked
            // again.
            if (user.getLastSignedEulaDate() == null) {
                user.setLastSignedEulaDate(mCurrentUser.getLastSignedEulaDate());
            }
            // The incoming object replaces the old one in both the field and the cache, and is
            // saved with the carried-over values.
            mCurrentUser = user;
            mUsers.put(user.getUserId(), user);
            saveCurrentUser();
        }
    }

    public synchronized void updateCurrentUserRefreshState(Date lastSyncGameDate, long lastSyncChatMessageId, long lastSyncMoveId) {
        if (mCurrentUser != null) {
            mCurrentUser.setRefreshState(lastSyncGameDate, lastSyncChatMessageId, lastSyncMoveId);
            saveCurrentUser();
        }
    }

    /**
     * Makes the next sync a full one.
     */
    public void resetCurrentUserRefreshState() {
        // A null game date and zero ids make the next sync start from the beginning.
        updateCurrentUserRefreshState(null, 0L, 0L);
    }

    public void updateCurrentUserLastSignedEulaDate() {
        synchronized (this) {
            if (mCurrentUser != null) {
                mCurrentUser.setLastSignedEulaDate(new Date());
                saveCurrentUser();
            }
        }
    }

    public void setCountryCode(String countryCode) {
        if (countryCode != null) {
            // Lowercased with the English locale, so "US" becomes "us" whatever the device
            // language; a null code leaves the stored one in place.
            getPrefs().edit().putString(KEY_COUNTRY_CODE, countryCode.toLowerCase(java.util.Locale.ENGLISH)).commit();
        }
    }

    public String getLastKnownCountryCode() {
        // Null until setCountryCode has stored a code.
        return getPrefs().getString(KEY_COUNTRY_CODE, null);
    }

    // ---- Sign-in ----

    /**
     * Maps the sign-in answers of the game server to the app's codes; the rest as usual.
     */
    private class LoginRemoteServiceCallback extends WFDefaultRemoteServiceCallback<WFUser, WFUser> {

        LoginRemoteServiceCallback(WFCallback<WFUser> callback) {
            super(getContext(), callback);
        }

        @Override
        public void onPostExecute(int remoteServiceId, WFUser user) {
            if (user != null) {
                setCurrentUser(user);
            }
        }

        @Override
        public void onComplete(int remoteServiceId, WFUser user) {
            if (mCallback != null) {
                mCallback.onComplete(user);
            }
        }

        @Override
        public void onError(int remoteServiceId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
            // Known sign-in failures get their own app code and message; the account-not-found
            // case for the token network reuses the user-not-found text, and all other errors take
            // the default handling.
            switch (errorCode) {
                case UserNotFound:
                    notifyCallbackOnError(WFAppModelErrorCode.UserNotFound, R.string.login_error_user_not_found);
                    break;
                case IncorrectPassword:
                    notifyCallbackOnError(WFAppModelErrorCode.IncorrectPassword, R.string.login_error_incorrect_password);
                    break;
                case PasswordNotSet:
                    notifyCallbackOnError(WFAppModelErrorCode.PasswordNotSet, R.string.login_error_password_not_set);
                    break;
                case UnactivatedAccount:
                    notifyCallbackOnError(WFAppModelErrorCode.UnactivatedAccount, R.string.login_error_unactivated_account);
                    break;
                case FacebookUserNotFound:
                    notifyCallbackOnError(WFAppModelErrorCode.FacebookUserNotFound, R.string.login_error_user_not_found);
                    break;
                default:
                    super.onError(remoteServiceId, errorCode, errorMessage);
                    break;
            }
        }
    }

    public void loginWithEmail(String email, String password, WFCallback<WFUser> callback) {
        ScrambleServices.getUserRemoteService().login(getContext(), email, password,
                new LoginRemoteServiceCallback(callback), ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void registerWithEmail(String email, String username, String password, WFCallback<WFUser> callback) {
        // The anonymous subclass records the registration before the usual completion, so the
        // tracker only counts registrations that reached onComplete.
        ScrambleServices.getUserRemoteService().createUser(getContext(), username, email, password,
                new LoginRemoteServiceCallback(callback) {
                    @Override
                    public void onComplete(int remoteServiceId, WFUser user) {
                        ScrambleApplication.getInstallTracker().trackRegistration("Email");
                        super.onComplete(remoteServiceId, user);
                    }
                }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Signs in with a token of a sign-in network ("facebook", "googleplus", "sso").
     */
    public void loginWithToken(String network, String token, boolean createIfMissing, WFCallback<WFUser> callback) {
        ScrambleServices.getUserRemoteService().loginWithToken(getContext(), network, token, createIfMissing,
                new LoginRemoteServiceCallback(callback), ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Signs in with a Facebook token. Without an existing user the account is created; with one,
     * only a known Facebook account signs in (FacebookUserNotFound otherwise).
     */
    public void loginFacebookUser(String accessToken, WFCallback<WFUser> callback, WFUser existingUser) {
        // createIfMissing is true only when existingUser is null, so linking an existing player
        // never creates a new account.
        loginWithToken("facebook", accessToken, existingUser == null, callback);
    }

    public boolean hasDeviceZLiveSSOToken() {
        SsoAccountInfo account = ZLiveSSO.getInstance().getLastAccount();
        // True only when the last single sign-on account exists and carries a non-empty token.
        return account != null && !TextUtils.isEmpty(account.token);
    }

    public boolean isGooglePlusLinked() {
        // The session is read twice; a null session gives false before isConnected is called.
        return ScrambleApplication.getInstance().getGooglePlusSession() != null
                && ScrambleApplication.getInstance().getGooglePlusSession().isConnected();
    }

    /**
     * Signs out: the session, the player and every game and item of the player are dropped, and
     * the next sign-in prompts for the account.
     */
    public void logout(final WFCallback<Void> callback) {
        new PooledAsyncTask<Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The session and current user go first, so the centres reset afterwards no longer
                // see a signed-in player.
                clearAuthenticatedUser(false);
                reset(true);
                ScrambleServices.getDatabaseManager().resetDatabase();
                ScrambleServices.getGameCenter().reset();
                ScrambleServices.getInventoryCenter().reset();
                ScrambleServices.getTournamentManager().reset();
                ScrambleUtilityCenter.clearLastUpdateTime();
                // The current user is already null here, so getUserPreferences gives the
                // device-level (-1) preferences and the prompt flag lands there, where the next
                // sign-in looks before a user exists.
                getUserPreferences().setPromptUserOnNextLogin(true);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs after doInBackground, so the flags change and the callback fires only once
                // all data is cleared.
                ScrambleApplication.setLoggingOut(false);
                ScrambleApplication.setSignedOut(true);
                if (callback != null) {
                    callback.onComplete(null);
                }
            }
        }.executePooled();
    }

    public HashMap<String, String> getLoginState() {
        HashMap<String, String> loginState = new HashMap<String, String>();
        String json = getPrefs().getString(KEY_LOGIN_STATE, null);
        if (json != null) {
            try {
                // Null and JSON-null values are skipped; a value that cannot be read as a string
                // throws and is caught below.
                for (Map.Entry<String, JsonElement> entry : JsonUtils.parseObject(json).entrySet()) {
                    if (entry.getValue() != null && !entry.getValue().isJsonNull()) {
                        loginState.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            } catch (Exception e) {
                // Any parse failure gives an empty map, never a partly filled one.
                loginState.clear();
            }
        }
        return loginState;
    }

    public void saveLoginState(HashMap<String, String> loginState) {
        // A null map is saved as "{}"; null values become JSON nulls, which getLoginState skips,
        // so they don't come back.
        JsonObject json = new JsonObject();
        if (loginState != null) {
            for (Map.Entry<String, String> entry : loginState.entrySet()) {
                json.addProperty(entry.getKey(), entry.getValue());
            }
        }
        getPrefs().edit().putString(KEY_LOGIN_STATE, json.toString()).commit();
    }

    // ---- Other players ----

    public synchronized WFUser getUser(long userId) {
        if (userId == COACH_USER_ID) {
            return getScrambleCoachUser();
        }
        // The memory cache is tried first, then the table; a row found in the table is cached for
        // later calls.
        WFUser user = mUsers.get(userId);
        if (user == null) {
            user = mUserDataHome.getUser(userId);
            if (user != null) {
                mUsers.put(userId, user);
            }
        }
        return user;
    }

    /**
     * The coach, the opponent of solo games: a player of this device only, there before sign-in.
     */
    public synchronized WFUser getScrambleCoachUser() {
        if (mCoachUser == null) {
            // The display name comes from resources, so it follows the device language at first
            // use.
            mCoachUser = new WFUser(COACH_USER_ID, getContext().getString(R.string.user_center_coach_name));
        }
        return mCoachUser;
    }

    /**
     * The user from the cache, else from the game server (on the calling thread).
     */
    public WFUser fetchGWFUser(long userId, boolean useCache) {
        if (useCache) {
            WFUser user = getUser(userId);
            if (user != null) {
                return user;
            }
        }
        // A network call on the calling thread, made outside the lock so other synchronized
        // methods aren't blocked while it waits.
        WFUser user = ScrambleServices.getUserRemoteService().fetchUser(getContext(), userId);
        if (user != null) {
            synchronized (this) {
                // The current user is not overwritten by a fetched copy, which would lack the
                // session token and sync cursors.
                if (mCurrentUser == null || mCurrentUser.getUserId() != userId) {
                    mUsers.put(userId, user);
                    mUserDataHome.saveUser(user);
                }
            }
        }
        return user;
    }

    public List<WFUser> fetchUsers(Context context, List<Long> userIds) {
        List<WFUser> users = new ArrayList<WFUser>();
        if (userIds != null) {
            for (Long userId : userIds) {
                // Always fetched from the server (useCache false); null ids and failed fetches are
                // skipped, so the list can be shorter than the input but keeps its order.
                WFUser user = userId != null ? fetchGWFUser(userId, false) : null;
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    public synchronized List<WFUser> getUsersForIds(Context context, List<Long> userIds) {
        List<WFUser> users = new ArrayList<WFUser>();
        if (userIds != null) {
            for (Long userId : userIds) {
                // Reads only the cache and the table, never the server.
                WFUser user = userId != null ? getUser(userId) : null;
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    /**
     * Profiles of accounts, keyed by game-server user id: the map gives each account id (zid) its
     * user id. Fetched from the game server on the calling thread.
     */
    public LongSparseArray<Profile> fetchProfiles(Context context, Map<String, Long> userIdsByAccountId, String[] fields) {
        LongSparseArray<Profile> profiles = new LongSparseArray<Profile>();
        if (userIdsByAccountId != null) {
            for (Map.Entry<String, Long> entry : userIdsByAccountId.entrySet()) {
                // Entries without a user id are skipped.
                if (entry.getValue() == null) {
                    continue;
                }
                WFUser user = fetchGWFUser(entry.getValue(), false);
                if (user != null) {
                    Profile profile = new Profile();
                    try {
                        // A non-numeric account id is stored as -1, which updateUserWithProfile
                        // ignores because it only copies ids above 0.
                        profile.mAccountId = Long.parseLong(entry.getKey());
                    } catch (NumberFormatException e) {
                        profile.mAccountId = -1L;
                    }
                    profile.mFirstName = user.getFirstName();
                    profile.mLastName = user.getLastName();
                    profile.mImageUrl = user.getGwfImageUrl();
                    // Keyed by game-server user id, the same key updateUserWithProfile looks up.
                    profiles.put(entry.getValue(), profile);
                }
            }
        }
        return profiles;
    }

    public void updateUserWithProfile(WFUser user, LongSparseArray<Profile> profiles) {
        Profile profile = user != null && profiles != null ? profiles.get(user.getUserId()) : null;
        if (profile != null) {
            // Empty profile fields leave the user's existing value in place.
            if (!TextUtils.isEmpty(profile.mFirstName)) {
                user.setFirstName(profile.mFirstName);
            }
            if (!TextUtils.isEmpty(profile.mLastName)) {
                user.setLastName(profile.mLastName);
            }
            if (!TextUtils.isEmpty(profile.mImageUrl)) {
                user.setGwfImageUrl(profile.mImageUrl);
            }
            if (profile.mAccountId > 0) {
                user.setMeldelixAccountId(String.valueOf(profile.mAccountId));
            }
        }
    }

    public void fetchGwfImageUrl(Context context, RemoteServiceCallback<ImageUrlResponse> callback, String imageUrl) {
        ScrambleServices.getImageUrlResolver().resolveRedirectUrl(context, callback, imageUrl, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public synchronized WFUserStats getUserStats(long userId) {
        // Only the cache; null until fetchUserStatsOnCurrentThread has stored stats for that id.
        return mUserStats.get(userId);
    }

    /**
     * Fetches the stats of the users that have none cached (all of them with forceRefresh).
     */
    public void fetchUserStatsOnCurrentThread(List<WFUser> users, boolean forceRefresh) {
        if (users == null) {
            return;
        }
        for (WFUser user : users) {
            // Null users are skipped; without forceRefresh so are users whose stats are already
            // cached.
            if (user == null || (!forceRefresh && getUserStats(user.getUserId()) != null)) {
                continue;
            }
            // One server call per user on the calling thread; a null result leaves any cached
            // stats as they were.
            WFUserStats stats = ScrambleServices.getUserRemoteService().fetchUserStats(getContext(), user.getUserId());
            if (stats != null) {
                synchronized (this) {
                    mUserStats.put(user.getUserId(), stats);
                }
            }
        }
    }

    public synchronized RivalryStats getRivalry(long opponentId) {
        return mRivalries.get(opponentId);
    }

    public void refreshRivalryIfNeeded(long opponentId) {
        refreshRivalryIfNeeded(opponentId, null);
    }

    /**
     * Builds the rivalry with the opponent from the game server's defending-champion streaks of
     * the pair (newest first); fetched again once a game of the pair has ended that it doesn't hold.
     */
    public void refreshRivalryIfNeeded(long opponentId, WFGame game) {
        // With no cached rivalry a fetch is needed. Otherwise it is needed if any finished game
        // against this opponent is unknown to it: a cached rivalry, game 7 over, and
        // getCurrentAndPreviousStats(7).first null sets ended.
        RivalryStats rivalry = getRivalry(opponentId);
        boolean ended = rivalry == null;
        for (WFGame played : ScrambleServices.getGameCenter().findNonHiddenUnsortedGames()) {
            ended |= rivalry != null && played.getOpponentId() == opponentId && played.isGameOver() && rivalry.getCurrentAndPreviousStats(played.getGameId()).first == null;
        }
        // Non-positive ids, such as the coach (-2) or no opponent (-1 or 0), are never fetched.
        if (opponentId <= 0 || !ended) {
            return;
        }
        List<DefendingChampionStats> stats = ScrambleServices.getUserRemoteService().fetchRivalryStats(getContext(), opponentId);
        // A failed fetch keeps the old rivalry, if any, in the cache.
        if (stats != null) {
            synchronized (this) {
                mRivalries.put(opponentId, new RivalryStats(stats));
            }
        }
    }

    /**
     * The opponent of the player's most recently finished game, 0 if none.
     */
    public long getRecentRematchOpponentId() {
        return ScrambleServices.getGameCenter().getRecentFinishedGameOpponentId();
    }

    // ---- Settings kept with the account ----

    public boolean getPlayingNowOptInSetting() {
        // Read per current user and false until set; with no user the -1 key is used.
        return getPrefs().getBoolean(KEY_PLAYING_NOW_OPT_IN + getCurrentUserId(), false);
    }

    public void updatePlayingNowOptInSetting(boolean optIn, RemoteServiceCallback<Void> callback) {
        // The local setting is committed before the request, so the app shows the new choice
        // whether or not the server call succeeds.
        getPrefs().edit().putBoolean(KEY_PLAYING_NOW_OPT_IN + getCurrentUserId(), optIn).commit();
        // The callback hears no result (Void): the user is sent without parsing one back.
        ScrambleServices.getRemoteServiceManager().request(getContext(), "PUT", "users/me", getCurrentUserSafe().toJson(), null, callback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    // ---- Items the player holds ----

    public int getAvailableTokens() {
        return ScrambleServices.getTokenManager().getAvailableTokens();
    }

    public int getTicketBalance() {
        return ScrambleServices.getTicketManager().getTicketBalance();
    }

    public boolean hasNoAds() {
        return ScrambleServices.getInventoryCenter().hasNoAds();
    }

    public void refreshTokenCountFromServer(WFCallback<Integer> callback, ThreadMode threadMode, boolean notifyObservers) {
        ScrambleServices.getTokenManager().refreshTokenCountFromServer(callback, threadMode, notifyObservers);
    }
}
