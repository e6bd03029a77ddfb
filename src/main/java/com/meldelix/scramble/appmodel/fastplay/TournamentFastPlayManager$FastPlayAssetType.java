package com.meldelix.scramble.appmodel.fastplay;

/**
 * Where a lightning-round image is shown.
 */
public enum TournamentFastPlayManager$FastPlayAssetType {
    GAMES_LIST,
    LOBBY
}
