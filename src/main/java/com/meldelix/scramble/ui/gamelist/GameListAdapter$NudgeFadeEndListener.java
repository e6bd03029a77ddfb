package com.meldelix.scramble.ui.gamelist;

import android.view.animation.Animation;

/**
 * End of the nudge button's fade: hands on to the work waiting for it, if any.
 */
class GameListAdapter$NudgeFadeEndListener implements Animation.AnimationListener {
    final Runnable val$onDone;

    GameListAdapter$NudgeFadeEndListener(final Runnable val$onDone) {
        super();
        this.val$onDone = val$onDone;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (this.val$onDone != null) {
            this.val$onDone.run();
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
