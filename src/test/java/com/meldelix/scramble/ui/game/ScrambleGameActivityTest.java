/*
 * Runs ScrambleGameActivity under Robolectric against GameServerStandIn, checking the boost pick,
 * a round played by tracing tiles with touch events, and the move that follows. Each test signs up
 * a player whose name carries a random suffix, then creates or joins a game through the game
 * centre. It waits for the current game to be set before it builds the activity. Background work
 * is polled with waitFor, and the round's clock is run out by advancing the main looper's time.
 * Tests that change server config restore it in a finally block and fetch it again, so later tests
 * start from the usual values.
 */
package com.meldelix.scramble.ui.game;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.game.BoardWord;
import com.meldelix.scramble.game.GameBoard;
import com.meldelix.scramble.game.ScrambleSolver;
import com.meldelix.scramble.game.rules.BasicGameRules;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.boost.BoostHelpFragment;
import com.meldelix.scramble.ui.boost.BoostSelectionFragment;
import com.meldelix.scramble.ui.fastplay.FastPlayLobbyActivity;
import com.meldelix.scramble.ui.fastplay.FastPlayRoundResultsActivity;
import com.meldelix.scramble.ui.launch.MainActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity;
import com.meldelix.scramble.ui.store.MiniTokenStoreActivity;
import com.meldelix.standin.GameServerStandIn;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The board: a round played with the finger against the clock, its move sent to the game server
 * stand-in, and the tutorial game of a new install.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrambleGameActivityTest {

    /**
     * Plays a whole round with a freeze and an inspiration: the boost help opens and closes, and a
     * traced word scores once. A repeat or a non-word adds nothing, and the move reaches the
     * server once the round ends.
     */
    @Test
    public void picksBoostsPlaysARoundAndSendsTheMove() throws Exception {
        GameServerStandIn.start();
        // Eight characters of a random UUID keep names apart between tests that share one server,
        // giving for example "g" followed by eight hex characters.
        String name = "g" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(name);
        OtherPlayer opponent = new OtherPlayer("o" + name);
        ScrambleGameCenter centre = ScrambleServices.getGameCenter();
        // The one-element array lets the callback store its result where the lambda can read it,
        // and waitFor polls until it is set.
        final WFGame[] created = new WFGame[1];
        centre.createGameAgainstUser(opponent.mUserId, OtherPlayer.callback(created), WFGame$WFGameCreationType.UserName);
        waitFor(() -> created[0] != null);
        final GameManager[] current = new GameManager[1];
        // The game is read back from the centre by id rather than taken from the creation
        // callback's object.
        centre.setCurrentGame(centre.getGame(created[0].getGameId()), OtherPlayer.callback(current));
        waitFor(() -> current[0] != null);
        // Fetching the token count on the current thread means the balance is known before the
        // board opens.
        ScrambleServices.getTokenManager().refreshTokenCountFromServer(null, ThreadMode.CurrentThread, false);

        ScrambleGameActivity activity = Robolectric.buildActivity(ScrambleGameActivity.class).setup().get();
        // the boost pick comes first: a freeze and an inspiration, then play
        assertTrue(activity.getRootFragment() instanceof BoostSelectionFragment);
        activity.findViewById(R.id.help_button).performClick();
        // The help fragment's transaction only runs once the main looper is idled, so the lookup
        // below would otherwise still see nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findFragmentByClass(BoostHelpFragment.class));
        activity.findViewById(R.id.boost_help_got_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findFragmentByClass(BoostHelpFragment.class));
        activity.findViewById(R.id.freeze).performClick();
        activity.findViewById(R.id.hint).performClick();
        activity.findViewById(R.id.play_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The clock is read right after play so the freeze check can compare against it later.
        int roundSeconds = secondsLeft(activity);

        ScrambleBoardView board = (ScrambleBoardView) activity.findViewById(R.id.game_board);
        GameBoard gameBoard = current[0].getGameBoard(0);
        // The solver's first word is traced along its own tile path, so the board must accept it
        // as valid.
        BoardWord word = new ScrambleSolver(new BasicGameRules(), gameBoard).findAllWords().get(0);
        trace(board, word.mPath);
        assertEquals(activity.getString(R.string.game_word_valid, word.mWord), shown(activity, R.id.game_current_word));
        int score = word.mWordScore.getTotalScore();
        // A single valid trace makes the turn's score exactly that word's total.
        assertEquals(score, current[0].getTurnMove().getScore());
        trace(board, word.mPath);
        assertEquals(activity.getString(R.string.game_word_already_found, word.mWord), shown(activity, R.id.game_current_word));
        List<Integer> nonWord = findNonWord(gameBoard);
        trace(board, nonWord);
        assertEquals(activity.getString(R.string.game_word_invalid, gameBoard.getWordFromPath(nonWord)), shown(activity, R.id.game_current_word));
        assertEquals(score, current[0].getTurnMove().getScore());
        // Only the first trace counted as a word, so the invalid and repeated traces are not in
        // the move.
        assertEquals(1, current[0].getTurnMove().getNumberOfWordsFound());

        // inspiration shows a word not found yet, in place of the last traced word's message
        String hint = null;
        for (BoardWord other : new ScrambleSolver(new BasicGameRules(), gameBoard).findAllWords()) {
            // The first solver word that differs from the traced one is kept, because hint is only
            // replaced while it is still null. For words [A (traced), B, C] the result is B.
            hint = hint == null && !other.mWord.equals(word.mWord) ? other.mWord : hint;
        }
        findBoostButton(activity, "Inspiration").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hint, ((TextView) activity.findViewById(R.id.game_current_word)).getText().toString());

        // the freeze holds the clock, then the round runs out while the pool's four threads are
        // busy: the results wait for the round's move, which the game centre stores on the pool
        findBoostButton(activity, "Freeze").performClick();
        // Five seconds of looper time pass under the freeze, and the clock must still show the
        // seconds it had at play.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(roundSeconds, secondsLeft(activity));
        final CountDownLatch busy = new CountDownLatch(1);
        // Four pooled tasks are each parked on the latch, so nothing else queued on the pool can
        // run until it opens.
        for (int i = 0; i < 4; i++) {
            new PooledAsyncTask<Void, Void>() {
                @Override
                protected Void doInBackground(Void... nothing) {
                    try {
                        busy.await();
                    } catch (InterruptedException e) {
                        // An interrupt becomes an AssertionError so that a stuck task fails loudly
                        // instead of returning quietly.
                        throw new AssertionError(e);
                    }
                    return null;
                }
            }.executePooled();
        }
        // Ten seconds beyond the round's clock make sure time is up, yet no screen may start while
        // the pool is blocked.
        ShadowLooper.idleMainLooper(roundSeconds + 10, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Releasing the latch frees the pool, and the results screen then follows on its own,
        // which waitFor polls for.
        busy.countDown();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Player 0's score for round 0 is the one valid word's score.
        assertEquals(score, current[0].getScore(0, 0));
        assertTrue(activity.isFinishing());
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoundResultsActivity.class.getName(), results.getComponent().getClassName());

        final long gameId = created[0].getGameId();
        // Polls until the game is the opponent's turn and a freshly built manager has no unsent
        // moves, which means the move got to the server.
        waitFor(() -> {
            WFGame game = centre.getGame(gameId);
            return game.getDisplayState() == WFGame$WFGameDisplayState.MOVE_OPPONENT
                    && !centre.constructGameManager(game, true, -1).hasUnsentMoves();
        });
        assertEquals(score, centre.constructGameManager(centre.getGame(gameId), true, -1).getScore(0, 0));
    }

    /**
     * With three tokens the first two boosts are affordable, and a third sends the player to the
     * token store; after the round one token is left.
     */
    @Test
    public void paysBoostsWithEnergyOrOpensTheStore() throws Exception {
        GameServerStandIn.start();
        String name = "b" + UUID.randomUUID().toString().substring(0, 8);
        // The low starting energy applies only to this sign-up; the finally block puts back the
        // value of 10 even if sign-up fails.
        GameServerStandIn.setConfig("new_user_energy", "3");
        try {
            OtherPlayer.signUpHere(name);
        } finally {
            GameServerStandIn.setConfig("new_user_energy", "10");
        }
        ScrambleServices.getTokenManager().refreshTokenCountFromServer(null, ThreadMode.CurrentThread, false);
        ScrambleGameCenter centre = ScrambleServices.getGameCenter();
        final WFGame[] created = new WFGame[1];
        centre.createGameAgainstUser(new OtherPlayer("o" + name).mUserId, OtherPlayer.callback(created), WFGame$WFGameCreationType.UserName);
        waitFor(() -> created[0] != null);
        final GameManager[] current = new GameManager[1];
        centre.setCurrentGame(centre.getGame(created[0].getGameId()), OtherPlayer.callback(current));
        waitFor(() -> current[0] != null);

        // 3 tokens, 1 held for the move: the first slot is free, the second costs 1, the third 2
        ActivityController<ScrambleGameActivity> board = Robolectric.buildActivity(ScrambleGameActivity.class).setup();
        ScrambleGameActivity activity = board.get();
        // One of the three tokens is held for the move, leaving 2. The freeze is free and the hint
        // costs 1, leaving 1, so neither tap starts another screen.
        activity.findViewById(R.id.freeze).performClick();
        activity.findViewById(R.id.hint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A third boost would cost 2 with only 1 left, so the store opens instead.
        activity.findViewById(R.id.scramble).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiniTokenStoreActivity.class.getName(), store.getComponent().getClassName());

        // back from the store, the two boosts are played
        board.pause().resume();
        activity.findViewById(R.id.play_button).performClick();
        // One second beyond the shown clock lets the round end.
        ShadowLooper.idleMainLooper(secondsLeft(activity) + 1, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> activity.isFinishing());
        // the move took its token and the boosts' one
        waitFor(() -> ScrambleServices.getTokenManager().getAvailableTokens() == 1);
    }

    /**
     * A fast-play event with an entry fee of 1 and boost costs [1,2] is joined from the lobby. The
     * round's boosts spend the tickets, and its results list the traced word without a second
     * player.
     */
    @Test
    public void aLightningRoundsBoostsCostTicketsAndItsResultsListItsWords() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("l" + UUID.randomUUID().toString().substring(0, 8));
        GameServerStandIn.setConfig("fast_play_event", "{\"id\":8,\"title\":\"Lightning\",\"entry_fee\":1,\"player_capacity\":50,\"boost_costs\":[1,2]}");
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            // Adjusting by the difference leaves exactly 4 tickets whatever the balance was, for
            // example a balance of 7 is adjusted by -3.
            ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.Reward, 4 - ScrambleServices.getTicketManager().getTicketBalance());
            final FastPlayLobbyActivity lobby = Robolectric.buildActivity(FastPlayLobbyActivity.class).setup().get();
            lobby.findViewById(R.id.button_join_now).performClick();
            waitFor(() -> shadowOf(lobby).peekNextStartedActivity() != null);

            // 3 tickets after the entry fee: the first boost costs 1, the second 2
            ScrambleGameActivity activity = Robolectric.buildActivity(ScrambleGameActivity.class, shadowOf(lobby).getNextStartedActivity()).setup().get();
            activity.findViewById(R.id.freeze).performClick();
            activity.findViewById(R.id.hint).performClick();
            activity.findViewById(R.id.play_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // 4 tickets, minus 1 entry fee, minus 1 for the freeze, minus 2 for the hint, leaves
            // 0.
            assertEquals(0, ScrambleServices.getTicketManager().getTicketBalance());

            // the round runs out on its results: the word found, on the round's board
            BoardWord word = new ScrambleSolver(new BasicGameRules(), ScrambleServices.getGameCenter().getCurrentGameManager().getGameBoard(0)).findAllWords().get(0);
            trace((ScrambleBoardView) activity.findViewById(R.id.game_board), word.mPath);
            // Sixty seconds of looper time are let pass so the round's clock runs out and the
            // results screen starts.
            ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            FastPlayRoundResultsActivity results = Robolectric.buildActivity(FastPlayRoundResultsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            // The first row of the results list must be the word that was traced.
            assertEquals(word.getWordString(), ((BoardWord) ((ListView) results.findViewById(R.id.list_view)).getAdapter().getItem(0)).getWordString());
            // the round is the player's alone, and no game of the list
            assertFalse(results.findViewById(R.id.player_2_recap).isShown());
            final long gameId = ScrambleServices.getGameCenter().getCurrentGameManager().getGameId();
            // The round's game is polled until the centre no longer holds it.
            waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId) == null);
        } finally {
            // Setting the event back to null and fetching again removes the event for the tests
            // that follow.
            GameServerStandIn.setConfig("fast_play_event", "null");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }

    /**
     * With incentivized ad boosts on, the watch-to-earn boost adds 10 seconds, and a skipped ad
     * adds none.
     */
    @Test
    public void aReadyAdAddsTheWatchToEarnBoostWhoseAdGivesTime() throws Exception {
        GameServerStandIn.start();
        String name = "w" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(name);
        GameServerStandIn.setConfig("incentivized_ads_boosts", "true");
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            // a resumed screen starts the ads SDK, as the game list does before the board
            Robolectric.buildActivity(MainActivity.class).setup();
            ScrambleGameCenter centre = ScrambleServices.getGameCenter();
            final WFGame[] created = new WFGame[1];
            centre.createGameAgainstUser(new OtherPlayer("o" + name).mUserId, OtherPlayer.callback(created), WFGame$WFGameCreationType.UserName);
            waitFor(() -> created[0] != null);
            final GameManager[] current = new GameManager[1];
            centre.setCurrentGame(centre.getGame(created[0].getGameId()), OtherPlayer.callback(current));
            waitFor(() -> current[0] != null);

            ScrambleGameActivity activity = Robolectric.buildActivity(ScrambleGameActivity.class).setup().get();
            activity.findViewById(R.id.play_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            int seconds = secondsLeft(activity);
            // Tapping the boost adds ten seconds to the clock in this run, as the assertion below
            // checks.
            findBoostButton(activity, "Watch to earn").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(seconds + 10, secondsLeft(activity));
            // an ad the player skips gives no time
            activity.watchToEarnManager().get().onUnityAdsFinish("w2e_bonus_time", UnityAds.FinishState.SKIPPED);
            assertEquals(seconds + 10, secondsLeft(activity));
        } finally {
            GameServerStandIn.setConfig("incentivized_ads_boosts", "false");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }

    /**
     * On a fresh start with nobody signed in, MainActivity opens the board in tutorial mode and
     * finishes itself. The solo round's results keep the ftueMode flag, mark the tutorial done and
     * store the word.
     */
    @Test
    public void aNewInstallPlaysTheTutorialGame() throws Exception {
        GameServerStandIn.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent board = shadowOf(main).getNextStartedActivity();
        assertEquals(ScrambleGameActivity.class.getName(), board.getComponent().getClassName());
        assertTrue(board.getBooleanExtra("ftueMode", false));
        assertTrue(main.isFinishing());

        ScrambleGameActivity activity = Robolectric.buildActivity(ScrambleGameActivity.class, board).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_ftue_hint).getVisibility());
        GameManager manager = ScrambleServices.getGameCenter().getCurrentGameManager();
        assertTrue(manager.isSoloMode());
        BoardWord word = new ScrambleSolver(new BasicGameRules(), manager.getGameBoard(0)).findAllWords().get(0);
        trace((ScrambleBoardView) activity.findViewById(R.id.game_board), word.mPath);
        // One second beyond the shown clock ends the tutorial round.
        ShadowLooper.idleMainLooper(secondsLeft(activity) + 1, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoundResultsActivity.class.getName(), results.getComponent().getClassName());
        assertTrue(results.getBooleanExtra("ftueMode", false));
        // nobody is signed in and the coach's game is the device's own: no chat to offer
        RoundResultsActivity roundResults = Robolectric.buildActivity(RoundResultsActivity.class, results).setup().get();
        // The chat button is gone on the tutorial's results screen.
        assertEquals(View.GONE, roundResults.findViewById(R.id.messagebutton).getVisibility());
        assertTrue(ScrambleServices.getFtueCenter().getGameState().getHasFinishedGameBoardFTUE());
        // the solo game keeps the round's move
        ScrambleGameCenter centre = ScrambleServices.getGameCenter();
        // Polls a freshly built manager until the solo game holds one word for round 0.
        waitFor(() -> centre.constructGameManager(centre.getGame(manager.getGameId()), true, -1).getWordsForRound(0).size() == 1);
    }

    /** Tiles are traced the way a finger does: down on the first, moves over the middles, up (tile 0 at the bottom left). */
    private static void trace(ScrambleBoardView view, List<Integer> path) {
        // The board is treated as a 4x4 grid on its shorter side. On a 400x600 view side is 100:
        // tile 5 sits at x = 1.5*100 = 150 and y = (3-1+0.5)*100 = 250, while tile 0 sits at (50,
        // 350), the bottom row.
        float side = (float) Math.min(view.getWidth(), view.getHeight()) / 4;
        // A zero side means the view was never laid out, and every event would then land at the
        // origin.
        assertTrue(side > 0);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < path.size(); i++) {
            float x = (path.get(i) % 4 + 0.5f) * side;
            float y = (3 - path.get(i) / 4 + 0.5f) * side;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event ends the gesture, and that is when the traced word is judged.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Three touching tiles in a row that make no word. */
    private static List<Integer> findNonWord(GameBoard board) {
        // Starts run from 0 to 13, and start % 4 < 2 keeps all three tiles in one row. Start 4
        // gives 4,5,6, start 2 would wrap to 2,3,4 and is skipped, and start 13 gives 13,14,15.
        for (int start = 0; start < 14; start++) {
            List<Integer> path = Arrays.asList(start, start + 1, start + 2);
            if (start % 4 < 2 && !ScrambleServices.getUtilityCenter().isValidWord(board.getWordFromPath(path))) {
                return path;
            }
        }
        // Fails the test when every row's three-tile runs are valid words.
        throw new AssertionError("every row makes words");
    }

    /** The text a view of the board shows. */
    private static String shown(ScrambleGameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The seconds left that the board's clock shows (m:ss). */
    private static int secondsLeft(ScrambleGameActivity activity) {
        String[] clock = shown(activity, R.id.game_timer).split(":");
        // The clock text is split at the colon, so "1:05" becomes 1*60 + 5 = 65.
        return Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1]);
    }

    /**
     * Collects the boost bar's descendant views whose text contains the key, ignoring case. It
     * asserts at least one was found and returns the first.
     */
    private static View findBoostButton(ScrambleGameActivity activity, String key) {
        ArrayList<View> found = new ArrayList<View>();
        activity.findViewById(R.id.game_boost_bar).findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        return found.get(0);
    }
}
