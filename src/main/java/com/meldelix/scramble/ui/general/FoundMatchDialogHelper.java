/*
 * Builds and shows an alert dialog telling the player a match was found, naming the opponent in
 * its message. Only the positive button does more than close the dialog: it dismisses it and makes
 * the given game the current one through the game manager, handing on the caller's callback. The
 * neutral and negative buttons and cancelling only dismiss. The dialog is built fully, then its
 * listener is attached, and only then is it handed to the fragment to show.
 */
package com.meldelix.scramble.ui.general;

import android.text.TextUtils;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;

public class FoundMatchDialogHelper
{
    public static void showFoundMatchDialog(BaseFragment fragment, final WFGame game, final WFCallback<GameManager> callback)
    {
        final WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(fragment.getContext(), 143);

        String title = fragment.getSafeString(R.string.dialog_title_found_match);
        // TextUtils.isEmpty is true for both null and "", so a missing or blank opponent name
        // falls back to the generic opponent string.
        final String message = fragment.getSafeString(R.string.dialog_message_found_match, TextUtils.isEmpty(game.getOpponentName()) ? fragment.getSafeString(R.string.dialog_generic_opponent_name) : game.getOpponentName());

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(fragment.getSafeString(R.string.dialog_button_cool));
        // Kept final so the anonymous listener below can dismiss this same dialog instance.
        final WFNewAlertDialogFragment fragment1 = builder.create();

        fragment1.setDialogListener(new WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener()
        {
            @Override
            public void onPositiveButtonClicked(int id, String dialogTag)
            {
                fragment1.dismiss();
                // The callback is not called here; it goes to the game manager, so the caller
                // learns the outcome only through that manager.
                ScrambleServices.getGameManager().setCurrentGame(game, callback);
            }

            @Override
            public void onNeutralButtonClicked(int id, String dialogTag)
            {
                fragment1.dismiss();
            }

            @Override
            public void onNegativeButtonClicked(int id, String dialogTag)
            {
                fragment1.dismiss();
            }

            @Override
            public void onDialogCanceled(int id, String dialogTag, boolean isBackPressed)
            {
                fragment1.dismiss();
            }
        });
        fragment.showDialog(fragment1);
    }
}
