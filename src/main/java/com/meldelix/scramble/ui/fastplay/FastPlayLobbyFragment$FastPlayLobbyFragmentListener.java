package com.meldelix.scramble.ui.fastplay;

import com.meldelix.scramble.ui.base.WFBaseFragmentListener;

/**
 * What the lightning round lobby asks of its host. closeLobby's flag is false once a join is
 * under way.
 */
public interface FastPlayLobbyFragment$FastPlayLobbyFragmentListener extends WFBaseFragmentListener
{
    void updateFastPlayActiveEventAndUI();

    void showGame();

    void outOfTickets(String source);

    void closeLobby(boolean userCancelled);

    void showStore();
}
