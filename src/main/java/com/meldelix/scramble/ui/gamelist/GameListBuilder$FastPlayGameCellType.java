package com.meldelix.scramble.ui.gamelist;

/**
 * A lightning round row either offers the event or, once it is over, shows the user's rank.
 */
public enum GameListBuilder$FastPlayGameCellType {
    GAME,
    GAME_OVER
}
