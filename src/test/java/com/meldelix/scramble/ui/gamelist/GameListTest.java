package com.meldelix.scramble.ui.gamelist;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static com.meldelix.scramble.ui.gamelist.GameListScreen.dialog;
import static com.meldelix.scramble.ui.gamelist.GameListScreen.gone;
import static com.meldelix.scramble.ui.gamelist.GameListScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.MatchOfTheDayManager;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.ui.chat.ChatActivity;
import com.meldelix.scramble.ui.common.TermsOfServiceActivity;
import com.meldelix.scramble.ui.friendsnavigator.FriendsNavigatorActivity;
import com.meldelix.scramble.ui.gameend.GameEndActivity;
import com.meldelix.scramble.ui.gameend.GameEndFragment;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.gamescore.GameScoreActivity;
import com.meldelix.scramble.ui.gamestart.GameStartActivity;
import com.meldelix.scramble.ui.store.SWFStoreActivity;

import com.meldelix.standin.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The game list of a signed-in player: the terms dialog, the energy bar, new games from the create
 * options (random opponent, username, recent opponent, solo), the match of the day's row and its
 * reward when won, and the row actions (nudge, open, chat, delete); opening a game goes to the
 * screen of its state.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListTest {

    private ActivityController<GameListActivity> mList;
    private GameListFragment mFragment;

    /** A new player on this device at the game list, its first pop-up (the terms) shown. */
    private void signedIn() throws Exception {
        GameListScreen.start();
        OtherPlayer.signUpHere(GameListScreen.uniqueName("l"));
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

        mFragment.onSoloModeClicked();
        started(ScrambleGameActivity.class);
        assertTrue(ScrambleServices.getGameCenter().getCurrentGameManager().isSoloMode());
    }

    @Test
    public void matchOfTheDayFromItsRowIsRewardedWhenWon() throws Exception {
        signedIn();
        acceptTerms();
        OtherPlayer other = new OtherPlayer(GameListScreen.uniqueName("m"));
        // a finished game makes its opponent today's rematch of the day: its row starts a new game
        resign(other, createdBy(other).getGameId());
        waitFor(() -> motdRow() >= 0);
        mFragment.mListView.performItemClick(null, motdRow(), 0L);
        started(GameStartActivity.class);
        MatchOfTheDayManager motd = ScrambleServices.getMatchOfTheDayManager();
        WFGame game = ScrambleServices.getGameCenter().getGame(motd.getGameId());
        assertTrue(game.isRotdGame() && game.getOpponentId() == other.mUserId);

        // won (the opponent resigns): the game's end shows the reward, its button pays it
        resign(other, game.getGameId());
        waitFor(() -> ScrambleServices.getGameCenter().getGame(game.getGameId()).isGameOver());
        GameServerStandIn.putStorePackage("{\"package_id\":\"rotd_energy_5\",\"price\":0,\"items\":{\"energy\":5}}");
        // the player's count from the server has landed (a later answer may only raise it)
        waitFor(() -> ScrambleServices.getTokenManager().getAvailableTokens() > 0);
        int tokens = ScrambleServices.getTokenManager().getAvailableTokens();
        mFragment.onGameClicked(ScrambleServices.getGameCenter().getGame(game.getGameId()));
        GameEndFragment end = (GameEndFragment)Robolectric.buildActivity(GameEndActivity.class, started(GameEndActivity.class))
                .setup().get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> end.getDialog(160) != null && end.getDialog(160).getView() != null);
        end.getDialog(160).getView().findViewById(R.id.rotd_reward_screen_button).performClick();
        waitFor(() -> ScrambleServices.getTokenManager().getAvailableTokens() >= tokens + 5);
        assertFalse(motd.isRewardDue(ScrambleServices.getGameCenter().getGame(game.getGameId())));
    }

    private int motdRow() {
        for (int i = 0; i < mFragment.mAdapter.getCount(); i++) {
            if (mFragment.mAdapter.getItem(i) instanceof GameListBuilder$GameRowMotd && ((GameListBuilder$GameRowMotd)mFragment.mAdapter.getItem(i)).mOpponent != null) {
                return i;
            }
        }
        return -1;
    }

    /** The player resigns a game with no move yet; the list is pulled once no sync runs (a pull during one is dropped). */
    private void resign(OtherPlayer player, long gameId) throws Exception {
        waitFor(() -> !ScrambleServices.getGameCenter().isRefreshStateInProgress());
        player.post("games/" + gameId + "/moves", "{\"move_index\":0,\"x1\":\"c\",\"text\":\"\"}");
        mFragment.onPullToRefresh(true);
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
    public void rowsOpenNudgeChatAndDelete() throws Exception {
        signedIn();
        acceptTerms();
        OtherPlayer other = new OtherPlayer(GameListScreen.uniqueName("r"));
        // the other player invites us and moves first: their move, which opens at the game's score
        WFGame invite = createdBy(other);
        mFragment.onNudgeClicked(invite);
        waitFor(() -> mFragment.mAdapter.wasGameRecentlyNudged(invite.getGameId()));
        mFragment.onGameClicked(invite);
        started(GameScoreActivity.class);

        mFragment.onChatClicked(invite, "friend");
        assertEquals(invite.getGameId(), started(ChatActivity.class).getLongExtra("launched_chat_with_gameid", -1L));

        mFragment.onGameDeleteClicked(invite.getGameId());
        waitFor(() -> ScrambleServices.getGameCenter().getGame(invite.getGameId()) == null);
    }

    private WFGame createdBy(OtherPlayer other) throws Exception {
        long me = ScrambleServices.getUserManager().getCurrentUserId();
        long gameId = other.post("games", "{\"opponent_id\":" + me + "}").getAsJsonObject("game").get("id").getAsLong();
        mFragment.onPullToRefresh(true);
        waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId) != null);
        return ScrambleServices.getGameCenter().getGame(gameId);
    }
}
