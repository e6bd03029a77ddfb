/*
 * Tests the versus screen shown before a game. In each case a rival invites this player and plays
 * move 0, the game syncs to this device and is made current, and GameStartActivity is launched
 * under Robolectric. Play is checked with and without tokens, as is declining with the
 * defending-champion warning and cancelling an own unplayed invite. The sent predicate ties the
 * checks to the server: a game counts as handled only when its display state matches and no moves
 * remain unsent. Server config changed by a test is reset in finally.
 */
package com.meldelix.scramble.ui.gamestart;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.store.MiniTokenStoreActivity;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job "accept a challenge": the versus screen before a game plays it for a token, sends a player
 * without tokens to the mini store, declines with the defending champion's warning, and cancels
 * the player's own invite.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartActivityTest {

    /**
     * Read once per test instance; JUnit 4 creates a new instance for each test method.
     */
    private final ScrambleGameCenter mCentre = ScrambleServices.getGameCenter();

    @Test
    public void playsOrOpensTheMiniStore() throws Exception {
        GameServerStandIn.start();
        String name = "s" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(name);
        OtherPlayer rival = new OtherPlayer("r" + name);
        GameStartActivity start = show(challenge(rival));
        start.findViewById(R.id.play_button).performClick();
        // Advances the main looper by two seconds, so the work posted by the click, including the
        // start of the game activity, has run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(ScrambleGameActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // With new_user_energy at 0 the next sign-up starts with no tokens; finally puts the value
        // back even if the sign-up fails.
        GameServerStandIn.setConfig("new_user_energy", "0");
        try {
            // The new player becomes the current user, and challenge reads getCurrentUserId, so
            // the next game targets this player.
            OtherPlayer.signUpHere("p" + name);
        } finally {
            GameServerStandIn.setConfig("new_user_energy", "10");
        }
        // Token counts are reloaded on the current thread, so the screen built next sees the empty
        // balance.
        ScrambleServices.getTokenManager().refreshTokenCountFromServer(null, ThreadMode.CurrentThread, false);
        GameStartActivity poor = show(challenge(rival));
        poor.findViewById(R.id.play_button).performClick();
        Intent store = shadowOf(poor).getNextStartedActivity();
        assertEquals(MiniTokenStoreActivity.class.getName(), store.getComponent().getClassName());
    }

    @Test
    public void declinesWithTheChampionsWarningOrCancelsAnOwnInvite() throws Exception {
        GameServerStandIn.start();
        GameServerStandIn.setConfig("defending_champion_enabled", "true");
        try {
            // The warning depends on config, so the config is fetched synchronously before any
            // game exists.
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            String name = "d" + UUID.randomUUID().toString().substring(0, 8);
            OtherPlayer.signUpHere(name);
            OtherPlayer rival = new OtherPlayer("r" + name);
            // the rival resigned their last game: this player defends a streak of one
            long lost = challenge(rival);
            rival.post("games/" + lost + "/moves", "{\"move_index\":1,\"x1\":\"c\",\"text\":\"\"}");
            long gameId = challenge(rival);
            GameStartActivity start = show(gameId);
            final GameStartFragment fragment = (GameStartFragment) start.getRootFragment();
            // Waits until the fragment has loaded mRivalryStats before clicking, so the decline
            // sees the loaded stats.
            waitFor(() -> fragment.mRivalryStats != null);
            start.findViewById(R.id.resign_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment warning = fragment.getDialog(147);
            String message = ((TextView) warning.getView().findViewById(R.id.gen_alertMessage)).getText().toString();
            // The replacement string receives the rival's name, "r" plus the base name, for both
            // of its arguments.
            assertEquals(start.getString(R.string.defending_champion_decline_warning_message_replacement_string, "r" + name, "r" + name), message);
            warning.getView().findViewById(R.id.dialogOkay).performClick();
            // Declining is done once the game shows INVITE_DECLINED_USER with nothing left unsent.
            waitFor(sent(gameId, WFGame$WFGameDisplayState.INVITE_DECLINED_USER));
            assertTrue(start.isFinishing());

            // an own invite, not played yet, is cancelled
            final WFGame[] created = new WFGame[1];
            // This time this player creates the game, so it is their own invite and has not been
            // played yet.
            mCentre.createGameAgainstUser(rival.mUserId, OtherPlayer.callback(created), WFGame$WFGameCreationType.UserName);
            waitFor(() -> created[0] != null);
            GameStartActivity own = show(created[0].getGameId());
            own.findViewById(R.id.resign_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((GameStartFragment) own.getRootFragment()).getDialog(19).getView().findViewById(R.id.dialogOkay).performClick();
            // Cancelling an own invite ends in RESIGNED_USER, not in a decline state.
            waitFor(sent(created[0].getGameId(), WFGame$WFGameDisplayState.RESIGNED_USER));
            assertTrue(own.isFinishing());
        } finally {
            GameServerStandIn.setConfig("defending_champion_enabled", "false");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }

    /** The rival invites this player and plays the first turn; the game reaches this device. */
    private long challenge(OtherPlayer rival) throws Exception {
        long me = ScrambleServices.getUserCenter().getCurrentUserId();
        // The rival creates a game naming this player, then posts move 0 whose text holds only a
        // score. That text is escaped twice: once for the Java literal and once as a JSON string
        // inside the body.
        long gameId = rival.post("games", "{\"opponent_id\":" + me + ",\"creation_type\":\"UserName\"}")
                .getAsJsonObject("game").get("id").getAsLong();
        rival.post("games/" + gameId + "/moves", "{\"move_index\":0,\"x1\":\"\",\"text\":\"{\\\"pScore\\\":4}\"}");
        // (a sync already running when the move came is not repeated)
        waitFor(() -> !mCentre.isRefreshStateInProgress());
        mCentre.refreshState(WFSyncService.SyncServicePollType.Standard, 0);
        // Returns only after the game shows MOVE_USER locally and has no unsent moves.
        waitFor(sent(gameId, WFGame$WFGameDisplayState.MOVE_USER));
        return gameId;
    }

    /** The game list makes the game current and opens the versus screen with these extras. */
    private GameStartActivity show(long gameId) throws Exception {
        final GameManager[] current = new GameManager[1];
        mCentre.setCurrentGame(mCentre.getGame(gameId), OtherPlayer.callback(current));
        waitFor(() -> current[0] != null);
        // These extras open the screen without the chat and with ARGS_IS_MOTD false.
        Intent intent = new Intent().putExtra("showchat", false).putExtra("ARGS_IS_MOTD", false);
        GameStartActivity activity = Robolectric.buildActivity(GameStartActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    /**
     * Builds the waitFor predicate. It is false while the game hasn't synced. Otherwise the
     * display state must equal state, and a GameManager built for the game with the arguments true
     * and -1 must report no unsent moves.
     */
    private java.util.concurrent.Callable<Boolean> sent(final long gameId, final WFGame$WFGameDisplayState state) {
        return () -> {
            WFGame game = mCentre.getGame(gameId);
            return game != null && game.getDisplayState() == state && !mCentre.constructGameManager(game, true, -1).hasUnsentMoves();
        };
    }
}
