/*
 * A Runnable that starts the given TranslateAnimation on the tile's parent ViewGroup, so the code
 * that schedules it decides when the shake begins.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

/**
 * Shakes the nudged game's tile.
 */
class GameListAdapter$NudgeTileShake implements Runnable {
    final ViewGroup val$tileParent;
    final TranslateAnimation val$shake;

    GameListAdapter$NudgeTileShake(final ViewGroup val$tileParent, final TranslateAnimation val$shake) {
        super();
        this.val$tileParent = val$tileParent;
        this.val$shake = val$shake;
    }

    @Override
    public void run() {
        // Because the animation runs on the parent, the whole tile group moves together.
        this.val$tileParent.startAnimation(this.val$shake);
    }
}
