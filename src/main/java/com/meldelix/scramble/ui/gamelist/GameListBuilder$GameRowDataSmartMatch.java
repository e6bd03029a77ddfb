package com.meldelix.scramble.ui.gamelist;

/**
 * The "play a random opponent" row; its wording depends on whether the user has games.
 */
public class GameListBuilder$GameRowDataSmartMatch extends GameListBuilder$GameRowData {
    public boolean mHasGames;

    public GameListBuilder$GameRowDataSmartMatch(boolean hasGames) {
        super(GameListBuilder$ViewType.SMART_MATCH);
        this.mHasGames = hasGames;
    }
}
