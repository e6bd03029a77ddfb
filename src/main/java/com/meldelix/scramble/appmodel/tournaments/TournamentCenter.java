/*
 * Tracks the player's one live tournament and their tournament level. joinTable asks the
 * tournament server for a seat, and pollUntilBegun then fetches the bracket once a heart beat
 * until round 0 starts. Each server answer, from polls and from sendPlayerUpdate, goes through
 * applyTournament, which rebuilds the player cache and match grid under the object's lock and
 * posts events outside it. setGameState moves the player through a round's states and builds a
 * solo game for the board. exitTournament clears local state before telling the server. Level
 * comes from a config experience curve plus per-user preferences, with an optional ghosted
 * override; a separate heart beat calls registered listeners every second while any are
 * registered.
 */
package com.meldelix.scramble.appmodel.tournaments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.GameDataHome;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.datamodel.GameData;
import com.meldelix.scramble.datamodel.GameData$GameType;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.events.tournaments.TournamentJoinedEvent;
import com.meldelix.scramble.events.tournaments.TournamentMatchFinishedEvent;
import com.meldelix.scramble.events.tournaments.TournamentMatchUpdatedEvent;
import com.meldelix.scramble.events.tournaments.TournamentRoundCompleteEvent;
import com.meldelix.scramble.events.tournaments.TournamentRoundUpdatedEvent;
import com.meldelix.scramble.events.tournaments.TournamentServerInactiveEvent;
import com.meldelix.scramble.events.tournaments.TournamentStateChangedEvent;
import com.meldelix.scramble.game.BoostType;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.scramble.remoteservice.WFRemoteServiceManager;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tournaments: brackets of eight players over three rounds, run live by a tournament server. The
 * tables on offer come with the config ("tournament_tables", see TournamentTable); the player's
 * tournament level follows their experience (config "tournament_level_experience", the experience
 * each level starts at). A tournament exists here only once the tournament server has placed the
 * player in one.
 */
public class TournamentCenter {
    private static final String PREFS_NAME = "Tournaments";
    private static final String KEY_EXPERIENCE = "experience";
    private static final String KEY_AUTO_START_TABLE = "auto_start_table";
    /**
     * Used when the config has no usable curve: level 1 starts at 0, level 2 at 100, level 8 at
     * 8000.
     */
    private static final long[] DEFAULT_LEVEL_EXPERIENCE = {0L, 100L, 250L, 500L, 1000L, 2000L, 4000L, 8000L};
    /**
     * Indexed by round 0..2; getRoundIdentifier shows any other number as its digits.
     */
    private static final String[] ROUND_IDENTIFIERS = {"quarterfinal", "semifinal", "final"};
    /**
     * Serves both as the wait between bracket polls and as the listener heart beat period.
     */
    private static final long HEART_BEAT_MILLIS = 1000L;

    /**
     * Players by user id from the brackets received. Entries are overwritten but nothing here
     * removes them, so players from earlier tournaments stay.
     */
    private final Map<Long, TournamentPlayer> mPlayerCache = new HashMap<Long, TournamentPlayer>();
    /**
     * Listeners grouped by tournament id; removeHeartBeatListener drops a group once it is empty.
     */
    private final Map<Long, List<TournamentManager.TournamentHeartBeatListener>> mHeartBeatListeners = new HashMap<Long, List<TournamentManager.TournamentHeartBeatListener>>();
    /** Whether a heart beat is posted; guarded by mHeartBeatListeners. */
    private boolean mHeartBeatScheduled;
    /**
     * -1 until setCurrentPlayerCount is called.
     */
    private long mCurrentPlayerCount = -1L;
    /**
     * A ghost counts as set only when the level is above 0 and the experience is 0 or more.
     */
    private long mGhostedLevel = -1L;
    private long mGhostedExperience = -1L;
    /** Whose level and experience are ghosted: another user signed in sees their own. */
    private long mGhostedUserId = -1L;
    /**
     * The config string the tables were last parsed from, so getTournamentTables parses again only
     * when it changes.
     */
    private String mParsedTables;
    private List<TournamentTable> mTables = new ArrayList<TournamentTable>();

    private SharedPreferences getPrefs() {
        // The file name carries the current user id, so each user on the device has their own
        // experience and auto-start table.
        return ScrambleApplication.getInstance().getSharedPreferences(
                PREFS_NAME + ScrambleServices.getUserCenter().getCurrentUserId(), Context.MODE_PRIVATE);
    }

    // ---- Tables ----

