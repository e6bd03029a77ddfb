/*
 * Calls the adapter's showOptions on every tap of the footer's settings button.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;


/**
 * The footer's settings button: opens the options screen.
 */
class GameListAdapter$SettingsClickListener implements View.OnClickListener {
    final GameListAdapter this$0;

    GameListAdapter$SettingsClickListener(final GameListAdapter this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // Unlike the footer link listeners, this one runs no isLoadingGame or delegate check
        // before the call.
        this.this$0.showOptions();
    }
}
