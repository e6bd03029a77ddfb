/*
 * Caches a row's title and detail text and its divider image for binding.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;
import android.widget.ImageView;

import com.meldelix.scramble.ui.widget.TextView;

public class GameListAdapter$SimpleGameListItemCellViewHolder
{
  final GameListAdapter gameListAdapter;
  public final TextView detail;
  public final ImageView divider;
  public final TextView title;

  /**
   * Each view is looked up once in the given row. An absent id leaves its field null, and a wrong
   * view type throws ClassCastException here.
   */
  public GameListAdapter$SimpleGameListItemCellViewHolder(GameListAdapter adapter, View view)
  {
    this.gameListAdapter = adapter;
    this.title = ((TextView)view.findViewById(2131821163));
    this.detail = ((TextView)view.findViewById(2131821164));
    this.divider = ((ImageView)view.findViewById(2131821114));
  }
}
