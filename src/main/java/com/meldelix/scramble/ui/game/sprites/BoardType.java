package com.meldelix.scramble.ui.game.sprites;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The look of the letter board, a setting of the player: the new board, or the classic one.
 */
public enum BoardType {
    New,
    Classic;

    private static final String PREFS_NAME = "board_type";
    private static final String KEY_BOARD_TYPE = "board_type";

    public boolean isClassic() {
        return this == Classic;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The chosen type, New when none was chosen.
     */
    public static BoardType getCurrentType(Context context) {
        return getPrefs(context).getBoolean(KEY_BOARD_TYPE, false) ? Classic : New;
    }

    /**
     * Switches to the other type and stores it.
     *
     * @return the type now chosen.
     */
    public static BoardType swapType(Context context) {
        final BoardType type = getCurrentType(context).isClassic() ? New : Classic;
        getPrefs(context).edit().putBoolean(KEY_BOARD_TYPE, type.isClassic()).apply();
        return type;
    }
}
