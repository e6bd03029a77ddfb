/*
 * Holds the views of one row and exposes its tile views through the HasTileView interface, so code
 * written against that interface can reach this row's tile. The tile views are found by a separate
 * TileViewHolder built over the same row view.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;
import android.widget.ImageView;

import com.meldelix.scramble.ui.widget.TextView;

public class GameListAdapter$MatchOfTheDayViewHolder
  implements GameListAdapter$HasTileView
{
  final TextView mViewTitle;
  final GameListAdapter gameListAdapter;
  public final ImageView gameListTile;
  public final TextView opponentName;
  public final TextView rewardDetail;
  public final GameListAdapter$TileViewHolder tileViewHolder;

  public GameListAdapter$MatchOfTheDayViewHolder(GameListAdapter adapter, View view)
  {
    this.gameListAdapter = adapter;
    this.tileViewHolder = new GameListAdapter$TileViewHolder(view);
    // Uses the same id that TileViewHolder uses for its tile, so this field and the holder's tile
    // refer to the same view.
    this.gameListTile = ((ImageView)view.findViewById(2131821096));
    this.opponentName = ((TextView)view.findViewById(2131821158));
    this.rewardDetail = ((TextView)view.findViewById(2131821159));
    this.mViewTitle = ((TextView)view.findViewById(2131821101));
  }

  /**
   * Returns the holder built once in the constructor, not a new one.
   */
  @Override
  public GameListAdapter$TileViewHolder getTileViewHolder()
  {
    return this.tileViewHolder;
  }
}
