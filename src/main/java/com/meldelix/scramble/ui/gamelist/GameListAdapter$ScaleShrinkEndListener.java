package com.meldelix.scramble.ui.gamelist;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the shrink half of the tap animation: hands on to the work waiting for it.
 */
class GameListAdapter$ScaleShrinkEndListener implements Animation.AnimationListener {
    final View val$view;
    final Runnable val$onDone;

    GameListAdapter$ScaleShrinkEndListener(final View val$view, final Runnable val$onDone) {
        super();
        this.val$view = val$view;
        this.val$onDone = val$onDone;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.val$view.clearAnimation();
        if (this.val$onDone != null) {
            this.val$onDone.run();
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
