/*
 * Picks a lapsed opponent from the stored games and caches the pick in per-user preferences.
 * getStoredCandidate returns the cached id or, when none is cached, scans the games and stores the
 * result; setMatchSeen clears the cache so the next call scans again.
 */
package com.meldelix.scramble.appmodel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.meldelix.scramble.GameDataHome;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.datamodel.WFGame;

/**
 * Suggests a game against a lapsed opponent: the one whose last finished game with the player is
 * the oldest, and at least the configured number of days old. Once the player has started that
 * match it is seen, and the next candidate is chosen afresh.
 */
public class LapserMatchManager {
    private static final String PREFS_NAME = "LapserMatch";
    private static final String KEY_CANDIDATE = "candidate";
    private static LapserMatchManager sInstance;

    private final GameDataHome mGameDataHome = new GameDataHome();

    public static synchronized LapserMatchManager getInstance() {
        if (sInstance == null) {
            sInstance = new LapserMatchManager();
        }
        return sInstance;
    }

    /**
     * The current user's id is part of the file name, so each signed-in user keeps a separate
     * candidate; the id is read again on every call.
     */
    private SharedPreferences getPrefs() {
        return ScrambleApplication.getInstance().getSharedPreferences(
                PREFS_NAME + ScrambleServices.getUserCenter().getCurrentUserId(), Context.MODE_PRIVATE);
    }

    /**
     * The candidate opponent's id, -1 if there is none.
     */
    public long getStoredCandidate() {
        long candidate = getPrefs().getLong(KEY_CANDIDATE, -1L);
        if (candidate == -1L) {
            // The multiply by 24L widens the config's int days to long before the product can
            // overflow; the default 7 gives 604,800,000 ms.
            long lapseMillis = WFAppConfig.getInt("lapser_days", 7) * 24L * 60L * 60L * 1000L;
            long now = ScrambleServices.getTimeService().getCurrentTimeWithOffset();
            long oldest = Long.MAX_VALUE;
            Map<Long, Long> latestFinished = new HashMap<Long, Long>();
            Set<Long> active = new HashSet<Long>();
            for (WFGame game : mGameDataHome.getGames()) {
                long opponentId = game.getOpponentId();
                long lastMove = game.getTimeOfLastMove();
                // Games with no opponent id above zero are skipped.
                if (opponentId <= 0) {
                    continue;
                }
                // Any opponent with an unfinished game is ruled out later, however old the
                // finished games with them are.
                if (!game.isGameOver()) {
                    active.add(opponentId);
                } else {
                    Long latest = latestFinished.get(opponentId);
                    if (latest == null || lastMove > latest) {
                        latestFinished.put(opponentId, lastMove);
                    }
                }
            }
            for (Map.Entry<Long, Long> entry : latestFinished.entrySet()) {
                long lastMove = entry.getValue();
                // Each opponent is judged by their newest finished game, and a last-move time of
                // zero or below is skipped. With a lapse of 7 days, A last finished 9 days ago and
                // B 12 days ago, so B is picked as the oldest.
                if (!active.contains(entry.getKey()) && lastMove > 0 && now - lastMove >= lapseMillis && lastMove < oldest) {
                    oldest = lastMove;
                    candidate = entry.getKey();
                }
            }
            // Only a found candidate is stored; with none, the next call scans again.
            if (candidate != -1L) {
                getPrefs().edit().putLong(KEY_CANDIDATE, candidate).commit();
            }
        }
        return candidate;
    }

    public int getRewardAmount() {
        return WFAppConfig.getInt("lapser_reward_amount", 5);
    }

    public void setMatchSeen() {
        getPrefs().edit().remove(KEY_CANDIDATE).commit();
    }
}
