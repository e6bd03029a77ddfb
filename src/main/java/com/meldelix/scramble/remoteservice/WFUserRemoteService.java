package com.meldelix.scramble.remoteservice;

import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.RequestParameters;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ServiceResponse;
import com.meldelix.scramble.datamodel.DefendingChampionStats;
import com.meldelix.scramble.datamodel.WFInventoryItem;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.datamodel.WFUserStats;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Accounts on the server: sign-up and sign-in (which start the session the other requests use),
 * users, and the signed-in user's inventory.
 */
public class WFUserRemoteService
{
    private static final WFUserRemoteService sInstance = new WFUserRemoteService();

    private static final WFRemoteServiceManager.ResultParser USER_PARSER = new WFRemoteServiceManager.ResultParser() {
        @Override
        public Object parse(JsonObject json) {
            return WFRemoteServiceParser.parseUser(json.getAsJsonObject("user"));
        }
    };

    public static WFUserRemoteService getInstance() {
        return sInstance;
    }

    private static WFRemoteServiceManager manager() {
        return WFRemoteServiceManager.getInstance();
    }

    /** Reads the signed-in user and keeps the session the answer starts. */
    private static WFRemoteServiceManager.ResultParser sessionParser(final Context context) {
        return new WFRemoteServiceManager.ResultParser() {
            @Override
            public Object parse(JsonObject json) {
                WFUser user = WFRemoteServiceParser.parseUser(json.getAsJsonObject("user"));
                String token = WFRemoteServiceParser.getString(json, "token");
                user.setEncodedAuthentication(token);
                manager().setSession(context, user.getUserId(), token);
                return user;
            }
        };
    }

