package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.datamodel.WFGame;

/**
 * A game row's centred chat button: opens the game's chat.
 */
class GameListAdapter$21 implements View.OnClickListener {
    final GameListAdapter this$0;
    final WFGame val$game;
    final String val$opponentName;

    GameListAdapter$21(final GameListAdapter this$0, final WFGame val$game, final String val$opponentName) {
        super();
        this.this$0 = this$0;
        this.val$game = val$game;
        this.val$opponentName = val$opponentName;
    }

    @Override
    public void onClick(final View view) {
        this.this$0.openChat(this.val$game, this.val$opponentName);
    }
}
