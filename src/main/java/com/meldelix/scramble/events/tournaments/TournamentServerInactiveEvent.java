package com.meldelix.scramble.events.tournaments;

/**
 * The tournament server stopped answering; mSendMoveFailure when a move could not be sent.
 */
public class TournamentServerInactiveEvent {
    public final boolean mSendMoveFailure;

    public TournamentServerInactiveEvent(boolean sendMoveFailure) {
        mSendMoveFailure = sendMoveFailure;
    }
}
