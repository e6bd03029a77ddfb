/*
 * Finds the ExpandableHeader in an inflated create-game row and fills it once, at construction,
 * with the adapter's create-game header content.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.widget.ExpandableHeader;

/**
 * Holds the create-game row, whose header offers the new-game options.
 */
class GameListAdapter$GameCreateViewHolder {
    final ExpandableHeader gameCreateButtonContainer;

    GameListAdapter$GameCreateViewHolder(final GameListAdapter this$0, final View view) {
        this.gameCreateButtonContainer = (ExpandableHeader)view.findViewById(R.id.game_list_expandable_view_container);
        // The layout must contain game_list_expandable_view_container, or findViewById returns
        // null and setContent throws.
        this.gameCreateButtonContainer.setContent(this$0.buildCreateGameHeader());
    }
}
