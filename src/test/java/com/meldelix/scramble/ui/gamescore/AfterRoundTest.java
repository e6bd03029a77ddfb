package com.meldelix.scramble.ui.gamescore;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.repack.json.JsonPrimitive;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ShareImageBuilder;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.game.BoardWord;
import com.meldelix.scramble.game.GameBoard;
import com.meldelix.scramble.game.ScrambleMove;
import com.meldelix.scramble.game.rules.BasicGameRules;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.gameend.GameEndActivity;
import com.meldelix.scramble.ui.gameend.GameEndFragment;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity$IntentKey;
import com.meldelix.standin.GameServerStandIn;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 12: after the round — round results, the game score, game over with its share.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterRoundTest {
    private static OtherPlayer sOpponent;

    private static GameManager currentGame() throws Exception {
        GameServerStandIn.start();
        String name = "a" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(name);
        OtherPlayer opponent = new OtherPlayer("o" + name);
        sOpponent = opponent;
        // the game list fetches the opponent of each game
        ScrambleServices.getUserCenter().fetchGWFUser(opponent.mUserId, true);
        ScrambleGameCenter centre = ScrambleServices.getGameCenter();
        final Object[] result = new Object[2];
        centre.createGameAgainstUser(opponent.mUserId, callback(result, 0), WFGame$WFGameCreationType.UserName);
        waitFor(() -> result[0] != null);
        centre.setCurrentGame((WFGame)result[0], callback(result, 1));
        waitFor(() -> result[1] != null);
        return (GameManager)result[1];
    }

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

    @Test
    public void roundResultsListBothPlayersWordsAndGoOnToTheGameScore() throws Exception {
        final GameManager manager = currentGame();
        GameBoard board = manager.getGameBoard(0);
        BoardWord both = board.getBoardWord(new BasicGameRules(), Arrays.asList(0, 1, 2));
        manager.getTurnMove().addWord(both);
        ScrambleServices.getGameCenter().submitStandardMove(manager);
        waitFor(() -> ScrambleServices.getGameCenter().getGame(manager.getGameId()).getDisplayState()
                == WFGame$WFGameDisplayState.MOVE_OPPONENT && !manager.hasUnsentMoves());
        // the opponent found the same word and one more
        ScrambleMove theirs = new ScrambleMove(0, 0L, 0, Arrays.asList(both,
                board.getBoardWord(new BasicGameRules(), Arrays.asList(4, 5, 6))), 9, null, null, 0, 0);
        sOpponent.post("games/" + manager.getGameId() + "/moves", "{\"move_index\":1,\"x1\":\"\",\"text\":"
                + new JsonPrimitive(ScrambleMove.serializeToString(theirs, false)) + "}");
        // (a sync already running when the move came is not repeated)
        waitFor(() -> !ScrambleServices.getGameCenter().isRefreshStateInProgress());
        ScrambleServices.getGameCenter().refreshState(WFSyncService.SyncServicePollType.Standard, 0);
        waitFor(() -> manager.hasCompletedRound(0));

        Intent intent = new Intent();
        intent.putExtra(RoundResultsActivity$IntentKey.Round.name(), 0);
        RoundResultsActivity results = Robolectric.buildActivity(RoundResultsActivity.class, intent).setup().get();
        assertNotNull(results.findViewById(R.id.small_board_view));
        assertEquals(2, ((ListView)results.findViewById(R.id.list_view)).getAdapter().getCount());
        results.findViewById(R.id.round_results_next_button).performClick();
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(GameScoreActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("postTurn", false));
    }

    @Test
    public void gameScoreResignsAfterConfirmation() throws Exception {
        GameManager manager = currentGame();
        GameScoreActivity score = Robolectric.buildActivity(GameScoreActivity.class).setup().get();
        waitFor(() -> score.findViewById(R.id.resign_button) != null);
        GameScoreFragment fragment = (GameScoreFragment)score.getRootFragment();
        fragment.onPositiveButtonClicked(19, null);
        final long gameId = manager.getGameId();
        waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId).isGameOver());
        assertTrue(score.isFinishing());
    }

    @Test
    public void theGameOverScreenShowsTheResultAndOffersARematch() throws Exception {
        GameManager manager = currentGame();
        final long gameId = manager.getGameId();
        ScrambleServices.getGameCenter().submitResignMove(manager);
        waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId).isGameOver());

        GameEndActivity end = Robolectric.buildActivity(GameEndActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, end.findViewById(R.id.game_over_details).getVisibility());
        end.findViewById(R.id.play_button).performClick();
        waitFor(() -> shadowOf(end).peekNextStartedActivity() != null);
        assertEquals("com.meldelix.scramble.ui.gamestart.GameStartActivity",
                shadowOf(end).getNextStartedActivity().getComponent().getClassName());
        WFGame rematch = ScrambleServices.getGameSession().getCurrentGameManager().getGame();
        assertTrue(rematch.getGameId() != gameId);
        assertEquals(sOpponent.mUserId, rematch.getOpponentId());
    }

    @Test
    public void theChooserListsTheAppsThatTakeTheShareAndWritesTheImage() throws Exception {
        currentGame();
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
        waitFor(() -> ((FragmentActivity)end).getSupportFragmentManager().findFragmentByTag("dialog148") != null);
        DialogIdDialogFragment chooser = (DialogIdDialogFragment)((FragmentActivity)end).getSupportFragmentManager().findFragmentByTag("dialog148");
        ListView list = (ListView)chooser.getView().findViewById(R.id.app_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent shared = shadowOf(end).getNextStartedActivity();
        assertEquals("org.example.photos.Share", shared.getComponent().getClassName());
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "social_share.png").length() > 0);
    }
}
