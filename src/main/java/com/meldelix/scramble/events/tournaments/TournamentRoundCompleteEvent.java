/*
 * Carries the number of the tournament round that has just been completed.
 */
package com.meldelix.scramble.events.tournaments;

public class TournamentRoundCompleteEvent {
    public final int mCompletedRoundNumber;

    public TournamentRoundCompleteEvent(int completedRoundNumber) {
        mCompletedRoundNumber = completedRoundNumber;
    }
}
