/*
 * Keeps leaderboard state for the current user in two places: per-user preferences hold each
 * board's saved rank and each daily challenge's best score, while an in-memory map holds fetched
 * boards by fetch key. parseLeaderboardResponse turns server JSON into a WFLeaderboardResult and
 * can save the rank, which the static getters read back. uploadDailyChallengeScoreIfNecessary
 * raises the stored best before submitting it to three boards. getDailyChallengeRowData either
 * replays a kept result or runs a background command, and it answers every call by posting a
 * DailyChallengeRowDataEvent.
 */
package com.meldelix.scramble.appmodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallenge;
import com.meldelix.scramble.datamodel.WFLeaderboardResult;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.scramble.remoteservice.tasks.WFGetLeaderboardRemoteServiceCommand;
import com.meldelix.scramble.remoteservice.tasks.WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType;

import java.util.HashMap;
import java.util.Map;

/**
 * Leaderboards: reads the server's answers, remembers the current user's rank on each board and
 * their daily-challenge high scores (preferences "Leaderboards"), and sends new daily-challenge
 * scores to the board "daily_challenge_<id>".
 */
public class WFLeaderboardCenter {
    private static final String PREFS_NAME = "Leaderboards";
    private static final String KEY_RANK = "rank_";
    private static final String KEY_DC_HIGH_SCORE = "dc_high_score_";
    /**
     * Passed to the remote command as the number of rows asked for on each board fetch.
     */
    private static final int ROW_LIMIT = 50;

    /**
     * Results are keyed by the caller's fetch key, not by board name, and every access
     * synchronizes on the map itself.
     */
    private final Map<String, WFLeaderboardResult> mResults = new HashMap<String, WFLeaderboardResult>();

    private static SharedPreferences getPrefs(Context context) {
        // The user id is appended to the file name, so each user keeps separate ranks and best
        // scores; for example, user 42 reads "Leaderboards42".
        return context.getSharedPreferences(PREFS_NAME + ScrambleServices.getUserCenter().getCurrentUserId(), Context.MODE_PRIVATE);
    }

    public static String getDailyChallengeLeaderboardName(int dailyChallengeId) {
        return "daily_challenge_" + dailyChallengeId;
    }

    /**
     * Reads {"leaderboard":{"name":N,"rows":[{"user_id","score","rank"},...]}}. With saveRank, the
     * current user's 0-based rank on the board is remembered (-1 when not on it).
     */
    public static WFLeaderboardResult parseLeaderboardResponse(JsonObject json, String leaderboardName, boolean saveRank) {
        WFLeaderboardResult result = new WFLeaderboardResult(leaderboardName);
        JsonObject board = JsonUtils.getJsonObject(json, "leaderboard");
        JsonArray rows = board != null ? JsonUtils.getJsonArray(board, "rows") : null;
        long currentUserId = ScrambleServices.getUserCenter().getCurrentUserId();
        // Stays -1 when the leaderboard or its rows are missing, or when the user is not listed,
        // and that -1 is what gets saved.
        int rank = -1;
        if (rows != null) {
            for (JsonElement element : rows) {
                JsonObject row = element.getAsJsonObject();
                long userId = JsonUtils.getLong(row, "user_id", -1L);
                // Only the first row matching the current user sets the rank.
                if (userId == currentUserId && rank == -1) {
                    // With no "rank" field, the row's 1-based position is used instead. For
                    // example, a third row has two ids already added, so the default is 3 and the
                    // rank becomes 2; a server rank of 1 becomes 0.
                    rank = JsonUtils.getInt(row, "rank", result.mUserIds.size() + 1) - 1;
                }
                // User ids and scores are kept index-aligned, one entry per row; a row without
                // user_id gets -1 and a row without score gets 0.
                result.mUserIds.add(userId);
                result.mScores.add(JsonUtils.getLong(row, "score", 0L));
            }
        }
        if (saveRank) {
            getPrefs(ScrambleApplication.getInstance()).edit().putInt(KEY_RANK + leaderboardName, rank).commit();
        }
        return result;
    }

    public static int getCurrentUserRank(Context context, String leaderboardName) {
        return getPrefs(context).getInt(KEY_RANK + leaderboardName, -1);
    }

