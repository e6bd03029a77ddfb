/*
 * Asks the fragment's listener to show the game, doing nothing when no listener is attached.
 */
package com.meldelix.scramble.ui.gamelist;

class GameListFragment$ShowGame
  implements Runnable
{
  final GameListFragment fragment;
  
  GameListFragment$ShowGame(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    // The listener can be null, for example before attach, so it is checked first.
    if (this.fragment.getFragmentListener() != null) {
      this.fragment.getFragmentListener().showGame(this.fragment);
    }
  }
}
