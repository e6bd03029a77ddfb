package com.meldelix.scramble.ui.base;

/**
 * What a versus screen asks of its host: open the store or the SessionM portal, play the game,
 * or handle running out of tokens against the named opponent.
 */
public interface GameVersusFragment$GameVersusFragmentListener extends WFBaseFragmentListener
{
  void showStore();

  void showSessionM();

  void showGame(GameVersusFragment fragment);

  void outOfTokens(GameVersusFragment fragment, String opponentName);
}
