/*
 * Shows a score in a full-screen translucent dialog with an OK button and reports the outcome to a
 * listener under the dialog's id. Instances come only from the static factory, which sets the
 * content view before wiring the layout and makes the dialog cancel with back but not with an
 * outside tap.
 */
package com.meldelix.scramble.ui.gamescore;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener;

public class HighestAchievementDialog extends Dialog {
    final WFNewAlertDialogFragmentListener mListener;
    final int mDialogId;
    private final int mScore;

    /**
     * Private, so spawnHighestAchievementDialog is the only way to build one.
     */
    private HighestAchievementDialog(Context context, int dialogId, WFNewAlertDialogFragmentListener listener, int score) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mListener = listener;
        mDialogId = dialogId;
        mScore = score;
    }

    /**
     * Needs the content view already set, or the lookups find nothing.
     */
    private void initializeLayout() {
        Button okButton = (Button) findViewById(R.id.button_new_high_score_dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only notifies the listener; this class does not dismiss the dialog itself.
                if (mListener != null) {
                    mListener.onDialogAffirmed(mDialogId);
                }
            }
        });

        TextView scoreView = (TextView) findViewById(R.id.text_new_high_score_dialog_score);
        scoreView.setText(String.valueOf(mScore));
    }

    @Override
    public void onBackPressed() {
        // The dialog is cancelable, so super cancels it first; the listener is then told with a
        // null second argument and false.
        super.onBackPressed();
        if( mListener != null ) {
            mListener.onDialogCanceled(mDialogId, null, false);
        }
    }

    public static HighestAchievementDialog spawnHighestAchievementDialog(Context context, int dialogId, WFNewAlertDialogFragmentListener listener, int score) {
        HighestAchievementDialog dialog = new HighestAchievementDialog(context, dialogId, listener, score);

        dialog.setContentView(R.layout.new_high_score_dialog);
        dialog.initializeLayout();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
