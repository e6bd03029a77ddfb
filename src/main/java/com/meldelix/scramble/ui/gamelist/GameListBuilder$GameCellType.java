package com.meldelix.scramble.ui.gamelist;

/**
 * The state a game row shows: whose move it is, a search for an opponent, or how the game ended.
 */
public enum GameListBuilder$GameCellType {
    MOVE_USER,
    MOVE_OPPONENT,
    MOVE_SEARCHING,
    OUT_OF_SYNC,
    DRAW,
    WON_USER,
    WON_OPPONENT,
    INVITE_DECLINED_USER,
    INVITE_DECLINED_OPPONENT
}
