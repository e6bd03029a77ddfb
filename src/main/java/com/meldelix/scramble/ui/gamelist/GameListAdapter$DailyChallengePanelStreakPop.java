/*
 * A Runnable for the daily challenge panel that, when run, puts a fixed drawable into the captured
 * streak ImageView and grows it from nothing to full size over 400 ms.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Fills the streak slot of the challenge just completed, with a small pop.
 */
class GameListAdapter$DailyChallengePanelStreakPop implements Runnable {
    final GameListAdapter this$0;
    final ImageView val$achievementView;

    GameListAdapter$DailyChallengePanelStreakPop(final GameListAdapter this$0, final ImageView val$achievementView) {
        super();
        this.this$0 = this$0;
        this.val$achievementView = val$achievementView;
    }

    @Override
    public void run() {
        // The row variant differs from this one only in this resource id.
        this.val$achievementView.setImageResource(2130838186);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 on both axes anchors the scale at the
        // view's centre, and 0 to 1 grows the image out of a point.
        ScaleAnimation pop = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        pop.setDuration(400L);
        this.val$achievementView.startAnimation(pop);
    }
}
