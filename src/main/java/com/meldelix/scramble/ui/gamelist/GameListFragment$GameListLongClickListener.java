/*
 * Handles long presses on game list rows. It returns false, letting the press go on, when the
 * adapter is missing, a game is loading, or the row is neither custom nor deletable.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a finished game shows or hides the delete buttons; custom cells go to the
 * fragment.
 */
class GameListFragment$GameListLongClickListener implements AdapterView.OnItemLongClickListener {
    final GameListFragment fragment;

    GameListFragment$GameListLongClickListener(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        GameListAdapter adapter = (GameListAdapter)parent.getAdapter();
        if (adapter == null || this.fragment.isLoadingGame()) {
            return false;
        }

        GameListBuilder$GameRowData item = adapter.getItem(position);
        // A null view type marks a custom cell; it goes to the fragment and is consumed before any
        // game check.
        if (item.mViewType == null) {
            this.fragment.onCustomCellLongClicked(item);
            return true;
        }

        // mDeletable is set for every finished game, so a long press on any of them toggles the
        // adapter's delete-all mode.
        if (item instanceof GameListBuilder$GameRowDataGame && ((GameListBuilder$GameRowDataGame)item).mDeletable) {
            adapter.toggleDeleteAllMode();
            return true;
        }

        return false;
    }
}
