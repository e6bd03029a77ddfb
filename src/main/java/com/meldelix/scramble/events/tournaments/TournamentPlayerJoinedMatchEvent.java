package com.meldelix.scramble.events.tournaments;

import com.meldelix.scramble.appmodel.tournaments.TournamentMatch;
import com.meldelix.scramble.datamodel.WFUser;

/**
 * A player (a TournamentPlayer when the tournament knows them) took a seat in a match.
 */
public class TournamentPlayerJoinedMatchEvent {
    public final TournamentMatch mMatch;
    public final WFUser mUser;

    public TournamentPlayerJoinedMatchEvent(TournamentMatch match, WFUser user) {
        mMatch = match;
        mUser = user;
    }
}
