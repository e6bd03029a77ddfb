package com.meldelix.scramble.ui.gamelist;

/**
 * After the rematch button's animation: asks for the rematch.
 */
class GameListAdapter$23$1 implements Runnable {
    final GameListAdapter$RematchClickListener this$1;

    GameListAdapter$23$1(final GameListAdapter$RematchClickListener this$1) {
        super();
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        GameListAdapter adapter = this.this$1.this$0;
        if (!adapter.isLoadingGame() && adapter.mGameListAdapterDelegate != null) {
            adapter.mGameListAdapterDelegate.onRematchClicked(this.this$1.val$game);
        }
    }
}
