/*
 * Handles taps on the create-game header: it logs a click under the game create menu, then toggles
 * the expandable header and the overlay together.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.AnalyticsTracker;

class GameListFragment$GameCreateHeaderClickListener
  implements View.OnClickListener
{
  final GameListFragment fragment;
  
  GameListFragment$GameCreateHeaderClickListener(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    // The click is logged first. Then the expandable header and the game list overlay are toggled
    // together.
    AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_CREATE_MENU, ScrambleAnalytics$ZtPhylum.CLICK);
    // mExpandableHeader is dereferenced without a null check, so it must exist whenever this
    // header can be tapped.
    this.fragment.mExpandableHeader.toggle(true);
    this.fragment.toggleGameListOverlay();
  }
}
