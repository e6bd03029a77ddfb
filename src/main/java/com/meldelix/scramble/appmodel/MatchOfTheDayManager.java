package com.meldelix.scramble.appmodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldelix.scramble.GameDataHome;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallengeRewards.DailyChallengeReward;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.ui.motd.RewardGrantHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The opponent offered for a game each day. When the player has a recently finished game, it is a
 * rematch of the day against that opponent; otherwise a match of the day against the opponent the
 * game server suggests. The choice is made once per day (server time) and kept per user in
 * preferences; a day with no opponent yet is chosen again. Winning today's game pays its reward
 * once (MatchOfTheDayRewardDialog).
 */
public class MatchOfTheDayManager implements RewardGrantHandler {
    public static final SimpleDateFormat MOTD_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private static final String PREFS_NAME = "MatchOfTheDay";
    private static final String KEY_DATE = "date";
    private static final String KEY_OPPONENT_ID = "opponent_id";
    private static final String KEY_IS_ROTD = "is_rotd";
    private static final String KEY_REWARDED_GAME_ID = "rewarded_game_id";

    /**
     * The two kinds of daily match; the throttle id lets the server grant its reward once a day.
     */
    public enum MOTD {
        MatchOfTheDay("motd"),
        RematchOfTheDay("rotd");

        private final String mKey;

        MOTD(String key) {
            mKey = key;
        }

        public String buildThrottleId(String dateString) {
            return mKey + "-" + dateString;
        }
    }

    private final GameDataHome mGameDataHome = new GameDataHome();

    private SharedPreferences getPrefs() {
        return ScrambleApplication.getInstance().getSharedPreferences(
                PREFS_NAME + ScrambleServices.getUserCenter().getCurrentUserId(), Context.MODE_PRIVATE);
    }

    private String getToday() {
        synchronized (MOTD_DATE_FORMAT) {
            return MOTD_DATE_FORMAT.format(new Date(ScrambleServices.getTimeService().getCurrentTimeWithOffset()));
        }
    }

    public boolean isSetupToday() {
        return getToday().equals(getPrefs().getString(KEY_DATE, null));
    }

    public void setupToday() {
        long opponentId = ScrambleServices.getUserCenter().getRecentRematchOpponentId();
        boolean rematch = opponentId > 0;
        if (!rematch) {
            opponentId = ScrambleServices.getUserRemoteService().fetchSuggestedOpponentId(ScrambleApplication.getInstance());
            if (opponentId > 0) {
                // held with the other players, where the game list looks the opponent up by id
                ScrambleServices.getUserCenter().fetchGWFUser(opponentId, true);
            }
        }
        getPrefs().edit().putString(KEY_DATE, getToday()).putLong(KEY_OPPONENT_ID, opponentId)
                .putBoolean(KEY_IS_ROTD, rematch).commit();
    }

    /**
     * Today's opponent, -1 when there is none.
     */
    public long getOpponentId() {
        return isSetupToday() ? getPrefs().getLong(KEY_OPPONENT_ID, -1L) : -1L;
    }

    public boolean isRematchOfTheDayToday() {
        return isSetupToday() && getPrefs().getBoolean(KEY_IS_ROTD, false);
    }

    public WFGame$WFGameCreationType getWFGameCreationType() {
        return isRematchOfTheDayToday() ? WFGame$WFGameCreationType.Rotd : WFGame$WFGameCreationType.Motd;
    }

    /**
     * The game already made against today's opponent, -1 if none.
     */
    public long getGameId() {
        long opponentId = getOpponentId();
        if (opponentId > 0) {
            WFGame$WFGameCreationType type = getWFGameCreationType();
            for (WFGame game : mGameDataHome.getGames()) {
                if (game.getOpponentId() == opponentId && game.getCreateType() == type) {
                    return game.getGameId();
                }
            }
        }
        return -1L;
    }

    /**
     * Offered while today's opponent is known and no game against them has been made yet.
     */
    public boolean shouldShow() {
        if (!isSetupToday() || getOpponentId() <= 0) {
            setupToday();
        }
        return getOpponentId() > 0 && getGameId() == -1L;
    }

    public String getZtKingdom(boolean rematchOfTheDay) {
        return rematchOfTheDay ? "rotd" : "motd";
    }

    public int getRewardAmount(boolean rematchOfTheDay) {
        return WFAppConfig.getInt(rematchOfTheDay ? "rotd_reward_amount" : "motd_reward_amount", 5);
    }

    /**
     * Today's game, won by the player and not yet rewarded.
     */
    public boolean isRewardDue(WFGame game) {
        WFGame$WFGameDisplayState state = game.getDisplayState();
        return game.getGameId() == getGameId() && getPrefs().getLong(KEY_REWARDED_GAME_ID, -1L) != game.getGameId()
                && (state == WFGame$WFGameDisplayState.WON_USER || state == WFGame$WFGameDisplayState.RESIGNED_OPPONENT);
    }

    @Override
    public DailyChallengeReward getReward(boolean isRotdGame) {
        int amount = getRewardAmount(isRotdGame);
        return new DailyChallengeReward(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOKEN, amount, getZtKingdom(isRotdGame) + "_energy_" + amount);
    }

    @Override
    public MOTD getMotdType(boolean isRotdGame) {
        return isRotdGame ? MOTD.RematchOfTheDay : MOTD.MatchOfTheDay;
    }

    @Override
    public void onRewardGranted() {
        getPrefs().edit().putLong(KEY_REWARDED_GAME_ID, getGameId()).commit();
    }
}
