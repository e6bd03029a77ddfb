/*
 * Does the same as the panel variant but for the daily challenge row: when run, it sets its own
 * drawable on the captured ImageView and pops it in over 400 ms.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Fills the streak slot of the challenge just completed, with a small pop.
 */
class GameListAdapter$DailyChallengeRowStreakPop implements Runnable {
    final GameListAdapter this$0;
    final ImageView val$achievementView;

    GameListAdapter$DailyChallengeRowStreakPop(final GameListAdapter this$0, final ImageView val$achievementView) {
        super();
        this.this$0 = this$0;
        this.val$achievementView = val$achievementView;
    }

    @Override
    public void run() {
        // This resource id is the only difference from the panel variant.
        this.val$achievementView.setImageResource(2130838187);
        // Both axes go from 0 to 1 around the view's own centre (type 1, value 0.5), so the image
        // grows evenly in every direction.
        ScaleAnimation pop = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        pop.setDuration(400L);
        this.val$achievementView.startAnimation(pop);
    }
}
