/*
 * Syncs a user signed up on this device while a second OtherPlayer, bob, acts directly at the
 * server by creating games, posting moves and sending chat. It checks that bob's actions arrive
 * through three entry points in turn: doSync with a Standard poll, WFSyncService started with a
 * C2dm poll type, and WFSyncService started with a plain intent, which posts a notification.
 * Before each later sync the test waits for isRefreshStateInProgress to turn false, so no two
 * syncs overlap. All reads go through the shared ScrambleServices game center and chat service.
 */
package com.meldelix.scramble.appmodel.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFChatMessage;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.standin.GameServerStandIn;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "Sync": what a second player does at the server reaches this user's game list, game and
 * chat on the next sync, in the foreground and through the sync service.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest
{
    @BeforeClass
    public static void startServer() {
        GameServerStandIn.start();
    }

    /**
     * True when one of the chat service's stored messages for the game has exactly this text. It
     * is used as a waitFor condition, so it is polled until the chat arrives.
     */
    private static boolean hasChat(long gameId, String text) {
        List<WFChatMessage> messages = ScrambleServices.getChatService().getChatMessages(gameId);
        for (WFChatMessage message : messages) {
            if (text.equals(message.getMessage())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anotherPlayersMoveAndChatArriveOnTheNextSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServerStandIn.reset();
        WFUser me = OtherPlayer.signUpHere("me");

        OtherPlayer bob = new OtherPlayer("bob");
        // bob challenges this user by user id; the new game's id sits nested under "game" in the
        // server's reply.
        final long gameId = bob.post("games", "{\"opponent_id\":" + me.getUserId() + ",\"creation_type\":\"UserName\"}")
                .getAsJsonObject("game").get("id").getAsLong();
        // The move's text is itself JSON, so it is escaped twice, once for the outer body and once
        // for Java. It spends one energy and scores 12.
        bob.post("games/" + gameId + "/moves", "{\"move_index\":0,\"x1\":\"\",\"text\":"
                + "\"{\\\"costsEnergy\\\":\\\"1\\\",\\\"energyUsed\\\":1,\\\"pScore\\\":12}\"}");
        bob.post("games/" + gameId + "/chat", "{\"message\":\"your turn\",\"code\":0}");

        WFSyncServiceManager.getInstance().doSync(app, WFSyncService.SyncServicePollType.Standard);
        // Waits on the game and the chat together, so the assertions below can read both.
        OtherPlayer.waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId) != null && hasChat(gameId, "your turn"));
        WFGame game = ScrambleServices.getGameCenter().getGame(gameId);
        // bob has played move 0, so the turn is now this user's.
        assertTrue(game.isYourTurn());
        assertEquals(bob.mUserId, game.getOpponentId());
        boolean listed = false;
        // Builds the game list buckets for the current time; the game must appear among
        // mYourTurnGames.
        for (WFGame yourTurn : ScrambleServices.getGameCenter().getGameListBuckets(System.currentTimeMillis()).mYourTurnGames) {
            listed |= yourTurn.getGameId() == gameId;
        }
        assertTrue(listed);

        // a push starts the sync service (once the sync before it has ended)
        bob.post("games/" + gameId + "/chat", "{\"message\":\"still there?\",\"code\":0}");
        OtherPlayer.waitFor(() -> !ScrambleServices.getGameCenter().isRefreshStateInProgress());
        // PollType carries the enum's name as a string, the form the service reads from its
        // intent.
        Intent push = new Intent(app, WFSyncService.class).putExtra("PollType", WFSyncService.SyncServicePollType.C2dm.toString());
        // Starts the service by hand with start id 1, the way the system would on a push.
        Robolectric.buildService(WFSyncService.class, push).create().startCommand(0, 1);
        OtherPlayer.waitFor(() -> hasChat(gameId, "still there?"));

        // the sync alarm's Background poll tells of another player's move in a new game
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final long secondId = bob.post("games", "{\"opponent_id\":" + me.getUserId() + ",\"creation_type\":\"UserName\"}")
                .getAsJsonObject("game").get("id").getAsLong();
        // The second game's first move carries only a score of 3 and no energy fields.
        bob.post("games/" + secondId + "/moves", "{\"move_index\":0,\"x1\":\"\",\"text\":\"{\\\"pScore\\\":3}\"}");
        OtherPlayer.waitFor(() -> !ScrambleServices.getGameCenter().isRefreshStateInProgress());
        // the app's background worker is still busy with earlier work when the result comes
        ScrambleServices.getBackgroundExecutor().execute(() -> {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        });
        // A plain intent with no PollType, given start id 2 because the same service class was
        // already started once.
        Robolectric.buildService(WFSyncService.class, new Intent(app, WFSyncService.class)).create().startCommand(0, 2);
        // The count must be exactly one, so the earlier foreground and push syncs must not have
        // left a notification behind.
        OtherPlayer.waitFor(() -> shadowOf(notifications).size() == 1);
        assertEquals("It's your move against bob.",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
        // The tap intent carries the new game's id under GAME_ID; the -1 default would show the
        // extra is missing.
        assertEquals(secondId, shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent().getLongExtra("GAME_ID", -1L));
    }
}
