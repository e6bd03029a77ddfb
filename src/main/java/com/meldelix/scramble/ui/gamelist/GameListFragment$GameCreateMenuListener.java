/*
 * Routes item taps from the expandable game-creation header to the fragment's handlers for friend,
 * smart-match, solo and username games. It also supplies the fragment as the header's base
 * fragment.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.widget.ExpandableHeader$ExpandCollapseListener;
import com.meldelix.scramble.ui.widget.ExpandableHeader$GameListHeaderResource;

class GameListFragment$GameCreateMenuListener
  implements ExpandableHeader$ExpandCollapseListener
{
  final GameListFragment fragment;
  
  GameListFragment$GameCreateMenuListener(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public BaseFragment getBaseFragment()
  {
    return this.fragment;
  }
  
  @Override
  public void onItemClicked(ExpandableHeader$GameListHeaderResource resource)
  {
    // Taps are ignored while a game is loading, so a second tap cannot start another game on top
    // of the first.
    if (this.fragment.isLoadingGame()) {
      return;
    }
    switch (resource)
    {
    case FriendMatchOption: 
      this.fragment.onRecentOpponentClicked();
      break;
    case SmartMatchOption: 
      // Both flags are passed exactly as shown; the other options take no arguments.
      this.fragment.onSmartMatchClicked(false, true);
      break;
    case SoloModeOption: 
      this.fragment.onSoloModeClicked();
      break;
    case UsernameOption: 
      this.fragment.onUsernameClicked();
      break;
    default: 
      // Any other header resource is ignored.
      break;
    }
  }
}
