/*
 * Starts the tutorial game again through the tutorial manager, using the hosting fragment's
 * activity.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.ScrambleServices;

/**
 * The footer's tutorial button: plays the tutorial game again.
 */
class GameListAdapter$TutorialClickListener implements View.OnClickListener {
    final GameListAdapter this$0;

    GameListAdapter$TutorialClickListener(final GameListAdapter this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // No delegate is needed, but the tap is dropped while a game is loading or the fragment
        // has no activity.
        if (!this.this$0.isLoadingGame() && this.this$0.mFragment.getActivity() != null) {
            ScrambleServices.getTutorialManager().startFTUEGame(this.this$0.mFragment.getActivity());
        }
    }
}
