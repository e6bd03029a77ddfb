/*
 * Loads the Eos data on a background thread, then marks it loaded on the fragment and runs the
 * popup check with both flags true.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.EosLoader;
import com.meldelix.scramble.PooledAsyncTask;

class GameListFragment$EosLoadTask
  extends PooledAsyncTask<Void, Void>
{
  final GameListFragment fragment;
  
  GameListFragment$EosLoadTask(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  protected Void doInBackground(Void... params)
  {
    EosLoader.getInstance().load(false);
    return null;
  }
  
  @Override
  protected void onPostExecute(Void result)
  {
    // Set before the popup check so that the check already sees the data as loaded.
    this.fragment.isEOSLoaded = true;
    this.fragment.checkAndShowPopups(true, true);
  }
}
