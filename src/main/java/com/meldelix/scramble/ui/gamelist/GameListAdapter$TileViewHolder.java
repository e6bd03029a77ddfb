/*
 * Groups the three views of a tile (the image, a spinner and a letter text), found in whatever row
 * view is passed in. It holds no adapter reference, so a row holder such as
 * MatchOfTheDayViewHolder can build one over its own row.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.ui.widget.FacebookImageView;
import com.meldelix.scramble.ui.widget.TextView;

class GameListAdapter$TileViewHolder
{
  public final TextView letter;
  public final View spinner;
  public final FacebookImageView tile;

  public GameListAdapter$TileViewHolder(View view)
  {
    this.tile = ((FacebookImageView)view.findViewById(2131821096));
    this.spinner = view.findViewById(2131821097);
    this.letter = ((TextView)view.findViewById(2131821098));
  }
}
