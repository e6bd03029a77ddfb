package com.meldelix.scramble.ui.dailychallenge;

import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;

/**
 * Base of the two dialogs that end a daily challenge round: the reward boxes when the goal was
 * met, the fail dialog when it was not.
 */
public abstract class DailyChallengeResultDialog extends DialogIdDialogFragment
{
    /**
     * Hands the end of the challenge back to the round results screen, which then refreshes its
     * stats and shows its ad.
     */
    protected void endChallengeForReward()
    {
        if (getActivity() instanceof DailyChallengeRoundResultsActivity)
        {
            ((DailyChallengeRoundResultsActivity) getActivity()).onDismissResultDialog();
        }
    }
}
