package com.meldelix.scramble.ui.gamelist;

/**
 * A row holder that shows an opponent tile.
 */
public interface GameListAdapter$HasTileView {
    GameListAdapter$TileViewHolder getTileViewHolder();
}
