package com.meldelix.scramble.events.tournaments;

/**
 * The bracket views showing this user redraw.
 */
public class TournamentRefreshBracketPlayerViewEvent {
    public final long mUserId;

    public TournamentRefreshBracketPlayerViewEvent(long userId) {
        mUserId = userId;
    }
}
