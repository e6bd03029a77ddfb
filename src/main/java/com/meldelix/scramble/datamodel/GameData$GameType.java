package com.meldelix.scramble.datamodel;

/**
 * The "gameType" number of the game data JSON.
 */
public enum GameData$GameType {
    Standard(1),
    SoloMode(2);

    public final int mValue;

    GameData$GameType(int value) {
        mValue = value;
    }
}