    public synchronized List<TournamentTable> getTournamentTables() {
        String json = WFAppConfig.getString("tournament_tables", null);
        // Reparses when the config string differs from the one last parsed, including a change to
        // or from null; otherwise the cached list is reused.
        if (json == null ? mParsedTables != null : !json.equals(mParsedTables)) {
            List<TournamentTable> tables = new ArrayList<TournamentTable>();
            if (json != null) {
                try {
                    // Wraps the config's bare JSON array in an object so parseObject can read it.
                    for (JsonElement element : JsonUtils.parseObject("{\"t\":" + json + "}").getAsJsonArray("t")) {
                        tables.add(new TournamentTable(element.getAsJsonObject()));
                    }
                } catch (Exception e) {
                    // A parse failure leaves no tables rather than a partial list. The string is
                    // still remembered, so it is not parsed again on each call.
                    tables.clear();
                }
            }
            mTables = tables;
            mParsedTables = json;
        }
        // Returns a copy, so callers cannot change the cache.
        return new ArrayList<TournamentTable>(mTables);
    }

    /**
     * The table that opens at exactly this level, null if none does.
     */
    public TournamentTable getUnlockedTableForLevel(long level) {
        for (TournamentTable table : getTournamentTables()) {
            // A level of 0 or below never matches, even when a table unlocks at 0.
            if (table.mUnlockAtLevel == level && level > 0) {
                return table;
            }
        }
        return null;
    }

    public void setAutoStartTableId(String tableId) {
        getPrefs().edit().putString(KEY_AUTO_START_TABLE, tableId).commit();
    }

    /** The table to start next (play again), once; null when none. */
    public String takeAutoStartTableId() {
        String tableId = getPrefs().getString(KEY_AUTO_START_TABLE, null);
        // Removed right after reading, so a second call returns null until setAutoStartTableId
        // runs again.
        getPrefs().edit().remove(KEY_AUTO_START_TABLE).commit();
        return tableId;
    }

    public static String getRoundIdentifier(int round) {
        // For example, 1 gives "semifinal" and 5 gives "5".
        return round >= 0 && round < ROUND_IDENTIFIERS.length ? ROUND_IDENTIFIERS[round] : String.valueOf(round);
    }

    // ---- Level and experience ----

    private long[] getLevelExperience() {
        String json = WFAppConfig.getString("tournament_level_experience", null);
        if (json != null) {
            try {
                List<Long> values = new ArrayList<Long>();
                // Same wrapping as the tables: the config's bare array becomes the "l" member.
                for (JsonElement element : JsonUtils.parseObject("{\"l\":" + json + "}").getAsJsonArray("l")) {
                    values.add(element.getAsLong());
                }
                long[] result = new long[values.size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = values.get(i);
                }
                // An empty array falls back to the default curve, just as a parse failure does.
                if (result.length > 0) {
                    return result;
                }
            } catch (Exception e) {
                // Falls back to the default curve
            }
        }
        return DEFAULT_LEVEL_EXPERIENCE;
    }

    /**
     * The experience level (1-based) starts at; past the curve each level needs as much again as
     * the last step.
     */
    public long getLevelBaseExperience(long level) {
        long[] curve = getLevelExperience();
        // Level 1 and all lower levels start at the curve's first value.
        if (level <= 1) {
            return curve[0];
        }
        if (level <= curve.length) {
            return curve[(int) level - 1];
        }
        // Beyond the curve, levels keep the last step. With the default curve the step is 8000 -
        // 4000 = 4000, so level 10 starts at 8000 + 4000 * 2 = 16000. A one-entry curve steps by
        // 100.
        long last = curve[curve.length - 1];
        long step = curve.length > 1 ? last - curve[curve.length - 2] : 100L;
        return last + step * (level - curve.length);
    }

    public long getLevelRequredExperience(long level) {
        // Default curve, level 3: 500 - 250 = 250 experience to reach level 4.
        return getLevelBaseExperience(level + 1) - getLevelBaseExperience(level);
    }

    public synchronized long getAdjustedExperience() {
        // The ghost applies only while the user who set it is signed in; otherwise the stored
        // experience is read.
        return mGhostedExperience >= 0 && mGhostedUserId == ScrambleServices.getUserCenter().getCurrentUserId()
                ? mGhostedExperience : getPrefs().getLong(KEY_EXPERIENCE, 0L);
    }

