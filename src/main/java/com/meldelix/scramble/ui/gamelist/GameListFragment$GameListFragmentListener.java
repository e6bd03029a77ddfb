/*
 * Lists the callbacks that the host of the game-list fragment implements, on top of
 * WFBaseFragmentListener. Through them the fragment reports closing and game-center refreshes and
 * gets the host's pull-to-refresh attacher. It also asks the host to show other screens, such as a
 * game, the store, user search or a website URL. Most of these calls take the fragment as an
 * argument.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.PullToRefreshAttacher;
import com.meldelix.scramble.ui.base.WFBaseFragmentListener;

public interface GameListFragment$GameListFragmentListener extends WFBaseFragmentListener {
   PullToRefreshAttacher getPullToRefreshAttacher();

   void onClose(GameListFragment fragment);

   void onGameCenterRefresh();

   void showForcedUpgrade(GameListFragment fragment);

   void showGame(GameListFragment fragment);

   void showGameCreate(GameListFragment fragment);

   void showGameListFragment();

   void showRecentOpponents(GameListFragment fragment);

   void showStore(GameListFragment fragment);

   void showTermsOfService(GameListFragment fragment);

   void showTournamentSpinner(GameListFragment fragment);

   void showTournaments(GameListFragment fragment);

   void showUserProfile(GameListFragment fragment);

   void showUserSearch(GameListFragment fragment);

   void showWebsite(GameListFragment fragment, String url);
}
