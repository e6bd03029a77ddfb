/*
 * Builds a row of four player slots at construction. It clears the container, inflates one item
 * per slot, and keeps each slot's container, player tile and name view in parallel arrays indexed
 * 0 to 3.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meldelix.scramble.ui.common.PlayerTileView;
import com.meldelix.scramble.ui.widget.TextView;

public class GameListAdapter$PlayingNowViewHolder
{
  final GameListAdapter gameListAdapter;
  /**
   * Equals the slot count the constructor builds; the arrays and loop below use the literal 4, so
   * both must change together.
   */
  public final int pageSize = 4;
  public final View[] userContainerView;
  public final PlayerTileView[] userImageView;
  public final TextView[] userNameTextView;

  public GameListAdapter$PlayingNowViewHolder(GameListAdapter adapter, View view)
  {
    this.gameListAdapter = adapter;
    LinearLayout layout = (LinearLayout)view.findViewById(2131821160);
    // Removing any existing children first ensures the container holds only the four slots built
    // here.
    if (layout.getChildCount() > 0)
      layout.removeAllViews();
    this.userContainerView = new View[4];
    this.userImageView = new PlayerTileView[4];
    this.userNameTextView = new TextView[4];
    for (int i = 0; i < 4; i++)
    {
      // Inflated with no parent and attachToRoot false, so the item keeps no layout params of its
      // own; the addView call below supplies them.
      View itemView = LayoutInflater.from(adapter.mContext).inflate(2130903273, null, false);
      this.userContainerView[i] = itemView;
      this.userImageView[i] = ((PlayerTileView)itemView.findViewById(2131821065));
      this.userNameTextView[i] = ((TextView)itemView.findViewById(2131821037));
      // Hides this sub-view in every slot (8 is View.GONE), so it takes no space.
      itemView.findViewById(2131821066).setVisibility(8);
      // Width MATCH_PARENT, height WRAP_CONTENT and weight 1 for every slot, so the four slots
      // share the container's spare space equally.
      layout.addView(itemView, new LinearLayout.LayoutParams(-1, -2, 1.0F));
    }
  }
}
