package com.meldelix.scramble.ui.gamelist;

import android.view.View;

/**
 * The right icon of a section header: shows or hides the delete buttons of finished games.
 */
class GameListAdapter$HeaderDeleteModeClickListener implements View.OnClickListener {
    final GameListAdapter this$0;
    final GameListBuilder.GameRowDataSectionHeader val$rowData;

    GameListAdapter$HeaderDeleteModeClickListener(final GameListAdapter this$0, final GameListBuilder.GameRowDataSectionHeader val$rowData) {
        super();
        this.this$0 = this$0;
        this.val$rowData = val$rowData;
    }

    @Override
    public void onClick(final View view) {
        this.this$0.toggleDeleteAllMode();
    }
}
