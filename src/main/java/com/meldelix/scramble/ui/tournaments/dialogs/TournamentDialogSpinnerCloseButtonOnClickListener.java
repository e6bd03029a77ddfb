package com.meldelix.scramble.ui.tournaments.dialogs;

import android.view.View;

/**
 * The spinner's one button: retry, collect or close, as the spin state says.
 */
class TournamentDialogSpinnerCloseButtonOnClickListener implements View.OnClickListener
{
    final TournamentDialogSpinner mSpinner;

    TournamentDialogSpinnerCloseButtonOnClickListener(TournamentDialogSpinner spinner)
    {
        mSpinner = spinner;
    }

    @Override
    public void onClick(View v)
    {
        mSpinner.onCollectSpinResult();
    }
}
