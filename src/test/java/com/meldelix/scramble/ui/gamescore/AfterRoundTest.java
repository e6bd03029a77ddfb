/*
 * Drives the after-round screens end to end against GameServerStandIn. Each test uses currentGame
 * to sign up a fresh player, create a game against a new OtherPlayer and make it current. It then
 * plays or resigns moves through ScrambleGameCenter, launches RoundResultsActivity,
 * GameScoreActivity or GameEndActivity under Robolectric, and checks views, dialogs and the next
 * started activity. Opponent moves are posted to the server as that player and reach this device
 * only through a refreshState sync, so helpers first wait for any running sync to end. Tests that
 * change server config set it back in a finally block.
 */
package com.meldelix.scramble.ui.gamescore;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ShareImageBuilder;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.game.BoardWord;
import com.meldelix.scramble.game.GameBoard;
import com.meldelix.scramble.game.ScrambleMove;
import com.meldelix.scramble.game.rules.BasicGameRules;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.gameend.GameEndActivity;
import com.meldelix.scramble.ui.gameend.GameEndFragment;
import com.meldelix.scramble.ui.gamelist.GameListActivity;
import com.meldelix.scramble.ui.gamestart.GameStartActivity;
import com.meldelix.scramble.ui.tournaments.TournamentsLeaderboardActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity$IntentKey;
import com.meldelix.standin.GameServerStandIn;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 12: after the round — round results, the game score, game over with its share.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterRoundTest {
    /**
     * Opponent of the latest currentGame call, kept static so the static helpers can post moves as
     * that player. Every currentGame call replaces it, so it only holds the right player after
     * currentGame has run in the same test.
     */
    private static OtherPlayer sOpponent;

    /**
     * Signs up a player with a random eight-character suffix, which keeps names apart between
     * tests. It then builds the opponent from the same name with an "o" prefix, creates a game
     * against them and makes that game current. Slot 0 of result receives the created WFGame and
     * slot 1 the GameManager. Each waitFor blocks until its callback fills the slot, so
     * setCurrentGame only runs once the game exists.
     */
    private static GameManager currentGame() throws Exception {
        GameServerStandIn.start();
        String name = "a" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(name);
        OtherPlayer opponent = new OtherPlayer("o" + name);
        sOpponent = opponent;
        // the game list fetches the opponent of each game
        ScrambleServices.getUserCenter().fetchGWFUser(opponent.mUserId, true);
        ScrambleGameCenter centre = ScrambleServices.getGameCenter();
        // Two slots because both calls complete asynchronously; callback writes each value at its
        // own index for the matching waitFor to poll.
        final Object[] result = new Object[2];
        centre.createGameAgainstUser(opponent.mUserId, callback(result, 0), WFGame$WFGameCreationType.UserName);
        waitFor(() -> result[0] != null);
        centre.setCurrentGame((WFGame)result[0], callback(result, 1));
        waitFor(() -> result[1] != null);
        return (GameManager)result[1];
    }

    /**
     * Adapts the asynchronous WFCallback to the polling style these tests use. onComplete stores
     * the value in result[index], where a waitFor can see it. onError turns any failure into an
     * AssertionError that carries the error code and message joined by a space.
     */
    private static <T> WFCallback<T> callback(final Object[] result, final int index) {
        return new WFCallback<T>() {
            @Override
            public void onComplete(T value) {
                result[index] = value;
            }

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
                throw new AssertionError(errorCode + " " + errorMessage);
            }
        };
    }

    /** This device plays the current turn with one word; the turn passes once the server has it. */
    private static void playTurn(final GameManager manager) throws Exception {
        // Builds one word from tiles 0, 1 and 2 of the current round's board under BasicGameRules
        // and adds it to the pending turn move before it is submitted.
        manager.getTurnMove().addWord(manager.getGameBoard(manager.getCurrentRoundId()).getBoardWord(new BasicGameRules(), Arrays.asList(0, 1, 2)));
        ScrambleServices.getGameCenter().submitStandardMove(manager);
        // Both conditions are checked: the turn leaves this player locally at once, while unsent
        // moves clear only after the server has accepted the move.
        waitFor(() -> !manager.isYourTurn() && !manager.hasUnsentMoves());
    }

    /** The opponent plays move moveIndex on their device; it arrives here by sync. */
    private static void opponentPlays(final GameManager manager, int moveIndex) throws Exception {
        // Each round holds two moves, so moveIndex / 2 picks the round's board: move 1 maps to
        // round 0 and move 3 to round 1.
        GameBoard board = manager.getGameBoard(moveIndex / 2);
        // The opponent's move carries a single word made from tiles 4 and 5 of that board.
        ScrambleMove theirs = new ScrambleMove(0, 0L, 0, Arrays.asList(board.getBoardWord(new BasicGameRules(), Arrays.asList(4, 5))), 2, null, null, 0, 0);
        // JsonPrimitive turns the serialized move into a JSON string literal, so its inner quotes
        // are escaped inside the outer request body.
        sOpponent.post("games/" + manager.getGameId() + "/moves", "{\"move_index\":" + moveIndex + ",\"x1\":\"\",\"text\":"
                + new JsonPrimitive(ScrambleMove.serializeToString(theirs, false)) + "}");
        // A refreshState requested while another sync runs would not happen again, so the helper
        // waits for any sync in progress to finish before asking for its own.
        waitFor(() -> !ScrambleServices.getGameCenter().isRefreshStateInProgress());
        ScrambleServices.getGameCenter().refreshState(WFSyncService.SyncServicePollType.Standard, 0);
        // Returns once the synced move makes it this player's turn again or ends the game,
        // whichever comes first.
        waitFor(() -> manager.isYourTurn() || manager.isGameOver());
    }

    /** The game server's operator sets config values; the app fetches them. */
    private static void config(String key, String value, java.util.concurrent.Callable<Boolean> fetched) throws Exception {
        // Sets the value on the server, then asks the app to refetch config on a background thread
        // with the callback on the UI thread. The fetch is asynchronous, so the fetched predicate
        // is what proves the new value has arrived.
        GameServerStandIn.setConfig(key, value);
        ScrambleServices.getConfigManager().fetchConfig(ThreadMode.BackgroundThreadCallbackToUI);
        waitFor(fetched);
    }

    @Test
    public void roundResultsListBothPlayersWordsAndGoOnToTheGameScore() throws Exception {
        final GameManager manager = currentGame();
        GameBoard board = manager.getGameBoard(0);
        // The same BoardWord is reused in the opponent's move. The round therefore holds one word
        // both players found, plus one only the opponent found.
        BoardWord both = board.getBoardWord(new BasicGameRules(), Arrays.asList(0, 1, 2));
        manager.getTurnMove().addWord(both);
        ScrambleServices.getGameCenter().submitStandardMove(manager);
        // the game shows their turn at once, and the manager once the server has our move (its id)
        waitFor(() -> !manager.isYourTurn() && !manager.hasUnsentMoves());
        // the opponent found the same word and one more
        ScrambleMove theirs = new ScrambleMove(0, 0L, 0, Arrays.asList(both,
                board.getBoardWord(new BasicGameRules(), Arrays.asList(4, 5, 6))), 9, null, null, 0, 0);
        // move_index 1 is the opponent's half of round 0, so once it syncs that round is complete.
        sOpponent.post("games/" + manager.getGameId() + "/moves", "{\"move_index\":1,\"x1\":\"\",\"text\":"
                + new JsonPrimitive(ScrambleMove.serializeToString(theirs, false)) + "}");
        // (a sync already running when the move came is not repeated)
        waitFor(() -> !ScrambleServices.getGameCenter().isRefreshStateInProgress());
        ScrambleServices.getGameCenter().refreshState(WFSyncService.SyncServicePollType.Standard, 0);
        waitFor(() -> manager.hasCompletedRound(0));

        Intent intent = new Intent();
        // The Round extra selects whose results the screen shows; 0 is the round just completed.
        intent.putExtra(RoundResultsActivity$IntentKey.Round.name(), 0);
        RoundResultsActivity results = Robolectric.buildActivity(RoundResultsActivity.class, intent).setup().get();
        assertNotNull(results.findViewById(R.id.small_board_view));
        assertEquals(2, ((ListView)results.findViewById(R.id.list_view)).getAdapter().getCount());
        results.findViewById(R.id.round_results_next_button).performClick();
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(GameScoreActivity.class.getName(), next.getComponent().getClassName());
        // postTurn true is the same extra the carousel test passes to get the post-turn view of
        // the score screen.
        assertTrue(next.getBooleanExtra("postTurn", false));
    }

    @Test
    public void roundResultsRetryTheRoundStillOursAndOpenTheChat() throws Exception {
        // No move is submitted here, so round 0 is still unsent, which is what keeps the retry
        // button usable.
        currentGame();
        Intent intent = new Intent();
        intent.putExtra(RoundResultsActivity$IntentKey.Round.name(), 0);
        RoundResultsActivity results = Robolectric.buildActivity(RoundResultsActivity.class, intent).setup().get();
        results.findViewById(R.id.messagebutton).performClick();
        assertEquals("com.meldelix.scramble.ui.chat.ChatActivity", shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        // the round isn't sent yet: it can be played again
        results.findViewById(R.id.round_results_retry_button).performClick();
        assertEquals("com.meldelix.scramble.ui.game.ScrambleGameActivity", shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        // Retrying also finishes the results screen, so it is not left under the board.
        assertTrue(results.isFinishing());
    }

    @Test
    public void gameScoreResignsAfterConfirmation() throws Exception {
        GameManager manager = currentGame();
        GameScoreActivity score = Robolectric.buildActivity(GameScoreActivity.class).setup().get();
        // The resign button is polled for because the score screen may fill in its views after
        // setup returns.
        waitFor(() -> score.findViewById(R.id.resign_button) != null);
        GameScoreFragment fragment = (GameScoreFragment)score.getRootFragment();
        // Calls the fragment's positive-button handler directly with dialog id 19, as the
        // confirmation dialog's OK would, instead of showing the dialog and clicking it.
        fragment.onPositiveButtonClicked(19, null);
        final long gameId = manager.getGameId();
        // Polls the centre's copy of the game by id until the resign has been applied there.
        waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId).isGameOver());
        assertTrue(score.isFinishing());
    }

    @Test
    public void theGameOverScreenShowsTheResultAndOffersARematch() throws Exception {
        GameManager manager = currentGame();
        final long gameId = manager.getGameId();
        // Resigning ends the game, which gives GameEndActivity a finished current game to show.
        ScrambleServices.getGameCenter().submitResignMove(manager);
        waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId).isGameOver());

        GameEndActivity end = Robolectric.buildActivity(GameEndActivity.class).setup().get();
        // Advances the main looper's clock by five seconds, so posted and delayed main-thread work
        // has run before the visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, end.findViewById(R.id.game_over_details).getVisibility());
        end.findViewById(R.id.play_button).performClick();
        // The rematch starts asynchronously. peek leaves the started intent in the queue, so the
        // get below still finds it.
        waitFor(() -> shadowOf(end).peekNextStartedActivity() != null);
        assertEquals("com.meldelix.scramble.ui.gamestart.GameStartActivity",
                shadowOf(end).getNextStartedActivity().getComponent().getClassName());
        WFGame rematch = ScrambleServices.getGameSession().getCurrentGameManager().getGame();
        // The rematch has become the current game: its id is new, but its opponent is the same
        // player.
        assertTrue(rematch.getGameId() != gameId);
        assertEquals(sOpponent.mUserId, rematch.getOpponentId());
    }

    @Test
    public void theGameOverScreenOpensTheChatOnceThoughRecreated() throws Exception {
        currentGame();
        // showchat true asks the game-over screen to open the chat as it is created.
        ActivityController<GameEndActivity> end = Robolectric.buildActivity(GameEndActivity.class, new Intent().putExtra("showchat", true)).setup();
        assertEquals("com.meldelix.scramble.ui.chat.ChatActivity", shadowOf(end.get()).getNextStartedActivity().getComponent().getClassName());
        end.recreate();
        // The earlier getNextStartedActivity already consumed the first chat start, so null here
        // means the recreated activity started nothing new.
        assertNull(shadowOf(end.get()).getNextStartedActivity());
    }

    @Test
    public void theChooserListsTheAppsThatTakeTheShareAndWritesTheImage() throws Exception {
        currentGame();
        // Registers one activity that resolves ACTION_SEND for image/png with Robolectric's
        // package manager, so the chooser has exactly that app to list.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.photos";
        app.activityInfo.name = "org.example.photos.Share";
        app.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "org.example.photos";
        Intent match = new Intent(Intent.ACTION_SEND).setType("image/png");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(match, app);

        GameEndActivity end = Robolectric.buildActivity(GameEndActivity.class).setup().get();
        // on the game-over view the second button shares
        ((GameEndFragment)end.getRootFragment()).onResignButtonClicked();
        // The chooser is a dialog fragment under the tag dialog148 and appears asynchronously, so
        // it is polled for.
        waitFor(() -> ((FragmentActivity)end).getSupportFragmentManager().findFragmentByTag("dialog148") != null);
        DialogIdDialogFragment chooser = (DialogIdDialogFragment)((FragmentActivity)end).getSupportFragmentManager().findFragmentByTag("dialog148");
        ListView list = (ListView)chooser.getView().findViewById(R.id.app_list);
        // The app list fills asynchronously; a count of 1 matches the single ResolveInfo
        // registered above.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // each test has its own data folder, while FileProvider keeps the roots it read first
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        // Clicking row 0 is expected to write social_share.png into the cache dir and start a
        // share intent aimed at the chosen component, with the image as EXTRA_STREAM.
        list.performItemClick(null, 0, 0);
        Intent shared = shadowOf(end).getNextStartedActivity();
        assertEquals("org.example.photos.Share", shared.getComponent().getClassName());
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "social_share.png").length() > 0);
    }

    @Test
    public void playPulsesTheTokenAndOpensTheBoardAndDoneCloses() throws Exception {
        currentGame();
        // the new user's tokens come with a sync
        waitFor(() -> !ScrambleServices.getGameCenter().isRefreshStateInProgress());
        ScrambleServices.getGameCenter().refreshState(WFSyncService.SyncServicePollType.Standard, 0);
        // The score screen is built only after the tokens have synced, so the play button is
        // exercised with tokens present.
        waitFor(() -> ScrambleServices.getAppModelCenter().hasTokensForMove());
        GameScoreActivity score = Robolectric.buildActivity(GameScoreActivity.class).setup().get();
        score.findViewById(R.id.pvp_play_button).performClick();
        // the device draws the token's pulse to its end
        Animation pulse = score.findViewById(R.id.gamescore_token).getAnimation();
        // Two getTransformation calls, one now and one five seconds later, run the pulse from its
        // start to past its end without waiting in real time. The idle below then runs whatever
        // the end of the animation posted to the main looper.
        pulse.getTransformation(SystemClock.uptimeMillis(), new Transformation());
        pulse.getTransformation(SystemClock.uptimeMillis() + 5000L, new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.meldelix.scramble.ui.game.ScrambleGameActivity",
                shadowOf(score).getNextStartedActivity().getComponent().getClassName());

        // Back on the score screen finishes it, which is the done behaviour the test name refers
        // to.
        score.onBackPressed();
        assertTrue(score.isFinishing());
    }

    @Test
    public void theCarouselOffersTheNextGameTheRematchAndTheOtherScreens() throws Exception {
        GameManager manager = currentGame();
        // Turns the post-turn carousel on; the finally block turns it off again and waits until
        // the app sees it disabled.
        config("post_turn_ux_enabled", "true", () -> ScrambleAppConfig.isPostTurnUXEnabled());
        try {
            long rival = sOpponent.mUserId;
            // a finished game against the same opponent, and a game where another player waits for us
            final Object[] result = new Object[2];
            // A rematch against the same opponent, resigned at once, supplies a finished game for
            // the rematch cell.
            ScrambleServices.getGameCenter().createGameAgainstUser(rival, callback(result, 0), WFGame$WFGameCreationType.Rematch);
            waitFor(() -> result[0] != null);
            ScrambleServices.getGameCenter().setCurrentGame((WFGame)result[0], callback(result, 1));
            waitFor(() -> result[1] != null);
            ScrambleServices.getGameCenter().submitResignMove((GameManager)result[1]);
            waitFor(() -> ((GameManager)result[1]).isGameOver());
            // A third player with a "w" prefix creates a game against this user and posts move 0
            // with an empty JSON move text. That leaves the game waiting on this player.
            OtherPlayer other = new OtherPlayer("w" + UUID.randomUUID().toString().substring(0, 8));
            ScrambleServices.getUserCenter().fetchGWFUser(other.mUserId, true);
            long waiting = other.post("games", "{\"opponent_id\":" + ScrambleServices.getUserCenter().getCurrentUserId()
                    + ",\"creation_type\":\"UserName\"}").getAsJsonObject("game").get("id").getAsLong();
            other.post("games/" + waiting + "/moves", "{\"move_index\":0,\"x1\":\"\",\"text\":\"{}\"}");
            waitFor(() -> !ScrambleServices.getGameCenter().isRefreshStateInProgress());
            ScrambleServices.getGameCenter().refreshState(WFSyncService.SyncServicePollType.Standard, 0);
            // The synced game must both exist locally and be this player's turn before it can show
            // up as the next game.
            waitFor(() -> ScrambleServices.getGameCenter().getGame(waiting) != null
                    && ScrambleServices.getGameCenter().getGame(waiting).isYourTurn());
            // Switching back to the first game overwrites result[0], which still holds the
            // rematch's WFGame. The instanceof GameManager check tells the new value apart from
            // that old one.
            ScrambleServices.getGameCenter().setCurrentGame(manager.getGame(), callback(result, 0));
            waitFor(() -> result[0] instanceof GameManager);
            // Playing a turn in the first game produces the post-turn state that the carousel
            // follows.
            playTurn((GameManager)result[0]);

            GameScoreActivity score = Robolectric.buildActivity(GameScoreActivity.class, new Intent().putExtra("postTurn", true)).setup().get();
            // Gives the carousel three seconds of looper time to load its first page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(View.VISIBLE, score.findViewById(R.id.post_turn_container).getVisibility());
            // While the carousel is shown, the plain play button is hidden.
            assertEquals(View.GONE, score.findViewById(R.id.pvp_play_button).getVisibility());
            View page = ((android.view.ViewGroup)score.findViewById(R.id.post_turn_view_pager)).getChildAt(0);
            int[] ids = {R.id.post_turn_item_1, R.id.post_turn_item_2, R.id.post_turn_item_3, R.id.post_turn_item_4};
            // Each cell is recorded as secondary text, a slash, then primary text, e.g. the
            // your-turn label over the waiting player's short name. One list comparison then
            // checks all four cells in order.
            List<String> cells = new ArrayList<String>();
            for (int id : ids) {
                View cell = page.findViewById(id);
                cells.add(((TextView)cell.findViewById(R.id.player_tile_text_view_secondary)).getText()
                        + "/" + ((TextView)cell.findViewById(R.id.player_tile_text_view_primary)).getText());
            }
            // no daily challenge is set and no cross-play app, so those cells stay out
            assertEquals(Arrays.asList(score.getString(R.string.postturn_your_turn) + "/" + ScrambleServices.getUserCenter().getUser(other.mUserId).getShortDisplayName(),
                    score.getString(R.string.postturn_play_the_today_rematch) + "/",
                    score.getString(R.string.postturn_play_a_rematch) + "/" + ScrambleServices.getUserCenter().getUser(rival).getShortDisplayName(),
                    "/" + score.getString(R.string.view_tournaments)), cells);

            // Each getNextStartedActivity consumes the start it returns, so every assert sees only
            // the activity opened by the click just before it.
            page.findViewById(R.id.post_turn_item_4).performClick();
            assertEquals(TournamentsLeaderboardActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
            page.findViewById(R.id.post_turn_item_2).performClick();
            assertEquals(GameListActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
            // the next game opens on its versus screen
            page.findViewById(R.id.post_turn_item_1).performClick();
            waitFor(() -> shadowOf(score).peekNextStartedActivity() != null);
            assertEquals(GameStartActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
            // Opening the waiting game from the carousel also makes it the centre's current game.
            assertEquals(waiting, ScrambleServices.getGameCenter().getCurrentGameId());
        } finally {
            config("post_turn_ux_enabled", "false", () -> !ScrambleAppConfig.isPostTurnUXEnabled());
        }
    }

    @Test
    public void aNewHighScoreShowsItsDialogAndAWonRoundTheRateMePopUp() throws Exception {
        GameManager manager = currentGame();
        // The rate-me popup needs a positive frequency, so 1440 minutes is set for this test; the
        // finally block sets it back to 0.
        config("rate_me_popup_frequency_minutes", "1440", () -> WFAppConfig.getRateMePopupFrequencyMinutes() > 0);
        try {
            // rounds 1 and 2 are played, and this device's third round is in
            playTurn(manager);
            opponentPlays(manager, 1);
            playTurn(manager);
            opponentPlays(manager, 3);
            playTurn(manager);
            // the versus screen loads the player's stats before a turn
            Thread stats = new Thread(() -> ScrambleServices.getUserCenter().fetchUserStatsOnCurrentThread(
                    Arrays.asList(ScrambleServices.getUserCenter().getCurrentUserSafe()), true));
            // The stats fetch runs on its own thread and is joined at once, so the stats are in
            // place before the score screen is built.
            stats.start();
            stats.join();

            GameScoreActivity score = Robolectric.buildActivity(GameScoreActivity.class).setup().get();
            // The high-score dialog appears asynchronously; its score text must equal
            // manager.getTotalScore(0).
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof HighestAchievementDialog);
            Dialog highScore = ShadowDialog.getLatestDialog();
            assertEquals(String.valueOf(manager.getTotalScore(0)),
                    ((TextView)highScore.findViewById(R.id.text_new_high_score_dialog_score)).getText().toString());
            highScore.findViewById(R.id.button_new_high_score_dialog_ok).performClick();
            // The OK button dismisses the dialog.
            assertFalse(highScore.isShowing());
            // the host hands on the round whose end it handled (its ad is done): a won round asks for a rating
            score.mEndOfRoundId = 1;
            // Re-runs the fragment update with mEndOfRoundId set by hand to 1. The rate-me dialog
            // is expected under the tag dialog666.
            score.updateFragment(true);
            waitFor(() -> score.getSupportFragmentManager().findFragmentByTag("dialog666") != null);
        } finally {
            config("rate_me_popup_frequency_minutes", "0", () -> WFAppConfig.getRateMePopupFrequencyMinutes() == 0);
        }
    }
}