    public synchronized long getAdjustedLevel() {
        if (mGhostedLevel > 0 && mGhostedUserId == ScrambleServices.getUserCenter().getCurrentUserId()) {
            return mGhostedLevel;
        }
        long experience = getAdjustedExperience();
        // Counts up from 1 while the next level's base is reached. With 600 experience and the
        // default curve, the bases 100, 250 and 500 pass and 1000 does not, so the level is 4.
        long level = 1;
        while (getLevelBaseExperience(level + 1) <= experience) {
            level++;
        }
        return level;
    }

    /**
     * The level shown for a user: the current user's own, else what tournaments last said.
     */
    public long getAdjustedLevel(WFUser user) {
        if (user == null) {
            return 0L;
        }
        if (user.getUserId() == ScrambleServices.getUserCenter().getCurrentUserId()) {
            return getAdjustedLevel();
        }
        // Other users come from the player cache filled by applyTournament. An unknown user shows
        // level 1; a null user gets 0 above.
        TournamentPlayer player = user instanceof TournamentPlayer ? (TournamentPlayer) user : getCachedTournamentPlayer(user.getUserId());
        return player != null ? player.getLevel() : 1L;
    }

    /**
     * Shows a level and experience won in a tournament before the server has counted them.
     */
    public synchronized void setLevelExperienceGhosted(long level, long experience) {
        mGhostedLevel = level;
        mGhostedExperience = experience;
        mGhostedUserId = ScrambleServices.getUserCenter().getCurrentUserId();
        // The experience is also stored, so it stays after the ghost stops applying to another
        // signed-in user.
        getPrefs().edit().putLong(KEY_EXPERIENCE, experience).commit();
    }

    /**
     * Experience for the tournament: per round won, the configured amount.
     */
    public long calculateExperienceGained(long tournamentId, WFUser user, long experienceFrom) {
        if (user == null) {
            return 0L;
        }
        // Counts the rounds won in the current bracket: two wins at the default 50 give 100.
        long perWin = WFAppConfig.getLong("tournament_experience_per_win", 50L);
        return perWin * getNumberOfWinsForPlayer(tournamentId, user);
    }

    public List<StorePackage> getLevelRewardPackages(long level) {
        return ScrambleServices.getRewardCenter().getLevelRewardPackages(level);
    }

    // ---- Players ----

    public synchronized TournamentPlayer getCachedTournamentPlayer(long userId) {
        return mPlayerCache.get(userId);
    }

    public synchronized TournamentPlayer getPlayer(long tournamentId, long userId) {
        // Looks up by user id alone; the tournament id plays no part.
        return mPlayerCache.get(userId);
    }

    public TournamentPlayer getCurrentPlayer(long tournamentId) {
        return getPlayer(tournamentId, ScrambleServices.getUserCenter().getCurrentUserId());
    }

    public synchronized void setCurrentPlayerCount(long count) {
        mCurrentPlayerCount = count;
    }

    public synchronized long getCurrentPlayerCount() {
        return mCurrentPlayerCount;
    }

    public TournamentBotStats getBotStats(long tournamentId) {
        // Built fresh from config on each call, with every value defaulting to 0.
        return new TournamentBotStats(WFAppConfig.getInt("tournament_bot_words_per_round", 0),
                WFAppConfig.getInt("tournament_bot_points_per_word", 0), WFAppConfig.getInt("tournament_bot_points_per_round", 0));
    }

    // ---- The tournament being played ----
    // The tournament server places the player in a tournament (joinTable) and answers each move
    // with the whole bracket; what changed is told to the screens as events. Game states: 1 the
    // round is ready (bracket, then versus), 2 boost selection, 3 on the board, 4 waiting on the
    // other players.

    private long mTournamentId = -1L;
    /**
     * Null when no tournament is held; checked before leaderboard submission.
     */
    private TournamentTable mTable;
    /**
     * Index 0..2 of the latest round in which the player has a match, or -1 before the bracket
     * begins.
     */
    private int mRound;
    private boolean mInProgress;
    private byte mGameState;
    /**
     * One row per round. applyTournament sizes each row to the number of matches the server sends.
     */
    private TournamentMatch[][] mMatches = new TournamentMatch[3][];
    private List<BoostType> mBoosts = new ArrayList<BoostType>();
    private WFGame mRoundGame;
    /**
     * Wall-clock time in ms at which the boost-selection pause ends, set by startPauseTimer.
     */
    private long mPauseEndMillis;

    private final WFRemoteServiceManager.ResultParser mTournamentParser = new WFRemoteServiceManager.ResultParser() {
        @Override
        public Object parse(JsonObject json) {
            // Every tournament request passes its callback the answer's "tournament" object.
            return json.getAsJsonObject("tournament");
        }
    };

