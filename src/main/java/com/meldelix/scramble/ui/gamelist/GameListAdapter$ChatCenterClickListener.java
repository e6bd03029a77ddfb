package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.datamodel.WFGame;

/**
 * A game row's centred chat button: opens the game's chat, as the row's chat button does.
 */
class GameListAdapter$ChatCenterClickListener extends GameListAdapter$ChatClickListener {

    GameListAdapter$ChatCenterClickListener(final GameListAdapter this$0, final WFGame val$game, final String val$opponentName) {
        super(this$0, val$game, val$opponentName);
    }
}
