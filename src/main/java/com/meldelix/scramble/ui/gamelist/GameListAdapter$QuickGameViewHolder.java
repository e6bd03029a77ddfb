/*
 * Finds one row's views once: a tournament container with a player-count text, a container with
 * title, status and countdown text, and five image slots stored in order in achievementList.
 * TournamentViewHolder can reuse this holder's tournament fields instead of looking them up again.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;
import android.widget.ImageView;

import com.meldelix.scramble.ui.widget.TextView;

public class GameListAdapter$QuickGameViewHolder
{
  final GameListAdapter gameListAdapter;
  /**
   * Fixed at five entries, and the constructor fills indices 0 to 4 from five separate ids, so
   * adding a slot means growing the array and adding a lookup.
   */
  public final ImageView[] achievementList = new ImageView[5];
  public final TextView countDown;
  public final TextView currentPlayers;
  public final View dcContainer;
  public final TextView status;
  public final TextView title;
  public final View tournamentContainer;

  public GameListAdapter$QuickGameViewHolder(GameListAdapter adapter, View view)
  {
    this.gameListAdapter = adapter;
    // These two ids match the ones in TournamentViewHolder's view constructor, so either holder
    // exposes the same views.
    this.tournamentContainer = view.findViewById(2131821117);
    this.currentPlayers = ((TextView)view.findViewById(2131821120));
    this.dcContainer = view.findViewById(2131821104);
    this.title = ((TextView)view.findViewById(2131821106));
    this.status = ((TextView)view.findViewById(2131821115));
    this.countDown = ((TextView)view.findViewById(2131821113));
    this.achievementList[0] = ((ImageView)view.findViewById(2131821108));
    this.achievementList[1] = ((ImageView)view.findViewById(2131821109));
    this.achievementList[2] = ((ImageView)view.findViewById(2131821110));
    this.achievementList[3] = ((ImageView)view.findViewById(2131821111));
    this.achievementList[4] = ((ImageView)view.findViewById(2131821112));
  }
}
