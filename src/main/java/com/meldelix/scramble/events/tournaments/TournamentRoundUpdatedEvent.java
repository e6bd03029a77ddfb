/*
 * Names the tournament round that was updated, by its number.
 */
package com.meldelix.scramble.events.tournaments;

public class TournamentRoundUpdatedEvent {
    public final int mRound;

    public TournamentRoundUpdatedEvent(int round) {
        mRound = round;
    }
}
