/*
 * Holds everything needed to share one tournament match and puts off the image work until the user
 * picks a target in the chooser dialog. createShareIntent supplies the generic image-share intent
 * whose targets the chooser lists; onShareTargetChosen then renders the image, sends it through
 * the chosen intent and closes the dialog. All values are fixed at construction, so the image
 * shows the match as it was when the chooser opened.
 */
package com.meldelix.scramble;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.meldelix.scramble.share.WFIntentChooserDialog;
import com.meldelix.scramble.ui.base.BaseActivity;

/**
 * Shares a tournament match as the tournament image: both players with rank and score, the
 * tournament's trophy.
 */
final class TournamentShareCallback extends IntentProvider {
    final BaseActivity activity;
    final String player1Name;
    final int player1Rank;
    final String player1FBId;
    final long player1Score;
    final String player2Name;
    final int player2Rank;
    final String player2FBId;
    final long player2Score;
    final String tourneyId;
    final WFIntentChooserDialog dialog;

    TournamentShareCallback(BaseActivity activity, String player1Name, int player1Rank, String player1FBId, long player1Score,
                            String player2Name, int player2Rank, String player2FBId, long player2Score, String tourneyId,
                            WFIntentChooserDialog dialog) {
        this.activity = activity;
        this.player1Name = player1Name;
        this.player1Rank = player1Rank;
        this.player1FBId = player1FBId;
        this.player1Score = player1Score;
        this.player2Name = player2Name;
        this.player2Rank = player2Rank;
        this.player2FBId = player2FBId;
        this.player2Score = player2Score;
        this.tourneyId = tourneyId;
        this.dialog = dialog;
    }

    @Override
    public Intent createShareIntent() {
        return ShareImageBuilder.createImageShareIntent();
    }

    @Override
    public void onShareTargetChosen(Intent shareIntent, ResolveInfo resolveInfo) {
        // Ranks and scores go in as text, and player 1 counts as the winner on a tie as well:
        // scores 120 and 120 pass true.
        java.io.File image = ShareImageBuilder.createTournamentShareImage(player1Name, String.valueOf(player1Rank), player1FBId,
                String.valueOf(player1Score), player2Name, String.valueOf(player2Rank), player2FBId,
                String.valueOf(player2Score), player1Score >= player2Score, tourneyId);
        ShareImageBuilder.shareImageFile(activity, shareIntent, image);
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state, where a plain dismiss would throw.
        dialog.dismissAllowingStateLoss();
    }
}
