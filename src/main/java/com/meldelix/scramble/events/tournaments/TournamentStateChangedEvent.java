package com.meldelix.scramble.events.tournaments;

import com.meldelix.scramble.game.BoostType;

import java.util.List;

/**
 * The current player's tournament state: mAlive while not eliminated, mState the tournament
 * manager's game state, mRound the round it is in; with the game state, the boosts picked for the
 * round's game and the pause time left (-1 for a live change).
 */
public class TournamentStateChangedEvent {
    public final boolean mAlive;
    public final int mState;
    public final int mRound;
    public List<BoostType> mBoosts;
    public int mPauseTime = -1;

    public TournamentStateChangedEvent(boolean alive, int state, int round) {
        mAlive = alive;
        mState = state;
        mRound = round;
    }
}