    public static long getDailyChallengeCurrentUserHighScore(Context context, int dailyChallengeId) {
        return getPrefs(context).getLong(KEY_DC_HIGH_SCORE + dailyChallengeId, 0L);
    }

    /**
     * Sends the score when it beats the player's best for the challenge.
     */
    public void uploadDailyChallengeScoreIfNecessary(Context context, DailyChallenge challenge, long score) {
        // The score must be strictly greater than the stored best, which defaults to 0. A score
        // equal to the best, or any score of 0 or less, is never sent.
        if (challenge == null || score <= getDailyChallengeCurrentUserHighScore(context, challenge.getId())) {
            return;
        }
        // The new best is stored before the submissions, whose callback is null, so a later call
        // with the same score returns early whatever the submissions' outcome.
        getPrefs(context).edit().putLong(KEY_DC_HIGH_SCORE + challenge.getId(), score).commit();
        // The challenge's own board, and the day's and week's boards the challenge leaderboard shows.
        for (String name : new String[] {getDailyChallengeLeaderboardName(challenge.getId()), "daily7---DailyChallenge", "weekly---DailyChallenge"}) {
            ScrambleServices.getRemoteServiceManager().submitLeaderboardScore(context, name, score, null, ThreadMode.BackgroundThread);
        }
    }

    /**
     * Reads the player's place on the challenge's board (and so their rank) from the server.
     */
    public void refreshDailyChallengeCurrentUserHighScore(Context context, DailyChallenge challenge) {
        if (challenge == null) {
            return;
        }
        // The board name serves both as the name to fetch and as the fetch key, with offset "0"
        // meaning the current period. Forcing the fetch bypasses any result already kept.
        getDailyChallengeRowData(context, getDailyChallengeLeaderboardName(challenge.getId()), "0", true,
                getDailyChallengeLeaderboardName(challenge.getId()));
    }

    /**
     * Fetches the board (periodOffset periods back) into the result kept under fetchKey; a kept
     * result is reused unless forced.
     */
    public void getDailyChallengeRowData(Context context, final String leaderboardName, String periodOffset, boolean force,
            final String fetchKey) {
        synchronized (mResults) {
            if (!force && mResults.containsKey(fetchKey)) {
                // A kept result is posted at once on the caller's thread, with no server request.
                EventBus.getDefault().post(new DailyChallengeRowDataEvent(fetchKey, mResults.get(fetchKey)));
                return;
            }
        }
        // For example, "daily_challenge_7" with offset "1" fetches "daily_challenge_7_1", while a
        // null or "0" offset fetches the plain name.
        String name = periodOffset == null || "0".equals(periodOffset) ? leaderboardName : leaderboardName + "_" + periodOffset;
        new WFGetLeaderboardRemoteServiceCommand(context, name, WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType.Global,
                null, ROW_LIMIT, ScrambleServices.getTimeService().getCurrentTimeWithOffset(), new RemoteServiceCallback<WFLeaderboardResult>() {
                    @Override
                    public void onComplete(int requestId, WFLeaderboardResult result) {
                        synchronized (mResults) {
                            // Replaces any earlier result kept under the same key.
                            mResults.put(fetchKey, result);
                        }
                        EventBus.getDefault().post(new DailyChallengeRowDataEvent(fetchKey, result));
                    }

                    @Override
                    public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
                        // A failure posts a null result but leaves any earlier kept result for
                        // this key in the map.
                        EventBus.getDefault().post(new DailyChallengeRowDataEvent(fetchKey, null));
                    }

                    @Override
                    public void onPostExecute(int requestId, int minClientVersion, int serverVersion, boolean dbResetRequested,
                            boolean gameDbResetRequested, WFLeaderboardResult result) {
                    }
                }).execute(ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Posted when a daily challenge board asked for by getDailyChallengeRowData is ready under its
     * fetch key (a null result when the fetch failed).
     */
    public static class DailyChallengeRowDataEvent {
        public final String mFetchKey;
        public final WFLeaderboardResult mResult;

        public DailyChallengeRowDataEvent(String fetchKey, WFLeaderboardResult result) {
            mFetchKey = fetchKey;
            mResult = result;
        }
    }
}
