package com.meldelix.scramble.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.userprofile.UserProfileActivity;
import com.meldelix.scramble.ui.userstats.RivalryStats;

/**
 * Solo mode games are played offline against the coach: they take negative ids, which never reach
 * the server.
 */
public class SoloModeHelper {
    /** The solo-mode explanation dialog. */
    public static final int DIALOG_SOLO_FTUE = 180;

    private static long sLastSoloModeId;

    /**
     * A new offline game id, unique in this install: minus the time of creation in ms.
     */
    public static synchronized long getSoloModeId() {
        long id = -System.currentTimeMillis();
        if (id >= sLastSoloModeId)
            id = sLastSoloModeId - 1L;
        sLastSoloModeId = id;
        return id;
    }

    /**
     * The player who plays the coach: the signed-in user, or the local stand-in before sign-in.
     */
    public static WFUser getSoloModeUser(Context context) {
        return ScrambleServices.getUserCenter().getCurrentUserSafe();
    }

    /**
     * What the game list says of a solo game on the coach's turn.
     */
    public String getOpponentTurnString(WFGame game) {
        return ScrambleApplication.getAppContext().getString(R.string.gamecentre_solo_coach_turn, game.getOpponentName());
    }

    public String getDetailText(WFGame game) {
        return game.isTheirTurn() ? getOpponentTurnString(game) : null;
    }

    /**
     * The coach's tip on the versus screen of a solo game.
     */
    public String getBotTipText() {
        return ScrambleApplication.getAppContext().getString(R.string.gamecentre_solo_bot_tip);
    }

    /**
     * The first solo game's explanation, shown once on the versus screen.
     */
    public WFNewAlertDialogFragment createSoloFtueDialog(Context context) {
        return WFNewAlertDialogFragment.createGeneralOkayDialog(context, DIALOG_SOLO_FTUE,
                context.getString(R.string.solo_ftue_title), context.getString(R.string.solo_ftue_message));
    }

    /**
     * Opens the profile of the player whose picture was tapped on the versus screen.
     */
    public void showProfile(Context context, View picture, long userId, RivalryStats rivalryStats, boolean leftPlayer) {
        if (context == null || userId < 0) {
            return;
        }
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }
}
