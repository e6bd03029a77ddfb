/*
 * Holds the user behind one Playing Now picture. On tap it asks the delegate to show that user's
 * profile, unless a game is loading or no delegate is set.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.datamodel.WFUser;

/**
 * A Playing Now picture: opens that player's profile.
 */
class GameListAdapter$PlayingNowUserClickListener implements View.OnClickListener {
    final GameListAdapter this$0;
    final WFUser val$candidate;

    GameListAdapter$PlayingNowUserClickListener(final GameListAdapter this$0, final WFUser val$candidate) {
        super();
        this.this$0 = this$0;
        this.val$candidate = val$candidate;
    }

    @Override
    public void onClick(final View view) {
        if (!this.this$0.isLoadingGame() && this.this$0.mGameListAdapterDelegate != null) {
            // The user captured when this listener was made is passed, not a fresh lookup.
            this.this$0.mGameListAdapterDelegate.showUserProfile(this.val$candidate);
        }
    }
}
