package com.meldelix.scramble.appmodel.tournaments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.repack.json.JsonElement;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.events.tournaments.TournamentStateChangedEvent;
import com.meldelix.scramble.game.BoostType;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.ArrayList;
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
    private static final long[] DEFAULT_LEVEL_EXPERIENCE = {0L, 100L, 250L, 500L, 1000L, 2000L, 4000L, 8000L};
    private static final String[] ROUND_IDENTIFIERS = {"quarterfinal", "semifinal", "final"};
    private static final long HEART_BEAT_MILLIS = 1000L;

    private final Map<Long, TournamentPlayer> mPlayerCache = new HashMap<Long, TournamentPlayer>();
    private final Map<Long, List<TournamentManager.TournamentHeartBeatListener>> mHeartBeatListeners = new HashMap<Long, List<TournamentManager.TournamentHeartBeatListener>>();
    private long mCurrentPlayerCount = -1L;
    private long mGhostedLevel = -1L;
    private long mGhostedExperience = -1L;
    private String mParsedTables;
    private List<TournamentTable> mTables = new ArrayList<TournamentTable>();

    private SharedPreferences getPrefs() {
        return ScrambleApplication.getInstance().getSharedPreferences(
                PREFS_NAME + ScrambleServices.getUserCenter().getCurrentUserId(), Context.MODE_PRIVATE);
    }

    // ---- Tables ----

    public synchronized List<TournamentTable> getTournamentTables() {
        String json = WFAppConfig.getString("tournament_tables", null);
        if (json == null ? mParsedTables != null : !json.equals(mParsedTables)) {
            List<TournamentTable> tables = new ArrayList<TournamentTable>();
            if (json != null) {
                try {
                    for (JsonElement element : JsonUtils.parseObject("{\"t\":" + json + "}").getAsJsonArray("t")) {
                        tables.add(new TournamentTable(element.getAsJsonObject()));
                    }
                } catch (Exception e) {
                    tables.clear();
                }
            }
            mTables = tables;
            mParsedTables = json;
        }
        return new ArrayList<TournamentTable>(mTables);
    }

    /**
     * The table that opens at exactly this level, null if none does.
     */
    public TournamentTable getUnlockedTableForLevel(long level) {
        for (TournamentTable table : getTournamentTables()) {
            if (table.mUnlockAtLevel == level && level > 0) {
                return table;
            }
        }
        return null;
    }

    public void setAutoStartTableId(String tableId) {
        getPrefs().edit().putString(KEY_AUTO_START_TABLE, tableId).commit();
    }

    public static String getRoundIdentifier(int round) {
        return round >= 0 && round < ROUND_IDENTIFIERS.length ? ROUND_IDENTIFIERS[round] : String.valueOf(round);
    }

    // ---- Level and experience ----

    private long[] getLevelExperience() {
        String json = WFAppConfig.getString("tournament_level_experience", null);
        if (json != null) {
            try {
                List<Long> values = new ArrayList<Long>();
                for (JsonElement element : JsonUtils.parseObject("{\"l\":" + json + "}").getAsJsonArray("l")) {
                    values.add(element.getAsLong());
                }
                long[] result = new long[values.size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = values.get(i);
                }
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
        if (level <= 1) {
            return curve[0];
        }
        if (level <= curve.length) {
            return curve[(int) level - 1];
        }
        long last = curve[curve.length - 1];
        long step = curve.length > 1 ? last - curve[curve.length - 2] : 100L;
        return last + step * (level - curve.length);
    }

    public long getLevelRequredExperience(long level) {
        return getLevelBaseExperience(level + 1) - getLevelBaseExperience(level);
    }

    public synchronized long getAdjustedExperience() {
        return mGhostedExperience >= 0 ? mGhostedExperience : getPrefs().getLong(KEY_EXPERIENCE, 0L);
    }

    public synchronized long getAdjustedLevel() {
        if (mGhostedLevel > 0) {
            return mGhostedLevel;
        }
        long experience = getAdjustedExperience();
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
        TournamentPlayer player = user instanceof TournamentPlayer ? (TournamentPlayer) user : getCachedTournamentPlayer(user.getUserId());
        return player != null ? player.getLevel() : 1L;
    }

    /**
     * Shows a level and experience won in a tournament before the server has counted them.
     */
    public synchronized void setLevelExperienceGhosted(long level, long experience) {
        mGhostedLevel = level;
        mGhostedExperience = experience;
        getPrefs().edit().putLong(KEY_EXPERIENCE, experience).commit();
    }

    /**
     * Experience for the tournament: per round won, the configured amount.
     */
    public long calculateExperienceGained(long tournamentId, WFUser user, long experienceFrom) {
        if (user == null) {
            return 0L;
        }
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
        return new TournamentBotStats(WFAppConfig.getInt("tournament_bot_words_per_round", 0),
                WFAppConfig.getInt("tournament_bot_points_per_word", 0), WFAppConfig.getInt("tournament_bot_points_per_round", 0));
    }

    // ---- The tournament being played ----
    // Only the tournament server places the player in a tournament; none has done so here, so
    // each question about one answers "none".

    public long getCurrentTournamentId() {
        return -1L;
    }

    public boolean isTournamentActive() {
        return false;
    }

    public boolean isTournamentInProgress() {
        return isTournamentActive();
    }

    public boolean hasTournamentBegun(long tournamentId) {
        return false;
    }

    public TournamentTable getCurrentTable(long tournamentId) {
        return null;
    }

    public int getCurrentRound(long tournamentId) {
        return 0;
    }

    public TournamentStateChangedEvent getCurrentStateEvent(long tournamentId) {
        return null;
    }

    public byte getGameState(long tournamentId) {
        return 0;
    }

    public void setGameState(long tournamentId, byte gameState, String screen) {
    }

    public TournamentMatch getTournamentMatch(long tournamentId, int round, int index) {
        return null;
    }

    public TournamentMatch getMatchForUser(long tournamentId, int round, WFUser user) {
        return null;
    }

    public TournamentMatch getMatchForCurrentUser(long tournamentId, int round) {
        return getMatchForUser(tournamentId, round, ScrambleServices.getUserCenter().getCurrentUserSafe());
    }

    public TournamentMatch getLastMatchForCurrentUser(long tournamentId) {
        return getMatchForCurrentUser(tournamentId, getCurrentRound(tournamentId));
    }

    public int getNumberOfWinsForPlayer(long tournamentId, WFUser user) {
        return 0;
    }

    public boolean isCurrentPlayerAlive(long tournamentId) {
        return false;
    }

    public WFGame getGameForCurrentRound(long tournamentId) {
        return null;
    }

    public void setBoostsForCurrentGame(long tournamentId, List<BoostType> boosts) {
    }

    public List<BoostType> getBoostsForCurrentGame(long tournamentId) {
        return new ArrayList<BoostType>();
    }

    public void startPauseTimer(long tournamentId, boolean restart) {
    }

    public int getPauseTimeRemaining(long tournamentId) {
        return 0;
    }

    public long getBracketCountdownSecondsRemaining(long tournamentId) {
        return 0L;
    }

    /**
     * Leaving a tournament to play the same table again starts that table next.
     */
    public void exitTournament(long tournamentId, boolean playAgain, boolean resignedNotDropped) {
        TournamentTable table = getCurrentTable(tournamentId);
        if (playAgain && table != null) {
            setAutoStartTableId(table.mId);
        }
    }

    public void sendPlayerUpdate(long tournamentId, int totalGameTime, boolean finished, boolean resigned, boolean paused, int score, boolean force) {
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
            start = mHeartBeatListeners.isEmpty();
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
                if (listeners.isEmpty()) {
                    mHeartBeatListeners.remove(tournamentId);
                }
            }
        }
    }

    private final Runnable mHeartBeat = new Runnable() {
        @Override
        public void run() {
            List<TournamentManager.TournamentHeartBeatListener> listeners = new ArrayList<TournamentManager.TournamentHeartBeatListener>();
            synchronized (mHeartBeatListeners) {
                for (List<TournamentManager.TournamentHeartBeatListener> entries : mHeartBeatListeners.values()) {
                    listeners.addAll(entries);
                }
            }
            for (TournamentManager.TournamentHeartBeatListener listener : listeners) {
                listener.tournamentHeartBeat();
            }
            if (!listeners.isEmpty()) {
                ThreadUtils.runOnUiThreadDelayed(this, HEART_BEAT_MILLIS);
            }
        }
    };
}
