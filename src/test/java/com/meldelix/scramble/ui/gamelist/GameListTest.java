package com.meldelix.scramble.ui.gamelist;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static com.meldelix.scramble.ui.gamelist.GameListScreen.dialog;
import static com.meldelix.scramble.ui.gamelist.GameListScreen.gone;
import static com.meldelix.scramble.ui.gamelist.GameListScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.MatchOfTheDayManager;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.chat.ChatActivity;
import com.meldelix.scramble.ui.dailychallenge.DailyChallengeRulesActivity;
import com.meldelix.scramble.ui.common.TermsOfServiceActivity;
import com.meldelix.scramble.ui.friendsnavigator.FriendsNavigatorActivity;
import com.meldelix.scramble.ui.gameend.GameEndActivity;
import com.meldelix.scramble.ui.gameend.GameEndFragment;
import com.meldelix.scramble.ui.gamescore.GameScoreActivity;
import com.meldelix.scramble.ui.gamestart.GameStartActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity;
import com.meldelix.scramble.ui.store.SWFStoreActivity;
import com.meldelix.scramble.ui.tournaments.TournamentTablesFragment;

import com.meldelix.standin.GameServerStandIn;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The game list of a signed-in player: the terms dialog, the start-up pop-ups past it in their
 * order, the energy bar, new games from the create
 * options (random opponent, username, recent opponent, solo), the match of the day's row (a
 * player the server suggests, or a rematch) and its reward when won, the cross-promotion row, and
 * the row actions (nudge, chat, delete); a tapped row opens the screen of its game's state.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListTest {

    private ActivityController<GameListActivity> mList;
    private GameListFragment mFragment;

    /** A new player on this device at the game list, its first pop-up (the terms) shown. */
    private void signedIn() throws Exception {
        ActivityController<GameListActivity> before = GameListScreen.start();
        OtherPlayer.signUpHere(GameListScreen.uniqueName("l"));
        // closed, so that only the list below shows the pop-ups (they share the player's settings)
        before.pause().stop().destroy();
        mList = GameListScreen.start();
        mFragment = GameListScreen.fragment(mList);
        dialog(mFragment, 57);
    }

    private void acceptTerms() throws Exception {
        tap(dialog(mFragment, 57), R.id.dialogOkay);
        waitFor(() -> ScrambleServices.getUserManager().getCurrentUserSafe().hasAcceptedCurrentEula());
        // the acceptance is sent behind a progress dialog (49)
        gone(mFragment, 49);
    }

    private Intent started(final Class<? extends Activity> screen) throws Exception {
        final ShadowActivity activity = shadowOf(mList.get());
        waitFor(() -> {
            Intent next = activity.peekNextStartedActivity();
            if (next != null && !next.getComponent().getClassName().equals(screen.getName())) {
                activity.getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return activity.getNextStartedActivity();
    }

    @Test
    public void termsNoShowsThemAndAcceptingRecordsIt() throws Exception {
        signedIn();
        tap(dialog(mFragment, 57), R.id.dialogCancel);
        ShadowActivity.IntentForResult terms = shadowOf(mList.get()).getNextStartedActivityForResult();
        assertEquals(TermsOfServiceActivity.class.getName(), terms.intent.getComponent().getClassName());
        assertEquals(GameListActivity.TERMS_OF_SERVICE_REQUEST_CODE, terms.requestCode);

        shadowOf(mList.get()).receiveResult(terms.intent, Activity.RESULT_OK, null);
        waitFor(() -> ScrambleServices.getUserManager().getCurrentUserSafe().hasAcceptedCurrentEula());
    }

    @Test
    public void startUpPopUpsPastTheTermsComeOneAtATimeInTheirOrder() throws Exception {
        // past the tutorial on this device, so that the list doesn't start its game (one at our move)
        ScrambleServices.getGameCenter().finishFtue();
        signedIn();
        acceptTerms();
        // a week after the install, with no game at our move: first the tournaments tip alone
        RuntimeEnvironment.getApplication().getSharedPreferences("WFUserPreferences_" + ScrambleServices.getUserManager().getCurrentUserId(), 0)
                .edit().putLong("install_time", System.currentTimeMillis() - 8 * 86400000L).commit();
        mList.pause().resume();
        final View tip = mList.get().findViewById(R.id.tournament_ftue_tab_icon_view);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertNull(mFragment.getDialog(141));
        // the tip dismissed, the next showing asks for a move (141): yes opens the tournament tables
        mList.get().onBackPressed();
        mList.pause().resume();
        tap(dialog(mFragment, 141), R.id.dialogOkay);
        assertEquals(View.GONE, tip.getVisibility());
        waitFor(() -> mList.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TournamentTablesFragment));
    }

    @Test
    public void energyBarShowsTheTokensAndOpensTheStore() throws Exception {
        signedIn();
        acceptTerms();
        final TextView tokens = (TextView)mList.get().findViewById(R.id.token_count);
        // pull to refresh fetches the count the server keeps
        mFragment.onPullToRefresh(true);
        waitFor(() -> String.valueOf(ScrambleServices.getTokenManager().getAvailableTokens()).equals(tokens.getText().toString())
                && ScrambleServices.getTokenManager().getAvailableTokens() > 0);
        assertEquals(mFragment.getString(R.string.energy_bar_timer_label),
                ((TextView)mList.get().findViewById(R.id.txt_new_token_in)).getText().toString());
        mList.get().findViewById(R.id.token_icon).performClick();
        started(SWFStoreActivity.class);
    }

    @Test
    public void newGamesFromTheCreateOptions() throws Exception {
        signedIn();
        acceptTerms();
        // random opponent: confirm, then the game shows in the list (searching, or found)
        mFragment.onSmartMatchClicked(false, true);
        tap(dialog(mFragment, 142), R.id.dialogOkay);
        final ScrambleGameCenter gameCenter = ScrambleServices.getGameCenter();
        waitFor(() -> {
            GameListBuilder.GameListBuckets buckets = gameCenter.getGameListBuckets(gameCenter.getCurrentTimeWithOffset());
            return buckets.mYourTurnGames.size() + buckets.mTheirTurnGames.size() + buckets.mMatchMakingGames.size() == 1;
        });

        mFragment.onUsernameClicked();
        Intent search = started(FriendsNavigatorActivity.class);
        assertTrue(search.getBooleanExtra("is_search", false) && search.getBooleanExtra("create_game_on_click", false));
        mFragment.onRecentOpponentClicked();
        assertTrue(started(FriendsNavigatorActivity.class).getBooleanExtra("create_game_on_click", false));

        // a new solo game opens at its start screen
        mFragment.onSoloModeClicked();
        started(GameStartActivity.class);
        assertTrue(ScrambleServices.getGameCenter().getCurrentGameManager().isSoloMode());
    }

    @Test
    public void aNewPlayersMatchOfTheDayIsAgainstThePlayerTheServerSuggests() throws Exception {
        GameServerStandIn.start();
        GameServerStandIn.reset();
        // no finished game: today's match is against a player the server holds, here its only other one
        OtherPlayer other = new OtherPlayer(GameListScreen.uniqueName("s"));
        signedIn();
        acceptTerms();
        waitFor(() -> motdRow() >= 0);
        assertEquals(other.mUserId, ((GameListBuilder$GameRowMotd)mFragment.mAdapter.getItem(motdRow())).mOpponent.getUserId());
        mFragment.mListView.performItemClick(null, motdRow(), 0L);
        started(GameStartActivity.class);
        WFGame game = ScrambleServices.getGameCenter().getGame(ScrambleServices.getMatchOfTheDayManager().getGameId());
        assertTrue(game.getCreateType() == WFGame$WFGameCreationType.Motd && game.getOpponentId() == other.mUserId);
    }

    @Test
    public void matchOfTheDayFromItsRowIsRewardedWhenWon() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere(GameListScreen.uniqueName("l"));
        OtherPlayer other = new OtherPlayer(GameListScreen.uniqueName("m"));
        // a game finished before the list shows makes its opponent today's rematch of the day
        long finished = other.post("games", "{\"opponent_id\":" + ScrambleServices.getUserManager().getCurrentUserId() + "}")
                .getAsJsonObject("game").get("id").getAsLong();
        other.post("games/" + finished + "/moves", "{\"move_index\":0,\"x1\":\"c\",\"text\":\"\"}");
        waitFor(() -> !ScrambleServices.getGameCenter().isRefreshStateInProgress());
        ScrambleServices.getGameCenter().refreshState(WFSyncService.SyncServicePollType.Standard, 0);
        waitFor(() -> ScrambleServices.getGameCenter().getGame(finished) != null && ScrambleServices.getGameCenter().getGame(finished).isGameOver());
        mList = GameListScreen.start();
        mFragment = GameListScreen.fragment(mList);
        acceptTerms();
        // its row starts a new game
        waitFor(() -> motdRow() >= 0);
        mFragment.mListView.performItemClick(null, motdRow(), 0L);
        started(GameStartActivity.class);
        MatchOfTheDayManager motd = ScrambleServices.getMatchOfTheDayManager();
        WFGame game = ScrambleServices.getGameCenter().getGame(motd.getGameId());
        assertTrue(game.isRotdGame() && game.getOpponentId() == other.mUserId);

        // won (the opponent resigns): the game's end shows the reward, its button pays it
        resign(other, game.getGameId(), 0);
        GameServerStandIn.putStorePackage("{\"package_id\":\"rotd_energy_5\",\"price\":0,\"items\":{\"energy\":5}}");
        // the player's count from the server has landed (a later answer may only raise it)
        waitFor(() -> ScrambleServices.getTokenManager().getAvailableTokens() > 0);
        int tokens = ScrambleServices.getTokenManager().getAvailableTokens();
        mFragment.onGameClicked(ScrambleServices.getGameCenter().getGame(game.getGameId()));
        ActivityController<GameEndActivity> endScreen = Robolectric.buildActivity(GameEndActivity.class, started(GameEndActivity.class)).setup();
        waitFor(() -> endScreen.get().getSupportFragmentManager().findFragmentByTag("dialog160") != null);
        // the reward outlives a rotation: the same title, and its button still pays it once
        endScreen.recreate();
        GameEndFragment end = (GameEndFragment)endScreen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> end.getDialog(160) != null && end.getDialog(160).getView() != null);
        assertEquals(end.getString(R.string.ROTD_GAME_REWARD_DIALOG_TITLE),
                ((TextView)end.getDialog(160).getView().findViewById(R.id.rotd_reward_screen_title)).getText().toString());
        end.getDialog(160).getView().findViewById(R.id.rotd_reward_screen_button).performClick();
        waitFor(() -> ScrambleServices.getTokenManager().getAvailableTokens() >= tokens + 5);
        assertFalse(motd.isRewardDue(ScrambleServices.getGameCenter().getGame(game.getGameId())));
    }

    @Test
    public void anUnreachableServerIsToldByItsName() throws Exception {
        signedIn();
        acceptTerms();
        waitFor(() -> motdRow() >= 0);
        GameServerStandIn.setReachable(false);
        try {
            mFragment.mListView.performItemClick(null, motdRow(), 0L);
            String message = ((TextView)dialog(mFragment, 23).findViewById(R.id.gen_alertMessage)).getText().toString();
            assertTrue(message, message.contains("the game server " + ScrambleApplication.getInstance().getServerName() + " "));
        } finally {
            GameServerStandIn.setReachable(true);
        }
    }

    @Test
    public void theCrossPromotionRowShowsItsPartnersPlayer() throws Exception {
        GameServerStandIn.start();
        String name = GameListScreen.uniqueName("x");
        OtherPlayer partner = new OtherPlayer(name);
        try {
            signedIn();
            acceptTerms();
            String accountId = ScrambleServices.getUserCenter().fetchGWFUser(partner.mUserId, false).getMeldelixAccountId();
            // the partner's games: against that player (by id and account id), and against one this server doesn't know
            GameServerStandIn.setConfig("cross_promo_bar_items", "[{\"name\":\"wwf\",\"games\":[{\"id\":11,\"opponent\":{\"meldelix_account_id\":"
                    + accountId + ",\"id\":" + partner.mUserId + "}},{\"id\":12,\"opponent\":{\"meldelix_account_id\":5,\"id\":99999999}}]}]");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            mList.pause().resume();
            final int[] row = {-1};
            waitFor(() -> {
                for (int i = 0; i < mFragment.mAdapter.getCount(); i++) {
                    row[0] = mFragment.mAdapter.getItem(i).mViewType == GameListBuilder$ViewType.CROSS_PLAY ? i : row[0];
                }
                return row[0] >= 0;
            });
            // the row that first draws loads its players (the list's own, or this one when the row is off screen)
            final View view = mFragment.mAdapter.getView(row[0], null, mFragment.mListView);
            final String named = mFragment.getString(R.string.cross_play_one_friend, name);
            waitFor(() -> titled(view, named) || titled(mFragment.mListView.getChildAt(row[0] - mFragment.mListView.getFirstVisiblePosition()), named));
        } finally {
            GameServerStandIn.setConfig("cross_promo_bar_items", "[]");
        }
    }

    private static boolean titled(View row, String title) {
        TextView view = row == null ? null : (TextView)row.findViewById(R.id.game_list_item_title);
        return view != null && title.equals(view.getText().toString());
    }

    @Test
    public void aTappedRowOpensTheScreenOfItsGamesState() throws Exception {
        signedIn();
        acceptTerms();
        OtherPlayer other = new OtherPlayer(GameListScreen.uniqueName("o"));
        // their move: the game's score; over: the game's end
        WFGame theirs = createdBy(other);
        tapRow(theirs.getGameId(), GameListBuilder$GameCellType.MOVE_OPPONENT);
        started(GameScoreActivity.class);
        resign(other, theirs.getGameId(), 0);
        tapRow(theirs.getGameId(), GameListBuilder$GameCellType.WON_USER);
        started(GameEndActivity.class);
        // our move in a new game, before its first round: the game's start
        final WFGame[] mine = new WFGame[1];
        ScrambleServices.getGameCenter().createGameAgainstUser(other.mUserId, new WFCallback<WFGame>() {
            @Override
            public void onComplete(WFGame game) {
                mine[0] = game;
            }

            @Override
            public void onError(WFAppModelErrorCode code, String message) {
            }
        }, WFGame$WFGameCreationType.UserName);
        waitFor(() -> mine[0] != null);
        tapRow(mine[0].getGameId(), GameListBuilder$GameCellType.MOVE_USER);
        started(GameStartActivity.class);
        // our move sent, theirs come: the round's results, not seen yet
        final GameManager[] manager = new GameManager[1];
        ScrambleServices.getGameCenter().setCurrentGame(mine[0], new WFCallback<GameManager>() {
            @Override
            public void onComplete(GameManager result) {
                manager[0] = result;
            }

            @Override
            public void onError(WFAppModelErrorCode code, String message) {
            }
        });
        waitFor(() -> manager[0] != null);
        ScrambleServices.getGameCenter().submitStandardMove(manager[0]);
        // the move shows at once and is sent after: the server refuses their move until it has ours (its id)
        waitFor(() -> {
            WFGame game = ScrambleServices.getGameCenter().getGame(mine[0].getGameId());
            return game.isTheirTurn() && !ScrambleServices.getGameCenter().constructGameManager(game, true, -1).hasUnsentMoves();
        });
        other.post("games/" + mine[0].getGameId() + "/moves", "{\"move_index\":1,\"x1\":\"\",\"text\":\"{}\"}");
        mFragment.onPullToRefresh(true);
        waitFor(() -> ScrambleServices.getGameCenter().getGame(mine[0].getGameId()).isYourTurn());
        tapRow(mine[0].getGameId(), GameListBuilder$GameCellType.MOVE_USER);
        started(RoundResultsActivity.class);
        // their resign after the round: the game's end, not a round that nobody played
        resign(other, mine[0].getGameId(), 2);
        tapRow(mine[0].getGameId(), GameListBuilder$GameCellType.WON_USER);
        started(GameEndActivity.class);
        // today's daily challenge, not started yet: its rules
        GameServerStandIn.setConfig("daily_challenges", "[{\"id\":3,\"goal_value\":0,\"start_time\":0,\"expire_time\":4102444800000}]");
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            tapRow(item -> item.mViewType == GameListBuilder$ViewType.DAILY_CHALLENGE);
            assertEquals(3, started(DailyChallengeRulesActivity.class).getIntExtra("daily_challenge_id", -1));
        } finally {
            GameServerStandIn.setConfig("daily_challenges", "[]");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }

    /** Taps the game's row once the list shows it in that state, back on the list as from another screen. */
    private void tapRow(final long gameId, final GameListBuilder$GameCellType state) throws Exception {
        tapRow(item -> item instanceof GameListBuilder$GameRowDataGame && ((GameListBuilder$GameRowDataGame)item).mGame != null
                && ((GameListBuilder$GameRowDataGame)item).mGame.getGameId() == gameId && ((GameListBuilder$GameRowDataGame)item).mGameCellType == state);
    }

    private void tapRow(final Predicate<GameListBuilder$GameRowData> which) throws Exception {
        mList.pause().resume();
        final int[] row = {-1};
        // a row tapped while another game loads is ignored
        waitFor(() -> {
            for (int i = 0; i < mFragment.mAdapter.getCount() && !mFragment.isLoadingGame(); i++) {
                if (which.test(mFragment.mAdapter.getItem(i))) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        mFragment.mListView.performItemClick(null, row[0], 0L);
    }

    private int motdRow() {
        for (int i = 0; i < mFragment.mAdapter.getCount(); i++) {
            if (mFragment.mAdapter.getItem(i) instanceof GameListBuilder$GameRowMotd && ((GameListBuilder$GameRowMotd)mFragment.mAdapter.getItem(i)).mOpponent != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The player resigns the game as its move of that index; the list is pulled (a new sync, even
     * during one), and shown again once the game over is stored (a sync tells the list before).
     */
    private void resign(OtherPlayer player, long gameId, int moveIndex) throws Exception {
        player.post("games/" + gameId + "/moves", "{\"move_index\":" + moveIndex + ",\"x1\":\"c\",\"text\":\"\"}");
        mFragment.onPullToRefresh(true);
        waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId).isGameOver());
        mList.pause().resume();
    }

    @Test
    public void aWaitingRandomOpponentIsFoundAndOpened() throws Exception {
        GameServerStandIn.start();
        GameServerStandIn.reset();
        OtherPlayer waiting = new OtherPlayer(GameListScreen.uniqueName("w"));
        waiting.post("games", "{\"creation_type\":\"SmartMatch\"}");
        signedIn();
        acceptTerms();
        mFragment.onSmartMatchClicked(false, true);
        tap(dialog(mFragment, 142), R.id.dialogOkay);
        // the waiting player's game is joined with their move first: the found-match dialog opens it
        tap(dialog(mFragment, 143), R.id.dialogOkay);
        waitFor(() -> ScrambleServices.getGameCenter().getCurrentGameManager() != null
                && ScrambleServices.getGameCenter().getCurrentGameManager().getGame().getOpponentId() == waiting.mUserId);
    }

    @Test
    public void rowsNudgeChatAndDelete() throws Exception {
        signedIn();
        acceptTerms();
        OtherPlayer other = new OtherPlayer(GameListScreen.uniqueName("r"));
        // the other player invites us and moves first: their move
        WFGame invite = createdBy(other);
        // a second game, for the delete: the nudge changes the first, so the sync the nudge starts brings it back
        WFGame deleted = createdBy(other);
        mFragment.onNudgeClicked(invite);
        // the nudge reaches the server: the other player's game is nudged
        waitFor(() -> other.post("games/fetch", "{\"ids\":[" + invite.getGameId() + "]}").toString().contains("nudged"));

        mFragment.onChatClicked(invite, "friend");
        assertEquals(invite.getGameId(), started(ChatActivity.class).getLongExtra("launched_chat_with_gameid", -1L));

        mFragment.onGameDeleteClicked(deleted.getGameId());
        waitFor(() -> ScrambleServices.getGameCenter().getGame(deleted.getGameId()) == null);
    }

    private WFGame createdBy(OtherPlayer other) throws Exception {
        long me = ScrambleServices.getUserManager().getCurrentUserId();
        long gameId = other.post("games", "{\"opponent_id\":" + me + "}").getAsJsonObject("game").get("id").getAsLong();
        mFragment.onPullToRefresh(true);
        waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId) != null);
        return ScrambleServices.getGameCenter().getGame(gameId);
    }
}