    /**
     * Asks the tournament server for a seat at the table; onJoined runs once the player is in. The
     * bracket begins once the server has filled its seats (until then its round is -1).
     */
    public void joinTable(final TournamentTable table, final Runnable onJoined) {
        JsonObject body = new JsonObject();
        body.addProperty("table_id", table.mId);
        ScrambleServices.getRemoteServiceManager().request(ScrambleApplication.getInstance(), "POST", "tournaments", body, mTournamentParser,
                new TournamentCallback() {
                    @Override
                    public void onComplete(int requestId, JsonObject tournament) {
                        // All per-tournament state is reset under the lock before applyTournament
                        // runs, because its id check needs mTournamentId set first.
                        synchronized (TournamentCenter.this) {
                            mTournamentId = tournament.get("id").getAsLong();
                            mTable = table;
                            // A round of -1 makes the first round reached count as the bracket's
                            // start, so applyTournament posts the state event rather than a
                            // round-complete event.
                            mRound = -1;
                            mMatches = new TournamentMatch[3][];
                            mBoosts = new ArrayList<BoostType>();
                            mGameState = 1;
                        }
                        applyTournament(tournament);
                        EventBus.getDefault().post(new TournamentJoinedEvent());
                        onJoined.run();
                        // Polling stops at once if this first answer already has the bracket
                        // begun.
                        pollUntilBegun(tournament.get("id").getAsLong());
                    }
                }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /** Until the bracket begins, the tournament server is asked for it once a heart beat. */
    private void pollUntilBegun(final long tournamentId) {
        // Stops when the player has left or joined another tournament, or once the round is 0 or
        // more.
        if (tournamentId != getCurrentTournamentId() || hasTournamentBegun(tournamentId)) {
            return;
        }
        ScrambleServices.getRemoteServiceManager().request(ScrambleApplication.getInstance(), "GET", "tournaments/" + tournamentId, null, mTournamentParser,
                new TournamentCallback() {
                    @Override
                    public void onComplete(int requestId, JsonObject tournament) {
                        applyTournament(tournament);
                        pollUntilBegun(tournamentId);
                    }

                    @Override
                    public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
                        super.onError(requestId, errorCode, errorMessage);
                        // An error still keeps polling, after the base callback has posted the
                        // server-inactive event.
                        pollUntilBegun(tournamentId);
                    }
                }, ThreadMode.BackgroundThreadCallbackToUI, HEART_BEAT_MILLIS);
    }

    /**
     * Takes in the bracket the server sent: finished matches, then a finished round (the next one
     * ready, or the player out), are told as events; the bracket's start as the state event.
     */
    void applyTournament(JsonObject tournament) {
        List<TournamentMatch> finished = new ArrayList<TournamentMatch>();
        // The server's round; 3 or more means the tournament has ended (see mInProgress below).
        int serverRound = tournament.get("round").getAsInt();
        int previousRound;
        boolean previousAlive;
        synchronized (this) {
            // Answers for a tournament the player has left or replaced are dropped.
            if (tournament.get("id").getAsLong() != mTournamentId) {
                return;
            }
            previousRound = mRound;
            // Captured before the grid changes, so the events below can compare before and after.
            previousAlive = isCurrentPlayerAlive(mTournamentId);
            long currentUserId = ScrambleServices.getUserCenter().getCurrentUserId();
            for (JsonElement element : tournament.getAsJsonArray("players")) {
                JsonObject json = element.getAsJsonObject();
                long userId = json.get("id").getAsLong();
                // The current user keeps their full user object; other players are built from the
                // id and name sent.
                WFUser user = userId == currentUserId ? ScrambleServices.getUserCenter().getCurrentUserSafe() : null;
                TournamentPlayer player = new TournamentPlayer(user != null ? user : new WFUser(userId, JsonUtils.getString(json, "name", null)));
                player.mIsBot = JsonUtils.optBoolean(json, "bot", false);
                if (userId == currentUserId) {
                    // The player's own level comes from local experience, not from the server.
                    player.mLevel = getAdjustedLevel();
                }
                TournamentPlayer cached = mPlayerCache.get(userId);
                // When this answer has no stats for a player, the ones cached from an earlier
                // answer are kept.
                if (json.has("stats")) {
                    player.mTableStats = json.getAsJsonObject("stats");
                } else if (cached != null) {
                    player.mTableStats = cached.mTableStats;
                }
                mPlayerCache.put(userId, player);
            }
            JsonArray rounds = tournament.getAsJsonArray("rounds");
            for (int round = 0; round < 3; round++) {
                JsonArray matches = rounds.get(round).getAsJsonArray();
                // A row is rebuilt only when its size changes. Existing match objects, and with
                // them their completeness, survive between answers.
                if (mMatches[round] == null || mMatches[round].length != matches.size()) {
                    mMatches[round] = new TournamentMatch[matches.size()];
                }
                for (int i = 0; i < matches.size(); i++) {
                    JsonObject json = matches.get(i).getAsJsonObject();
                    TournamentMatch match = mMatches[round][i];
                    if (match == null) {
                        match = new TournamentMatch();
                        match.mTournamentId = mTournamentId;
                        match.mRound = round;
                        mMatches[round][i] = match;
                    }
                    // Only a change from incomplete to complete is reported, so each match
                    // finishes once.
                    boolean wasComplete = match.isMatchComplete();
                    match.mPlayerOne = mPlayerCache.get(json.get("player_one").getAsLong());
                    match.mPlayerTwo = mPlayerCache.get(json.get("player_two").getAsLong());
                    match.mPlayerOneScore = json.get("player_one_score").getAsInt();
                    match.mPlayerTwoScore = json.get("player_two_score").getAsInt();
                    match.mPlayerOneWordCount = json.get("player_one_words").getAsInt();
                    match.mPlayerTwoWordCount = json.get("player_two_words").getAsInt();
                    if (!wasComplete && match.isMatchComplete()) {
                        finished.add(match);
                    }
                }
                // mRound ends at the highest round, up to the server's round, in which the current
                // user has a match. For example, server round 1 with matches in rounds 0 and 1
                // gives 1.
                if (round <= serverRound && getMatchForCurrentUser(mTournamentId, round) != null) {
                    mRound = round;
                }
            }
            // mInProgress stays true while the server's round is below 3.
            mInProgress = serverRound < 3;
        }
        // Events are posted after the lock is released.
        for (TournamentMatch match : finished) {
            EventBus.getDefault().post(new TournamentMatchUpdatedEvent(match));
            EventBus.getDefault().post(new TournamentMatchFinishedEvent(match));
        }
        for (int round = 0; round < 3; round++) {
            EventBus.getDefault().post(new TournamentRoundUpdatedEvent(round));
        }
        // Reaching a new round while alive resets the state to 1. The first round reached gets the
        // full state event; later ones get a round-complete event for the round before.
        if (mRound > previousRound && isCurrentPlayerAlive(mTournamentId)) {
            synchronized (this) {
                mGameState = 1;
            }
            EventBus.getDefault().post(previousRound < 0 ? getCurrentStateEvent(mTournamentId) : new TournamentRoundCompleteEvent(previousRound));
        } else if (previousAlive && !isCurrentPlayerAlive(mTournamentId)) {
            // The player was just knocked out: state 0, which setGameState posts as a state event.
            setGameState(mTournamentId, (byte) 0, null);
        }
        // When the player goes from in to out, or is in as the tournament ends, the rounds won are
        // submitted to the table's board for each time range.
        if (previousAlive && (!mInProgress || !isCurrentPlayerAlive(mTournamentId)) && mTable != null) {
            // the tournament is over for the player: the rounds won go to the table's boards
            for (TournamentsLeaderboardManager$TournamentsLeaderboardTimeRange range : TournamentsLeaderboardManager$TournamentsLeaderboardTimeRange.values()) {
                ScrambleServices.getRemoteServiceManager().submitLeaderboardScore(ScrambleApplication.getInstance(),
                        ScrambleServices.getTournamentsLeaderboardManager().getTournamentLeaderboardName(mTable.mName, range),
                        getNumberOfWinsForPlayer(mTournamentId, ScrambleServices.getUserCenter().getCurrentUserSafe()), null, ThreadMode.BackgroundThread);
            }
        }
    }

    /** Hears the tournament server's answer; a failure means it is out of reach. */
    private abstract class TournamentCallback extends RemoteServiceCallback<JsonObject> {
        /**
         * Set by sendPlayerUpdate, so the inactive event tells a failed move apart from other
         * failures.
         */
        protected boolean mSendMoveFailure;

        @Override
        public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
            EventBus.getDefault().post(new TournamentServerInactiveEvent(mSendMoveFailure));
        }

        /**
         * Left empty; each subclass handles the answer in onComplete.
         */
        @Override
        public void onPostExecute(int requestId, int minClientVersion, int serverVersion, boolean dbResetRequested,
                boolean gameDbResetRequested, JsonObject result) {
        }
    }

