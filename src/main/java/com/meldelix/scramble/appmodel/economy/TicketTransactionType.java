package com.meldelix.scramble.appmodel.economy;

/**
 * Why the ticket balance changed.
 */
public enum TicketTransactionType {
    TournamentWin,
    TournamentLevelUp,
    Spinner,
    W2E,
    Reward,
    EntryFee,
    Boost
}
