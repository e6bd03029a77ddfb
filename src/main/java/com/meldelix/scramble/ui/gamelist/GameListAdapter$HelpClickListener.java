/*
 * Opens the help pages through the help manager, using the hosting fragment's activity and the
 * application's help URL.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;

/**
 * The footer's help button: opens the help pages.
 */
class GameListAdapter$HelpClickListener implements View.OnClickListener {
    final GameListAdapter this$0;

    GameListAdapter$HelpClickListener(final GameListAdapter this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // getActivity returns null when the fragment is not attached, so such a tap is dropped
        // instead of passing a null activity.
        if (this.this$0.mFragment.getActivity() != null) {
            ScrambleServices.getHelpManager().showHelp(this.this$0.mFragment.getActivity(), ScrambleApplication.getInstance().getHelpUrl());
        }
    }
}
