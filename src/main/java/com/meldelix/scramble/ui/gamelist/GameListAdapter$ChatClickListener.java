/*
 * Holds a game and its opponent's name, both captured when the listener is made, and on each tap
 * hands the pair to the adapter's openChat.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.datamodel.WFGame;

/**
 * A game row's chat button: opens the game's chat.
 */
class GameListAdapter$ChatClickListener implements View.OnClickListener {
    final GameListAdapter this$0;
    final WFGame val$game;
    final String val$opponentName;

    GameListAdapter$ChatClickListener(final GameListAdapter this$0, final WFGame val$game, final String val$opponentName) {
        super();
        this.this$0 = this$0;
        this.val$game = val$game;
        this.val$opponentName = val$opponentName;
    }

    @Override
    public void onClick(final View view) {
        // This listener checks neither isLoadingGame nor the delegate itself, unlike the delete
        // and nudge listeners.
        this.this$0.openChat(this.val$game, this.val$opponentName);
    }
}
