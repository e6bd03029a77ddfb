package com.meldelix.scramble.events.tournaments;

/**
 * The current player joined a tournament table.
 */
public class TournamentJoinedEvent {
}