    /** Forgets the tournament being played: it is the user's, who logs out. */
    public synchronized void reset() {
        // Only the id, table and state are cleared. Matches and boosts are replaced at the next
        // joinTable, and the player cache stays.
        mTournamentId = -1L;
        mTable = null;
        mGameState = 0;
    }

    public synchronized long getCurrentTournamentId() {
        return mTournamentId;
    }

    public synchronized boolean isTournamentActive() {
        return mTournamentId >= 0;
    }

    public synchronized boolean isTournamentInProgress() {
        return isTournamentActive() && mInProgress;
    }

    /** The server begins the tournament (round 0) once its bracket is full. */
    public synchronized boolean hasTournamentBegun(long tournamentId) {
        // True only for the current tournament once applyTournament has found the player's match
        // in round 0 or later.
        return tournamentId == mTournamentId && tournamentId >= 0 && mRound >= 0;
    }

    public synchronized TournamentTable getCurrentTable(long tournamentId) {
        return tournamentId == mTournamentId ? mTable : null;
    }

    public synchronized int getCurrentRound(long tournamentId) {
        // Returns the round whatever id is passed.
        return mRound;
    }

    public synchronized TournamentStateChangedEvent getCurrentStateEvent(long tournamentId) {
        if (tournamentId != mTournamentId || tournamentId < 0) {
            return null;
        }
        // Built under the lock, so alive, state, round, boosts and pause are read together.
        TournamentStateChangedEvent event = new TournamentStateChangedEvent(isCurrentPlayerAlive(tournamentId), mGameState, mRound);
        event.mBoosts = new ArrayList<BoostType>(mBoosts);
        event.mPauseTime = getPauseTimeRemaining(tournamentId);
        return event;
    }

