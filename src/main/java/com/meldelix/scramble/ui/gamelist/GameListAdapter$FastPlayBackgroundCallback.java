/*
 * Receives a Drawable through the app's Callback interface and sets it as the background of the
 * root view of the fast-play holder captured when the callback was made.
 */
package com.meldelix.scramble.ui.gamelist;

import android.graphics.drawable.Drawable;

import com.meldelix.scramble.Callback;

/**
 * Applies a loaded drawable as the background of the fast-play tournament cell captured at
 * creation.
 */
class GameListAdapter$FastPlayBackgroundCallback implements Callback<Drawable> {
    final GameListAdapter this$0;
    final GameListAdapter$FastPlayTournamentViewHolder val$finalizedViewHolder;
    
    GameListAdapter$FastPlayBackgroundCallback(final GameListAdapter this$0, final GameListAdapter$FastPlayTournamentViewHolder val$finalizedViewHolder) {
        super();
        this.this$0 = this$0;
        this.val$finalizedViewHolder = val$finalizedViewHolder;
    }
    
    @Override
    public void onCallback(final Drawable background) {
        // Nothing is checked when the drawable arrives; passing null to setBackground removes the
        // root's background.
        this.val$finalizedViewHolder.mCellRoot.setBackground(background);
    }
}
