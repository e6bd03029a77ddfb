/*
 * Exposes a row's player-count text and tournament container, obtained by either of two
 * constructors.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.ui.widget.TextView;

public class GameListAdapter$TournamentViewHolder
{
  public final TextView currentPlayers;
  final GameListAdapter gameListAdapter;
  public final View tournamentContainer;

  /**
   * Takes the views a QuickGameViewHolder has already found instead of looking them up again, so
   * both holders point at the same view objects.
   */
  public GameListAdapter$TournamentViewHolder(GameListAdapter adapter, GameListAdapter$QuickGameViewHolder holder)
  {
    this.gameListAdapter = adapter;
    this.currentPlayers = holder.currentPlayers;
    this.tournamentContainer = holder.tournamentContainer;
  }

  /**
   * Looks up the views directly, using the same ids QuickGameViewHolder uses for these fields.
   */
  public GameListAdapter$TournamentViewHolder(GameListAdapter adapter, View view)
  {
    this.gameListAdapter = adapter;
    this.currentPlayers = ((TextView)view.findViewById(2131821120));
    this.tournamentContainer = view.findViewById(2131821117);
  }
}