    /** A new account; UsernameAlreadyExists when the name or the email is taken. */
    public int createUser(Context context, String username, String email, String password, RemoteServiceCallback<WFUser> callback,
            ThreadMode threadMode) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("email", email);
        body.addProperty("password", password);
        return manager().request(context, "POST", "users", body, sessionParser(context), callback, threadMode);
    }

    /** Signs in by email or name; UserNotFound, IncorrectPassword or PasswordNotSet otherwise. */
    public int login(Context context, String emailOrName, String password, RemoteServiceCallback<WFUser> callback, ThreadMode threadMode) {
        JsonObject body = new JsonObject();
        body.addProperty("login", emailOrName);
        body.addProperty("password", password);
        return manager().request(context, "POST", "sessions", body, sessionParser(context), callback, threadMode);
    }

    /**
     * Signs in with another network's token ("facebook", "googleplus", "sso"). Unknown tokens make
     * a new account when createIfMissing, else FacebookUserNotFound / UserNotFound.
     */
    public int loginWithToken(Context context, String network, String token, boolean createIfMissing,
            RemoteServiceCallback<WFUser> callback, ThreadMode threadMode) {
        JsonObject body = new JsonObject();
        body.addProperty("network", network);
        body.addProperty("token", token);
        body.addProperty("create", createIfMissing);
        return manager().request(context, "POST", "sessions/network", body, sessionParser(context), callback, threadMode);
    }

    /** Sends the current user's own fields (name, email, picture, accepted EULA date). */
    @SuppressWarnings("rawtypes")
    public int updateUser(Context context, RemoteServiceCallback callback, ThreadMode threadMode) {
        WFUser user = ScrambleServices.getUserCenter().getCurrentUserSafe();
        return manager().request(context, "PUT", "users/me", user.toJson(), USER_PARSER, callback, threadMode);
    }

    /** Waits for the user; null when the server doesn't answer with one. */
    public WFUser fetchUser(Context context, long userId) {
        ServiceResponse response = manager().send(context, new RequestParameters("GET", "users/" + userId, null));
        return response.isError() ? null : WFRemoteServiceParser.parseUser(response.getResultObject().getAsJsonObject("user"));
    }

    /** Waits for the id of the opponent the server suggests to the player; -1 when it suggests none or doesn't answer. */
    public long fetchSuggestedOpponentId(Context context) {
        ServiceResponse response = manager().send(context, new RequestParameters("GET", "users/suggested", null));
        return response.isError() ? -1L : WFRemoteServiceParser.getLong(response.getResultObject(), "user_id", -1L);
    }

    /** The user's tokens: the count of the inventory item "energy". */
    public int fetchTokenCount(Context context, RemoteServiceCallback<Integer> callback, ThreadMode threadMode) {
        return manager().request(context, "GET", "inventory", null, new WFRemoteServiceManager.ResultParser() {
            @Override
            public Object parse(JsonObject json) {
                for (WFInventoryItem item : WFRemoteServiceParser.parseInventory(json)) {
                    if ("energy".equals(item.getKey())) {
                        return item.getCount();
                    }
                }
                return 0;
            }
        }, callback, threadMode);
    }

    /** Waits for the user's lifetime statistics; null when the server doesn't answer with them. */
    public WFUserStats fetchUserStats(Context context, long userId) {
        ServiceResponse response = manager().send(context, new RequestParameters("GET", "users/" + userId + "/stats", null));
        if (response.isError()) {
            return null;
        }
        JsonObject json = response.getResultObject().getAsJsonObject("stats");
        WFUserStats stats = new WFUserStats();
        stats.mPlayerId = WFRemoteServiceParser.getLong(json, "user_id", userId);
        stats.mWins = (int) WFRemoteServiceParser.getLong(json, "wins", 0L);
        stats.mGameScoreCount = (int) WFRemoteServiceParser.getLong(json, "game_score_count", 0L);
        stats.mTotalGameScore = (int) WFRemoteServiceParser.getLong(json, "total_game_score", 0L);
        stats.mHsgScore = (int) WFRemoteServiceParser.getLong(json, "hsg_score", 0L);
        stats.mWinningStreak = (int) WFRemoteServiceParser.getLong(json, "winning_streak", 0L);
        stats.mCurrentWinningStreak = (int) WFRemoteServiceParser.getLong(json, "current_winning_streak", 0L);
        stats.mLongestWord = WFRemoteServiceParser.getString(json, "longest_word");
        stats.mHighestScoringWord = WFRemoteServiceParser.getString(json, "highest_scoring_word");
        stats.mHighestScoringWordPoints = (int) WFRemoteServiceParser.getLong(json, "highest_scoring_word_points", 0L);
        stats.mSpeed = json.has("speed") ? json.get("speed").getAsDouble() : 0;
        stats.mFastestSpeed = json.has("fastest_speed") ? json.get("fastest_speed").getAsDouble() : 0;
        long createdAt = WFRemoteServiceParser.getLong(json, "created_at", 0L);
        stats.mCreatedAt = createdAt > 0L ? new Date(createdAt) : null;
        return stats;
    }

    /**
     * Waits for the winning streaks of the signed-in user and the opponent after each game they
     * finished together, newest first; null when the server doesn't answer.
     */
    public List<DefendingChampionStats> fetchRivalryStats(Context context, long opponentId) {
        ServiceResponse response = manager().send(context, new RequestParameters("GET", "users/" + opponentId + "/rivalry", null));
        if (response.isError()) {
            return null;
        }
        List<DefendingChampionStats> records = new ArrayList<DefendingChampionStats>();
        for (JsonElement element : response.getResultObject().getAsJsonArray("rivalry")) {
            JsonObject json = element.getAsJsonObject();
            records.add(new DefendingChampionStats(WFRemoteServiceParser.getLong(json, "game_id", -1L),
                    WFRemoteServiceParser.getLong(json, "current_user_id", -1L), (int) WFRemoteServiceParser.getLong(json, "current_user_streak", 0L),
                    WFRemoteServiceParser.getLong(json, "opponent_user_id", -1L), (int) WFRemoteServiceParser.getLong(json, "opponent_user_streak", 0L)));
        }
        return records;
    }

    private List<WFUser> fetchUsers(Context context, String path) {
        ServiceResponse response = manager().send(context, new RequestParameters("GET", path, null));
        if (response.isError()) {
            return null;
        }
        List<WFUser> users = new ArrayList<WFUser>();
        for (JsonElement user : response.getResultObject().getAsJsonArray("users")) {
            users.add(WFUser.fromJson(user.getAsJsonObject()));
        }
        return users;
    }

    /** Waits for the users whose name starts with the prefix; null on failure. */
    public List<WFUser> searchUsers(Context context, String namePrefix) {
        try {
            return fetchUsers(context, "users/search?q=" + URLEncoder.encode(namePrefix, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the friends of the user; null on failure. */
    public List<WFUser> fetchFriends(Context context, long userId) {
        return fetchUsers(context, "users/" + userId + "/friends");
    }

    public int addFriend(Context context, long friendId, RemoteServiceCallback<Void> callback, ThreadMode threadMode) {
        return manager().request(context, "POST", "users/" + friendId + "/friend", new JsonObject(), null, callback, threadMode);
    }

    /** The blocked user can no longer invite or be matched with the signed-in user. */
    public int blockUser(Context context, long userId, String reason, RemoteServiceCallback<Void> callback, ThreadMode threadMode) {
        JsonObject body = new JsonObject();
        body.addProperty("reason", reason);
        return manager().request(context, "POST", "users/" + userId + "/block", body, null, callback, threadMode);
    }

    /** Uploads the signed-in user's picture (JPEG or PNG bytes); the result is its new image URL. */
    public int uploadProfilePhoto(Context context, byte[] image, RemoteServiceCallback<String> callback, ThreadMode threadMode) {
        JsonObject body = new JsonObject();
        body.addProperty("image", Base64.encodeToString(image, Base64.NO_WRAP));
        return manager().request(context, "POST", "users/me/photo", body, new WFRemoteServiceManager.ResultParser() {
            @Override
            public Object parse(JsonObject json) {
                return WFRemoteServiceParser.getString(json, "image_url");
            }
        }, callback, threadMode);
    }
}
