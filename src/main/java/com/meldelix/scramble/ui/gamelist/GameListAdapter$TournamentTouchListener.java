/*
 * On any touch of the tournament cell, records it as the last clicked cell with state 2. It then
 * gives that cell one background and the daily challenge cell another.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.MotionEvent;
import android.view.View;

class GameListAdapter$TournamentTouchListener implements View.OnTouchListener {
    final GameListAdapter this$0;
    final GameListAdapter$QuickGameViewHolder val$viewHolder;
    
    GameListAdapter$TournamentTouchListener(final GameListAdapter this$0, final GameListAdapter$QuickGameViewHolder val$viewHolder) {
        super();
        this.this$0 = this$0;
        this.val$viewHolder = val$viewHolder;
    }
    
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // The daily challenge listener writes 1 here and swaps the same backgrounds the other way
        // round.
        this.this$0.lastViewClickedState = 2;
        this.val$viewHolder.tournamentContainer.setBackgroundResource(2130838383);
        this.val$viewHolder.dcContainer.setBackgroundResource(2131689717);
        // Returning false lets the touch go on to normal click handling.
        return false;
    }
}
