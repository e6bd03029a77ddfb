package com.meldelix.scramble.ui.tournaments.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;

/**
 * Base of the tournament dialogs. Each reports its result to a target fragment through
 * onActivityResult; the request code it was created with is also its dialog id.
 */
public abstract class TournamentDialogAbstract extends DialogIdDialogFragment implements View.OnClickListener
{
    protected static DialogIdDialogFragment finalizeNewInstance(TournamentDialogAbstract dialog, Fragment target, int requestCode, Bundle args)
    {
        if (args != null)
        {
            dialog.setArguments(args);
        }
        dialog.setTargetFragment(target, requestCode);
        return dialog;
    }

    @Override
    public int getDialogId()
    {
        return getTargetRequestCode();
    }

    @Override
    public void onClick(View v)
    {
    }
}
