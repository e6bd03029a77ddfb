/*
 * Trophy case row. Its constructor builds one TournamentTrophyCaseAdapter from the user id, the
 * context and the list of table/integer trophy pairs. Every populate gives that same adapter to
 * the TournamentTrophyCaseView.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.View;

import com.meldelix.scramble.appmodel.tournaments.TournamentTable;

import java.util.List;

class UserProfileAdapter$TournamentTrophyCaseViewType
  extends UserProfileAdapter$ItemViewType
{
  /**
   * Created once per row object, so rebinding the row reuses this adapter instead of rebuilding
   * it.
   */
  TournamentTrophyCaseAdapter mAdapter;
  
  public UserProfileAdapter$TournamentTrophyCaseViewType(long userId, Context context, List<Pair<TournamentTable, Integer>> trophies)
  {
    mAdapter = new TournamentTrophyCaseAdapter(userId, context, trophies);
  }
  
  public int getLayoutId()
  {
    return 2130903341;
  }
  
  public int getViewType()
  {
    return 7;
  }
  
  public void populate(View view)
  {
    ((TournamentTrophyCaseView)view).populate(mAdapter);
  }
}
