package com.meldelix.scramble.appmodel;

/**
 * Why a game ended, seen from the current user. None while the game goes on.
 */
public enum WFGameOverReason {
    None,
    Completed,
    YouResigned,
    TheyResigned,
    YouDeclined,
    TheyDeclined
}
