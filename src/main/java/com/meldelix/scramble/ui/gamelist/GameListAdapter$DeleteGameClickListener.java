/*
 * On tap, sends the captured game's id to the delegate's onGameDeleteClicked. Taps are ignored
 * while a game is loading or when no delegate is set.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.datamodel.WFGame;

/**
 * A game row's delete button.
 */
class GameListAdapter$DeleteGameClickListener implements View.OnClickListener {
    final GameListAdapter this$0;
    final WFGame val$game;

    GameListAdapter$DeleteGameClickListener(final GameListAdapter this$0, final WFGame val$game) {
        super();
        this.this$0 = this$0;
        this.val$game = val$game;
    }

    @Override
    public void onClick(final View view) {
        if (!this.this$0.isLoadingGame() && this.this$0.mGameListAdapterDelegate != null) {
            // Only the id goes out; the game object captured at bind time stays with the listener.
            this.this$0.mGameListAdapterDelegate.onGameDeleteClicked(this.val$game.getGameId());
        }
    }
}
