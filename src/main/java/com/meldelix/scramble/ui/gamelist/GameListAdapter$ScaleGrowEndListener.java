/*
 * Links the two halves of the tap scale animation: when the grow animation on the view ends, the
 * shrink animation captured with it starts on the same view.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * End of the grow half of the tap animation: starts the shrink.
 */
class GameListAdapter$ScaleGrowEndListener implements Animation.AnimationListener {
    final View val$view;
    final ScaleAnimation val$shrink;

    GameListAdapter$ScaleGrowEndListener(final View val$view, final ScaleAnimation val$shrink) {
        super();
        this.val$view = val$view;
        this.val$shrink = val$shrink;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The shrink's own end is handled by ScaleShrinkEndListener, which clears the animation
        // and runs the pending work.
        this.val$view.startAnimation(this.val$shrink);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
