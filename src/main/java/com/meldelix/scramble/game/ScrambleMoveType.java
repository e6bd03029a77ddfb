package com.meldelix.scramble.game;

/**
 * The kind of a {@link ScrambleMove}: a played round, or one of the action moves.
 */
public enum ScrambleMoveType {
    SubmitMove,
    DeclineInvite,
    GameOver,
    Resign,
    Draw
}
