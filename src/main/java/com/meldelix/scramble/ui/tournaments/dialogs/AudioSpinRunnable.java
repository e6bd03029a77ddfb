/*
 * Plays the spin sound for a TournamentDialogSpinner: while mAudioState is 1 it plays one sound
 * and reposts itself through ThreadUtils with a 1000 ms delay, a value of 2 plays a closing sound
 * once, and 0 ends the loop.
 */
package com.meldelix.scramble.ui.tournaments.dialogs;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.toybox.utils.ThreadUtils;

class AudioSpinRunnable implements Runnable
{
    final TournamentDialogSpinner spinner;
    // 0: stopped, 1: spinning, 2: ending
    public byte mAudioState;


    AudioSpinRunnable(TournamentDialogSpinner spinner)
    {
        this.spinner = spinner;
        mAudioState = 1;
    }

    @Override
    public void run()
    {
        // It also stops once the fragment is detached, so a repost that fires after dismissal
        // plays nothing.
        if(
                (mAudioState == 0) ||
                        (spinner.getActivity() == null) ||
                        (spinner.isAdded() == false))
        {
            return;
        }
        if(mAudioState == 1)
        {
            // Replay the spin sound until stopped
            AnalyticsTracker.getSoundManager().playSound(1102);
            ThreadUtils.runOnUiThreadDelayed(this, 1000L);
        } else
        if(mAudioState == 2)
        {
            AnalyticsTracker.getSoundManager().playSound(1103);
        }
    }
}
