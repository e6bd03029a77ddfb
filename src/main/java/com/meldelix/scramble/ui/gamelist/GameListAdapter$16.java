package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.ScrambleServices;

/**
 * The footer's tutorial button: plays the tutorial game again.
 */
class GameListAdapter$16 implements View.OnClickListener {
    final GameListAdapter this$0;

    GameListAdapter$16(final GameListAdapter this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        if (!this.this$0.isLoadingGame() && this.this$0.mFragment.getActivity() != null) {
            ScrambleServices.getTutorialManager().startFTUEGame(this.this$0.mFragment.getActivity());
        }
    }
}
