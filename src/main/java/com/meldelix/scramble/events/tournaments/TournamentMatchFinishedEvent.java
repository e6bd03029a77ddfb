/*
 * Carries the tournament match that finished, in a final field set once by the constructor.
 */
package com.meldelix.scramble.events.tournaments;

import com.meldelix.scramble.appmodel.tournaments.TournamentMatch;

public class TournamentMatchFinishedEvent {
    public final TournamentMatch mTournamentMatch;

    public TournamentMatchFinishedEvent(TournamentMatch tournamentMatch) {
        mTournamentMatch = tournamentMatch;
    }
}
