package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.datamodel.WFGame;

/**
 * A game row's nudge button: the button fades while the tile shakes, and the nudge is sent. The
 * game counts as nudged at once, so the button stays away while the list reloads.
 */
class GameListAdapter$NudgeClickListener implements View.OnClickListener {
    final GameListAdapter this$0;
    final WFGame val$game;
    final GameListAdapter$GamePanelViewHolder val$holder;
    final GameListBuilder$GameRowDataGame val$rowData;

    GameListAdapter$NudgeClickListener(final GameListAdapter this$0, final WFGame val$game, final GameListAdapter$GamePanelViewHolder val$holder, final GameListBuilder$GameRowDataGame val$rowData) {
        super();
        this.this$0 = this$0;
        this.val$game = val$game;
        this.val$holder = val$holder;
        this.val$rowData = val$rowData;
    }

    @Override
    public void onClick(final View view) {
        if (this.this$0.isLoadingGame() || this.this$0.mGameListAdapterDelegate == null) {
            return;
        }

        this.this$0.markGameAsNudged(this.val$game.getGameId(), true);
        GameListAdapter.playNudgeAnimation(this.val$holder, null);
        this.this$0.mGameListAdapterDelegate.onNudgeClicked(this.val$game);
    }
}
