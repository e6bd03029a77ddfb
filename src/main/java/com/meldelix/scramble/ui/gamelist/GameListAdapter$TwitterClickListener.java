/*
 * Reads the footer Twitter URL from string resources at tap time and passes it to the delegate's
 * loadUrlFromGamesListFooter, unless a game is loading or no delegate is set.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.R;

/**
 * The footer's Twitter page link.
 */
class GameListAdapter$TwitterClickListener implements View.OnClickListener {
    final GameListAdapter this$0;

    GameListAdapter$TwitterClickListener(final GameListAdapter this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        if (!this.this$0.isLoadingGame() && this.this$0.mGameListAdapterDelegate != null) {
            // The URL is read on each tap, so it follows the current context's resources.
            this.this$0.mGameListAdapterDelegate.loadUrlFromGamesListFooter(this.this$0.mContext.getString(R.string.game_list_footer_twitter_url));
        }
    }
}
