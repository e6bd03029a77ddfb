/*
 * Deletes one game on a background thread, then, if the fragment is still live, clears its
 * loading-game state and reloads the list.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.PooledAsyncTask;

class GameListFragment$DeleteGameTask
  extends PooledAsyncTask<Long, Void>
{
  final GameListFragment fragment;
  
  GameListFragment$DeleteGameTask(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  protected Void doInBackground(Long... gameIds)
  {
    // Only the first id is used; executing with no ids throws ArrayIndexOutOfBoundsException.
    ScrambleServices.getGameManager().deleteGame(gameIds[0]);
    return null;
  }
  
  @Override
  protected void onPostExecute(Void result)
  {
    // UI work is skipped if the fragment went away while the delete ran.
    if (this.fragment.isFragmentLive())
    {
      this.fragment.clearLoadingGame();
      this.fragment.reloadData(false);
    }
  }
}
