package com.meldelix.scramble.events.tournaments;

/**
 * The current player's tournament state: mAlive while not eliminated, mState the tournament
 * manager's game state, mRound the round it is in.
 */
public class TournamentStateChangedEvent {
    public final boolean mAlive;
    public final int mState;
    public final int mRound;

    public TournamentStateChangedEvent(boolean alive, int state, int round) {
        mAlive = alive;
        mState = state;
        mRound = round;
    }
}
