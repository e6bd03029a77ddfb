/*
 * Routes taps on game-list rows to the fragment. The tapped row is taken from the list's
 * GameListAdapter and dispatched on its view type. Rows with no type go to onCustomCellClicked,
 * and game cells open the game, an out-of-sync handler or the store. Each other type calls its own
 * handler, and some of them also log an analytics count. Game rows are ignored while a game is
 * already loading, so a second tap cannot start another open.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;
import android.widget.AdapterView;

import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFUser;

class GameListFragment$GameListClickListener implements AdapterView.OnItemClickListener {

    final GameListFragment fragment;

    GameListFragment$GameListClickListener(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is cast without a type check, and a null adapter makes the tap a no-op.
        GameListAdapter adapter = (GameListAdapter)parent.getAdapter();
        if(adapter != null) {
            GameListBuilder$GameRowData item = adapter.getItem(position);
            // A row with no view type is not one of the built-in kinds, so it is handed to the
            // fragment as a custom cell.
            if(item.mViewType == null) {
                this.fragment.onCustomCellClicked(item);
            } else {

                switch(item.mViewType) {
                    case GAME_CELL:
                        WFGame game = ((GameListBuilder$GameRowDataGame)item).mGame;
                        GameListBuilder$GameCellType cellType = ((GameListBuilder$GameRowDataGame)item).mGameCellType;
                        // Only the listed cell types react to a tap; any other game cell type
                        // reaches the break and does nothing.
                        switch(cellType) {
                            case OUT_OF_SYNC:
                            case MOVE_USER:
                            case MOVE_OPPONENT:
                            case DRAW:
                            case WON_USER:
                            case WON_OPPONENT:
                            case INVITE_DECLINED_USER:
                            case INVITE_DECLINED_OPPONENT:
                                // Taps are dropped while a game is loading and for rows without a
                                // game. Delete-all mode is switched off before anything opens.
                                if(!this.fragment.isLoadingGame() && game != null) {
                                    adapter.turnOffDeleteAllMode();
                                    // A game in an unsupported language is not opened. The tap is
                                    // logged with the language, an upgrade-click genus and the
                                    // game id, and then the store opens for an upgrade. The
                                    // loading flag is never set on this path.
                                    if(!ScrambleAppConfig.isSupportedLocale(game.getLanguage())) {
                                        AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_LIST, ScrambleAnalytics$ZtPhylum.YOUR_MOVE, ScrambleAnalytics$ZtClass.NOT_LOCALIZED, game.getLanguage(), ScrambleAnalytics.ZtGenus.CLICK_UPGRADE, 0L, String.valueOf(game.getGameId()));
                                        this.fragment.launchStoreForUpgrade();
                                        break;
                                    }

                                    // The game id is marked as loading before either branch, so
                                    // later taps are ignored until the fragment clears it, as
                                    // SetCurrentGameCallback does through clearLoadingGame.
                                    this.fragment.setLoadingGame(game.getGameId());
                                    // Out-of-sync games go to their own handler instead of
                                    // onGameClicked.
                                    if(cellType == GameListBuilder$GameCellType.OUT_OF_SYNC) {
                                        this.fragment.onOOSGameClicked(game.getGameId());
                                        break;
                                    }

                                    // Only draws, wins and declined invites count as a
                                    // completed-games view; MOVE_USER and MOVE_OPPONENT games are
                                    // not logged here.
                                    if(cellType != GameListBuilder$GameCellType.MOVE_USER && cellType != GameListBuilder$GameCellType.MOVE_OPPONENT) {
                                        AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.COMPLETED_GAMES, ScrambleAnalytics$ZtPhylum.VIEW);
                                    }

                                    this.fragment.onGameClicked(game);
                                }
                        }
                        break;
                    case MOTD:
                        WFUser motdOpponent = ((GameListBuilder$GameRowMotd)item).mOpponent;
                        // A match-of-the-day row with no opponent is ignored.
                        if(motdOpponent != null) {
                            this.fragment.onMatchOfTheDayClicked(motdOpponent.getUserId());
                        }
                        break;
                    case LAPSER_MOTD:
                        // The lapser row is read as a GameRowDataGame, and its opponent is passed
                        // on without the null check used for the match-of-the-day row.
                        WFUser lapserOpponent = ((GameListBuilder$GameRowDataGame)item).mOpponent;
                        this.fragment.onLapserMotdClicked(lapserOpponent);
                        break;
                    case DAILY_CHALLENGE:
                        this.fragment.onDailyChallengeClicked();
                        break;
                    case FAST_PLAY:
                        this.fragment.onFastPlayClicked((GameListBuilder$GameRowFastPlay)item);
                        break;
                    case TOURNAMENT:
                        this.fragment.onTournamentsClicked();
                        break;
                    case SMART_MATCH:
                        // A tap from the list always passes false as the second argument.
                        this.fragment.onSmartMatchClicked(((GameListBuilder$GameRowDataSmartMatch)item).mHasGames, false);
                        break;
                    case WEEKLY_LEADERBOARD:
                        this.fragment.onWeeklyLeaderboardClicked();
                        break;
                    case QUICK_GAME_CELL:
                        // The quick-game cell is handled by the adapter itself and not by the
                        // fragment.
                        adapter.quickGameCellClicked();
                        break;
                    case CROSS_PLAY:
                        this.fragment.onCrossPlayClicked();
                        // The handler runs before the count. The count records, as a string, the
                        // game count that the apps center reports for the cross-play app name.
                        AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_LIST, ScrambleAnalytics$ZtPhylum.WWF, ScrambleAnalytics$ZtClass.CLICK, (String)null, String.valueOf(ScrambleServices.getAppsCenter().getApps(ScrambleAppConfig.getCrossPlayAppName()).getGameCount()), 0L, (String)null);
                        break;
                    case GAME_CREATE_HEADER:
                        // The header tap is logged first and then toggles the create-game view
                        // inside the adapter.
                        AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_CREATE_MENU, ScrambleAnalytics$ZtPhylum.CLICK);
                        adapter.toggleCreateGameView();
                }
            }
        }
    }
}
