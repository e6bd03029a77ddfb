package com.meldelix.scramble.ui.tournaments.dialogs;

import com.meldelix.toybox.utils.ThreadUtils;

/**
 * Shows a random slot machine frame every mDelay ms until stopSpinner sets mDelay to -1 or the
 * dialog detaches.
 */
class TournamentDialogSpinner$FlipperRunnable implements Runnable
{
    final TournamentDialogSpinner mSpinner;
    long mDelay;

    TournamentDialogSpinner$FlipperRunnable(TournamentDialogSpinner spinner, long delay)
    {
        mSpinner = spinner;
        mDelay = delay;
    }

    @Override
    public void run()
    {
        if (mDelay < 0 || mSpinner.getActivity() == null || !mSpinner.isAdded())
        {
            return;
        }
        mSpinner.mSlotMachineImageView.setImageDrawable(
                mSpinner.mSlotMachineImages[mSpinner.mSlotMachineRandomizer.nextInt(mSpinner.mSlotMachineImages.length)]);
        ThreadUtils.runOnUiThreadDelayed(this, mDelay);
    }
}
