/*
 * Keeps the adapter and one background view of a row, found once by id; if the id is absent,
 * mBgView stays null.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

public class GameListAdapter$SWFIncentivizedAdViewHolder
{
  public final View mBgView;
  final GameListAdapter gameListAdapter;

  public GameListAdapter$SWFIncentivizedAdViewHolder(GameListAdapter adapter, View view)
  {
    this.gameListAdapter = adapter;
    this.mBgView = view.findViewById(2131821133);
  }
}
