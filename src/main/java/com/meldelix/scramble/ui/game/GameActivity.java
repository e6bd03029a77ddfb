package com.meldelix.scramble.ui.game;

import com.meldelix.scramble.ui.base.BaseActivity;

/**
 * A screen where a round is played. Live-ops' "Settings Deeplink" action opens its in-game menu
 * when it is the current activity; the play screen supplies the menu.
 */
public abstract class GameActivity extends BaseActivity {

    /**
     * Shows the in-game menu (settings, help, resign) over the board.
     */
    public abstract void showPopUpMenu();
}
