/*
 * Carries the tournament match that changed, in a final field set by the constructor.
 */
package com.meldelix.scramble.events.tournaments;

import com.meldelix.scramble.appmodel.tournaments.TournamentMatch;

public class TournamentMatchUpdatedEvent {
    public final TournamentMatch mMatch;

    public TournamentMatchUpdatedEvent(TournamentMatch match) {
        mMatch = match;
    }
}
