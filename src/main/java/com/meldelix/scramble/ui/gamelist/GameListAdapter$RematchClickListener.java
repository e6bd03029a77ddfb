/*
 * Handles a tap on a game's rematch button: it logs the tap, plays the adapter's shared scale
 * animation on the tapped view, and then runs RequestRematch. RequestRematch reaches back through
 * this listener to the adapter and forwards the captured WFGame to the adapter's delegate.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.datamodel.WFGame;

class GameListAdapter$RematchClickListener implements View.OnClickListener {
    final GameListAdapter this$0;
    /**
     * The game is captured when the listener is created, so every tap on this button requests a
     * rematch of this game.
     */
    final WFGame val$game;
    
    GameListAdapter$RematchClickListener(final GameListAdapter this$0, final WFGame val$game) {
        super();
        this.this$0 = this$0;
        this.val$game = val$game;
    }
    
    @Override
    public void onClick(final View view) {
        // Logs the tap first, keyed by game id and current user. The work after the scale
        // animation is handed over as RequestRematch.
        AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.MOVES_LIST, ScrambleAnalytics$ZtPhylum.REMATCH_BUTTON, Long.toString(this.val$game.getGameId()), null, null, 0L, ScrambleApplication.getInstance().getCurrentUserId());
        GameListAdapter.playScaleAnimation(view, new RequestRematch(this));
    }

    /**
     * After the rematch button's animation: asks for the rematch.
     */
    static class RequestRematch implements Runnable {
        final GameListAdapter$RematchClickListener this$1;

        RequestRematch(final GameListAdapter$RematchClickListener this$1) {
            super();
            this.this$1 = this$1;
        }

        @Override
        public void run() {
            GameListAdapter adapter = this.this$1.this$0;
            // Checked when the animation ends, not when the button is tapped. If a game load
            // started in the meantime, or no delegate is set, the request is dropped without any
            // message.
            if (!adapter.isLoadingGame() && adapter.mGameListAdapterDelegate != null) {
                adapter.mGameListAdapterDelegate.onRematchClicked(this.this$1.val$game);
            }
        }
    }
}
