/*
 * An IntentProvider for the share chooser. createShareIntent supplies the base image intent. Once
 * a target is picked, onShareTargetChosen builds the versus image from the game manager's state,
 * sends it through that target and then dismisses the chooser dialog.
 */
package com.meldelix.scramble;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.share.WFIntentChooserDialog;
import com.meldelix.scramble.ui.base.BaseActivity;

/**
 * Shares a finished game as the versus image: both players, their total scores and the result.
 */
final class GameShareCallback extends IntentProvider {
    final BaseActivity activity;
    final GameManager gameManager;
    final WFIntentChooserDialog dialog;

    GameShareCallback(BaseActivity activity, GameManager gameManager, WFIntentChooserDialog dialog) {
        this.activity = activity;
        this.gameManager = gameManager;
        this.dialog = dialog;
    }

    @Override
    public Intent createShareIntent() {
        return ShareImageBuilder.createImageShareIntent();
    }

    @Override
    public void onShareTargetChosen(Intent shareIntent, ResolveInfo resolveInfo) {
        if (gameManager != null) {
            // Index 0 is player 1, so us and 1 - us select our total and the opponent's, e.g. as
            // player 2 us is 1 and the opponent's index is 0.
            int us = gameManager.areWePlayer1() ? 0 : 1;
            int myScore = gameManager.getTotalScore(us);
            int opponentScore = gameManager.getTotalScore(1 - us);
            // A tie counts as lost: 120 against 120 gives won false and the lost text.
            boolean won = myScore > opponentScore;
            WFUser me = us == 0 ? gameManager.getPlayer1() : gameManager.getPlayer2();
            java.io.File image = ShareImageBuilder.createVersusShareImage(me, String.valueOf(myScore),
                    gameManager.getOpponent(), String.valueOf(opponentScore),
                    activity.getString(won ? R.string.share_result_won : R.string.share_result_lost), null, won);
            ShareImageBuilder.shareImageFile(activity, shareIntent, image);
        }
        // The dialog is dismissed even when there is no game manager. The state-loss variant does
        // not throw if the activity's state has already been saved.
        dialog.dismissAllowingStateLoss();
    }
}