    public synchronized byte getGameState(long tournamentId) {
        // Any tournament but the current one reads as state 0.
        return tournamentId == mTournamentId ? mGameState : 0;
    }

    /**
     * Moves the player's round on: boost selection starts the pause; the board gets the round's
     * game made current first. Each change is told as a state event.
     */
    public void setGameState(final long tournamentId, byte gameState, String screen) {
        final TournamentStateChangedEvent event;
        synchronized (this) {
            if (tournamentId != mTournamentId) {
                return;
            }
            mGameState = gameState;
            if (gameState == 2) {
                // Entering boost selection always restarts the pause.
                startPauseTimer(tournamentId, true);
            }
            event = getCurrentStateEvent(tournamentId);
            // This event carries -1 in place of the remaining pause seconds.
            event.mPauseTime = -1;
        }
        // Only state 3 needs a game before its event goes out.
        if (gameState != 3) {
            EventBus.getDefault().post(event);
            return;
        }
        TournamentMatch match = getMatchForCurrentUser(tournamentId, event.mRound);
        // The opponent is whichever player in the current user's match is not them; with no match,
        // the game has no opponent.
        WFUser opponent = match == null ? null
                : match.mPlayerOne.getUserId() == ScrambleServices.getUserCenter().getCurrentUserId() ? match.mPlayerTwo : match.mPlayerOne;
        // One board string is taken from the board service for the round's game.
        String[] boards = ScrambleServices.getBoardService().getRandomGameBoardStrings(1, 16);
        // A solo game timed by config "tournament_round_seconds", 90 by default.
        GameData gameData = GameManager.buildNewGameData(GameData$GameType.SoloMode, WFAppConfig.getInt("tournament_round_seconds", 90), boards);
        Date now = new Date();
        WFGame game = new WFGame(-1, -now.getTime(), now, now, ScrambleServices.getUserCenter().getCurrentUserId(),
                opponent == null ? 0L : opponent.getUserId(), opponent == null ? null : opponent.getShortDisplayName(),
                WFGame$WFGameDisplayState.MOVE_USER, 0, false, null, 0, false, 0L, false, gameData.toJsonString(), null, -1,
                WFGame$WFGameCreationType.TournamentOpponent.name(), 0);
        // The game is saved locally before it is made current.
        new GameDataHome().saveGame(game);
        synchronized (this) {
            // Kept so getGameForCurrentRound can return it while the state is 3.
            mRoundGame = game;
        }
        // The state event goes out only after the game centre has switched games; if that fails,
        // an inactive event goes out instead.
        ScrambleServices.getGameCenter().setCurrentGame(game, new WFCallback<GameManager>() {
            @Override
            public void onComplete(GameManager result) {
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
                EventBus.getDefault().post(new TournamentServerInactiveEvent(false));
            }
        });
    }

