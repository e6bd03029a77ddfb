package com.meldelix.scramble.datamodel;

/**
 * What the game list shows for a game, seen from the current user. Stored by name.
 */
public enum WFGame$WFGameDisplayState {
    UNKNOWN,
    HIDDEN,
    MATCHMAKING,
    MOVE_USER,
    MOVE_OPPONENT,
    WON_USER,
    WON_OPPONENT,
    DRAW,
    RESIGNED_USER,
    RESIGNED_OPPONENT,
    INVITE_DECLINED_USER,
    INVITE_DECLINED_OPPONENT,
    OUT_OF_SYNC;

    /**
     * Unknown or missing names give UNKNOWN.
     */
    public static WFGame$WFGameDisplayState fromName(String name) {
        if (name != null) {
            for (WFGame$WFGameDisplayState state : values()) {
                if (state.name().equals(name)) {
                    return state;
                }
            }
        }
        return UNKNOWN;
    }

    public boolean isGameOver() {
        switch (this) {
            case WON_USER:
            case WON_OPPONENT:
            case DRAW:
            case RESIGNED_USER:
            case RESIGNED_OPPONENT:
            case INVITE_DECLINED_USER:
            case INVITE_DECLINED_OPPONENT:
                return true;
            default:
                return false;
        }
    }
}
