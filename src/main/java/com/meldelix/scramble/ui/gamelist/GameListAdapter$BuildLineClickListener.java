/*
 * Forwards a tap on the footer's build line to the delegate's onBuildDetailsClicked, and does
 * nothing while no delegate is set.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;


/**
 * The footer's build line: shows the build details.
 */
class GameListAdapter$BuildLineClickListener implements View.OnClickListener {
    final GameListAdapter this$0;

    GameListAdapter$BuildLineClickListener(final GameListAdapter this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // Unlike the footer's link listeners, this one does not check isLoadingGame first.
        if (this.this$0.mGameListAdapterDelegate != null) {
            this.this$0.mGameListAdapterDelegate.onBuildDetailsClicked();
        }
    }
}