    public synchronized TournamentMatch getTournamentMatch(long tournamentId, int round, int index) {
        // Null for another tournament, a round outside 0..2, a row not yet received, or an index
        // out of range.
        if (tournamentId != mTournamentId || round < 0 || round > 2 || mMatches[round] == null || index < 0 || index >= mMatches[round].length) {
            return null;
        }
        return mMatches[round][index];
    }

    public synchronized TournamentMatch getMatchForUser(long tournamentId, int round, WFUser user) {
        // Returns the first match in the round that contains the user, or null for a null user, a
        // round outside 0..2, or a row not yet received.
        for (int i = 0; user != null && round >= 0 && round <= 2 && mMatches[round] != null && i < mMatches[round].length; i++) {
            if (mMatches[round][i].containsUser(user)) {
                return mMatches[round][i];
            }
        }
        return null;
    }

    public TournamentMatch getMatchForCurrentUser(long tournamentId, int round) {
        return getMatchForUser(tournamentId, round, ScrambleServices.getUserCenter().getCurrentUserSafe());
    }

    public TournamentMatch getLastMatchForCurrentUser(long tournamentId) {
        return getMatchForCurrentUser(tournamentId, getCurrentRound(tournamentId));
    }

    /**
     * A player who won the quarterfinal and semifinal and lost the final gets 2.
     */
    public synchronized int getNumberOfWinsForPlayer(long tournamentId, WFUser user) {
        int wins = 0;
        for (int round = 0; round < 3; round++) {
            TournamentMatch match = getMatchForUser(tournamentId, round, user);
            if (match != null && match.isWinner(user)) {
                wins++;
            }
        }
        return wins;
    }

    /** Still in: the player's latest match is not lost. */
    public synchronized boolean isCurrentPlayerAlive(long tournamentId) {
        // Looks only at mRound: the player is alive while that match is unfinished or won. With no
        // match there, as before the bracket begins, the player counts as not alive.
        TournamentMatch match = tournamentId == mTournamentId ? getMatchForCurrentUser(tournamentId, mRound) : null;
        return match != null && (!match.isMatchComplete() || match.isWinner(ScrambleServices.getUserCenter().getCurrentUserSafe()));
    }

    public synchronized WFGame getGameForCurrentRound(long tournamentId) {
        // Ignores the id; null outside state 3.
        return mGameState == 3 ? mRoundGame : null;
    }

    public synchronized void setBoostsForCurrentGame(long tournamentId, List<BoostType> boosts) {
        // Stores a copy; null means no boosts.
        mBoosts = boosts == null ? new ArrayList<BoostType>() : new ArrayList<BoostType>(boosts);
    }

    public synchronized List<BoostType> getBoostsForCurrentGame(long tournamentId) {
        return new ArrayList<BoostType>(mBoosts);
    }

    /** The pause of the boost selection (config "tournament_pause_seconds"). */
    public synchronized void startPauseTimer(long tournamentId, boolean restart) {
        // Without restart, a running pause is kept and only one that has passed starts again.
        if (restart || mPauseEndMillis < System.currentTimeMillis()) {
            // With the default 30 seconds, the end is now plus 30000 ms.
            mPauseEndMillis = System.currentTimeMillis() + WFAppConfig.getInt("tournament_pause_seconds", 30) * 1000L;
        }
    }

    public synchronized int getPauseTimeRemaining(long tournamentId) {
        // Whole seconds, truncated and never below 0: 2500 ms left gives 2.
        return (int) Math.max(0L, (mPauseEndMillis - System.currentTimeMillis()) / 1000L);
    }

    public long getBracketCountdownSecondsRemaining(long tournamentId) {
        // Always 0 here.
        return 0L;
    }

