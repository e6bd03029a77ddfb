/*
 * As a Runnable, asks the game creator to make a solo-mode game, passing null, true and a callback
 * bound to this fragment that receives the result.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleServices;

class GameListFragment$StartSoloModeGame
  implements Runnable
{
  final GameListFragment fragment;
  
  GameListFragment$StartSoloModeGame(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    ScrambleServices.getGameCreator().createSoloModeGame(null, true, new GameListFragment$CreateSoloModeGameCallback(this.fragment));
  }
}
