/*
 * Callback interface that the adapter's listeners use to report row, header and footer taps to the
 * hosting screen. Listeners either skip a call or check for a null delegate first, so an adapter
 * may run without one.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFUser;

/**
 * What the game list's rows and buttons ask of the screen that shows them.
 */
public interface GameListAdapter$GameListAdapterDelegate {
    void onGameCreatePanelLoaded();

    void onDailyChallengeClicked();

    void onTournamentsClicked();

    void onWeeklyLeaderboardClicked();

    /**
     * The create-game options pass false and true here.
     */
    void onSmartMatchClicked(boolean skipPrompt, boolean fromCreationOptions);

    void onRecentOpponentClicked();

    void onUsernameClicked();

    void onSoloModeClicked();

    /**
     * Gets only the id, which the delete listener takes from the row's game.
     */
    void onGameDeleteClicked(long gameId);

    void onNudgeClicked(WFGame game);

    void onRematchClicked(WFGame game);

    void onChatClicked(WFGame game, String opponentName);

    void onForceOptimizedRefresh();

    void onOptionsClicked();

    void onBuildDetailsClicked();

    /**
     * Footer links pass a URL resolved from string resources at tap time.
     */
    void loadUrlFromGamesListFooter(String url);

    void showUserProfile(WFUser user);
}