    /**
     * Leaving a tournament (the bracket tells whether it was by resigning, or before it began with
     * the entry fee back); a player still in forfeits the match being played. Before the start the
     * server frees the seat and, asked for a refund, says how many tickets go back. Playing the same
     * table again sets it to start next (setAutoStartTableId) before leaving.
     */
    public void exitTournament(long tournamentId, boolean resigned, boolean refund) {
        synchronized (this) {
            if (tournamentId != mTournamentId || tournamentId < 0) {
                return;
            }
            // Local state is cleared before the request, so later answers for this tournament fail
            // applyTournament's id check.
            mTournamentId = -1L;
            mTable = null;
            mGameState = 0;
        }
        JsonObject body = new JsonObject();
        body.addProperty("refund", refund);
        ScrambleServices.getRemoteServiceManager().request(ScrambleApplication.getInstance(), "POST", "tournaments/" + tournamentId + "/exit",
                body, mTournamentParser, new TournamentCallback() {
                    @Override
                    public void onComplete(int requestId, JsonObject tournament) {
                        // Credits the refund count the server sent, or 0 when the answer has none.
                        ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.EntryFee, JsonUtils.getInt(tournament, "refund", 0));
                    }
                }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * A finished round's score (and the words found on the board) goes to the tournament server;
     * updates during play are not sent.
     */
    public void sendPlayerUpdate(long tournamentId, int totalGameTime, boolean finished, boolean resigned, boolean paused, int score, boolean force) {
        synchronized (this) {
            // Only a finished round is sent; the state then moves to 4, waiting on the other
            // players.
            if (!finished || tournamentId != mTournamentId || tournamentId < 0) {
                return;
            }
            mGameState = 4;
        }
        GameManager manager = ScrambleServices.getGameCenter().getCurrentGameManager();
        JsonObject body = new JsonObject();
        body.addProperty("score", score);
        // Counts the words in the current game's turn move, or 0 without a game manager.
        body.addProperty("words", manager == null ? 0 : manager.getTurnMove().getWordsFound().size());
        TournamentCallback callback = new TournamentCallback() {
            @Override
            public void onComplete(int requestId, JsonObject tournament) {
                applyTournament(tournament);
            }
        };
        // A failure of this request posts the inactive event marked as a failed move.
        callback.mSendMoveFailure = true;
        ScrambleServices.getRemoteServiceManager().request(ScrambleApplication.getInstance(), "POST", "tournaments/" + tournamentId + "/moves",
                body, mTournamentParser, callback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Puts the tournament's own background on the screen; true if it did (none without a
     * tournament).
     */
    public boolean setCustomBackground(long tournamentId, View view, byte screen) {
        return false;
    }

    // ---- Heart beat ----

    public void addHeartBeatListener(long tournamentId, TournamentManager.TournamentHeartBeatListener listener) {
        boolean start;
        synchronized (mHeartBeatListeners) {
            // The flag is checked and set under the lock, so only the call that finds no heart
            // beat scheduled posts one, and at most one runs at a time.
            start = !mHeartBeatScheduled;
            mHeartBeatScheduled = true;
            List<TournamentManager.TournamentHeartBeatListener> listeners = mHeartBeatListeners.get(tournamentId);
            if (listeners == null) {
                listeners = new ArrayList<TournamentManager.TournamentHeartBeatListener>();
                mHeartBeatListeners.put(tournamentId, listeners);
            }
            listeners.add(listener);
        }
        if (start) {
            ThreadUtils.runOnUiThreadDelayed(mHeartBeat, HEART_BEAT_MILLIS);
        }
    }

    public void removeHeartBeatListener(long tournamentId, TournamentManager.TournamentHeartBeatListener listener) {
        synchronized (mHeartBeatListeners) {
            List<TournamentManager.TournamentHeartBeatListener> listeners = mHeartBeatListeners.get(tournamentId);
            if (listeners != null) {
                listeners.remove(listener);
                // Removing the last listener does not cancel the posted heart beat; its next run
                // finds no listeners and stops.
                if (listeners.isEmpty()) {
                    mHeartBeatListeners.remove(tournamentId);
                }
            }
        }
    }

    private final Runnable mHeartBeat = new Runnable() {
        @Override
        public void run() {
            // Listeners are copied under the lock and called outside it, so a listener may add or
            // remove listeners.
            List<TournamentManager.TournamentHeartBeatListener> listeners = new ArrayList<TournamentManager.TournamentHeartBeatListener>();
            synchronized (mHeartBeatListeners) {
                for (List<TournamentManager.TournamentHeartBeatListener> entries : mHeartBeatListeners.values()) {
                    listeners.addAll(entries);
                }
                if (listeners.isEmpty()) {
                    // The flag is cleared in the same lock as the check, so a listener added
                    // afterwards starts a new heart beat.
                    mHeartBeatScheduled = false;
                }
            }
            for (TournamentManager.TournamentHeartBeatListener listener : listeners) {
                listener.tournamentHeartBeat();
            }
            if (!listeners.isEmpty()) {
                // Reschedules itself while there was any listener to call.
                ThreadUtils.runOnUiThreadDelayed(this, HEART_BEAT_MILLIS);
            }
        }
    };
}
