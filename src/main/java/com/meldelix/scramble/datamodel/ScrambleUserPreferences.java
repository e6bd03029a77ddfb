/*
 * Keeps per-user first-time tour flags and token regeneration notification bookkeeping on top of
 * WFUserPreferences. Each getter reads its key straight from the inherited mPrefs with a default
 * of false, 0 or 0L, and each setter writes through the inherited put helper for that type. The
 * notification count and the last notification time are stored under separate keys, so keeping
 * them consistent is left to callers.
 */
package com.meldelix.scramble.datamodel;

import android.content.Context;

/**
 * The game's own per-user state on top of WFUserPreferences: which first-time tours were shown and
 * how many token regeneration notifications went out today.
 */
public class ScrambleUserPreferences extends WFUserPreferences {
    /**
     * These key strings are what gets stored; renaming one leaves the old value behind, and its
     * getter falls back to the default.
     */
    private static final String KEY_FTUE_TOURNAMENT_TAB_IN_GAMES_LIST_SHOWN = "ftue_tournament_tab_games_list_shown";
    private static final String KEY_FTUE_TOURNAMENT_TAB_IN_TABLES_SHOWN = "ftue_tournament_tab_tables_shown";
    private static final String KEY_HAS_FINISHED_GAME_BOARD_FTUE = "finished_game_board_ftue";
    private static final String KEY_HAS_FINISHED_GAME_SCORE_FTUE = "finished_game_score_ftue";
    private static final String KEY_HAS_SHOWN_SOLO_MODE_FTUE = "shown_solo_mode_ftue";
    private static final String KEY_TOKEN_REGENERATION_NOTIFICATION_COUNT = "token_regeneration_notification_count";
    private static final String KEY_LAST_TOKEN_REGENERATION_NOTIFICATION_TIME = "last_token_regeneration_notification_time";

    public ScrambleUserPreferences(Context context, long userId) {
        super(context, userId);
    }

    public boolean getFTUETournamentTabInGamesListShown() {
        // A key that was never set reads as false, so a new user id starts with every tour unseen.
        return mPrefs.getBoolean(KEY_FTUE_TOURNAMENT_TAB_IN_GAMES_LIST_SHOWN, false);
    }

    public void setFTUETournamentTabInGamesListShown(boolean shown) {
        putBoolean(KEY_FTUE_TOURNAMENT_TAB_IN_GAMES_LIST_SHOWN, shown);
    }

    public boolean getFTUETournamentTabInTablesShown() {
        return mPrefs.getBoolean(KEY_FTUE_TOURNAMENT_TAB_IN_TABLES_SHOWN, false);
    }

    public void setFTUETournamentTabInTablesShown(boolean shown) {
        putBoolean(KEY_FTUE_TOURNAMENT_TAB_IN_TABLES_SHOWN, shown);
    }

    public boolean getHasFinishedGameBoardFTUE() {
        return mPrefs.getBoolean(KEY_HAS_FINISHED_GAME_BOARD_FTUE, false);
    }

    public void setHasFinishedGameBoardFTUE(boolean finished) {
        putBoolean(KEY_HAS_FINISHED_GAME_BOARD_FTUE, finished);
    }

    public boolean getHasFinishedGameScoreFTUE() {
        return mPrefs.getBoolean(KEY_HAS_FINISHED_GAME_SCORE_FTUE, false);
    }

    public void setHasFinishedGameScoreFTUE(boolean finished) {
        putBoolean(KEY_HAS_FINISHED_GAME_SCORE_FTUE, finished);
    }

    public boolean getHasShownSoloModeFTUE() {
        return mPrefs.getBoolean(KEY_HAS_SHOWN_SOLO_MODE_FTUE, false);
    }

    public void setHasShownSoloModeFTUE(boolean shown) {
        putBoolean(KEY_HAS_SHOWN_SOLO_MODE_FTUE, shown);
    }

    public int getTokenRegenerationNotificationCount() {
        // Reads 0 until a count has been set; nothing in this class resets it, for a new day or
        // otherwise.
        return mPrefs.getInt(KEY_TOKEN_REGENERATION_NOTIFICATION_COUNT, 0);
    }

    public void setTokenRegenerationNotificationCount(int count) {
        putInt(KEY_TOKEN_REGENERATION_NOTIFICATION_COUNT, count);
    }

    public long getLastTokenRegenerationNotificationTime() {
        // 0 means no notification time has been recorded yet.
        return mPrefs.getLong(KEY_LAST_TOKEN_REGENERATION_NOTIFICATION_TIME, 0L);
    }

    public void setLastTokenRegenerationNotificationTime(long time) {
        putLong(KEY_LAST_TOKEN_REGENERATION_NOTIFICATION_TIME, time);
    }
}
