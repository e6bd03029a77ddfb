package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.datamodel.WFUser;

/**
 * The match of the day row; the opponent is looked up when the row is first shown.
 */
public class GameListBuilder$GameRowMotd extends GameListBuilder$GameRowData {
    public WFUser mOpponent;

    public GameListBuilder$GameRowMotd() {
        super(GameListBuilder$ViewType.MOTD);
    }
}
