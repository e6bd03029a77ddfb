/*
 * Runnable posted by the versus screen at the end of its timed sequence: it moves the tournament's
 * game state from 1 to 2, and leaves any other state untouched.
 */
package com.meldelix.scramble.ui.tournaments;

import com.meldelix.scramble.ScrambleServices;

class SetVersusStateRunnable implements Runnable {

    /**
     * Held only so its tournament id can be read when the timer fires.
     */
    final TournamentVersusFragment fragment;

    SetVersusStateRunnable(TournamentVersusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // advances the game state once the versus animation has finished.
        if (ScrambleServices.getTournamentManager().getGameState(fragment.mTournamentId) == 1) {
            ScrambleServices.getTournamentManager().setGameState(fragment.mTournamentId, (byte) 2, "versusFragment");
        }
    }
}
