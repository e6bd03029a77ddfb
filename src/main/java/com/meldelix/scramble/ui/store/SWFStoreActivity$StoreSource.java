package com.meldelix.scramble.ui.store;

/**
 * Where the store was opened from. SWFStoreActivity passes it on as its ordinal, so the order of
 * the constants is part of the intent extra.
 */
public enum SWFStoreActivity$StoreSource
{
    GameScore,
    DailyChallengeRules,
    Lobby,
    TournamentBracket,
    PickPowerups
}
