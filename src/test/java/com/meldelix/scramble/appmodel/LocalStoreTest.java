/*
 * Checks the app's local persistence under Robolectric. The first test feeds a hand-built sync
 * result into the game centre's sync callback and lets the background executor catch up. It then
 * grants mega freezes and recreates the application on the same database, and checks that the
 * user, game, move, chat message and item count come back. After doGameDBReset and another
 * restart, all of them are gone. The second test checks how the usable mega freeze count combines
 * stored units, pending deductions and a ghosted grant, across a restart. restart, drainBackground
 * and json are helpers that both tests share.
 */
package com.meldelix.scramble.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.datamodel.GameData;
import com.meldelix.scramble.datamodel.GameData$GameType;
import com.meldelix.scramble.datamodel.WFChatMessage;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.datamodel.WFRemoteServiceSyncResult;
import com.meldelix.scramble.datamodel.WFUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The local store: what a sync taught the app survives a restart (the application created again
 * on the same files) until doGameDBReset, and the inventory rules hold on stored items.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    /**
     * Fixed ids for the signed-in user, the opponent and the game; the second test uses GAME and
     * GAME + 1 only as the games a deduction is tied to.
     */
    private static final long ME = 11L;
    private static final long OPPONENT = 12L;
    private static final long GAME = 500L;

    /**
     * Simulates a process restart: the database is closed first so that onCreate opens it again on
     * the same files, then the application's onCreate runs again; callers fetch services again
     * afterwards, as the second test does with the inventory centre.
     */
    private static ScrambleApplication restart() {
        ScrambleApplication app = (ScrambleApplication) RuntimeEnvironment.getApplication();
        ScrambleServices.getDatabaseManager().close();
        app.onCreate();
        return app;
    }

    /**
     * Blocks until a no-op task posted to the background executor has run, failing after 10
     * seconds; the first test calls it after the sync callback so work queued there earlier gets
     * its turn before the restart.
     */
    private static void drainBackground() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        ScrambleServices.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Builds a JsonObject from alternating keys and values: numbers are added as numbers, anything
     * else is cast to String, so a value of another type throws ClassCastException and an odd
     * argument count fails on the last key; json("id", 11L, "username", "ann") gives
     * {"id":11,"username":"ann"}.
     */
    private static JsonObject json(Object... keysAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Number) {
                json.addProperty((String) keysAndValues[i], (Number) value);
            } else {
                json.addProperty((String) keysAndValues[i], (String) value);
            }
        }
        return json;
    }

    @Test
    public void restartKeepsWhatTheSyncStored_andGameDbResetClearsIt() throws Exception {
        ScrambleApplication app = (ScrambleApplication) RuntimeEnvironment.getApplication();
        ScrambleServices.getUserCenter().setCurrentUser(new WFUser(ME, "ann"));

        // Serialized game data, so the stored game carries a game_data field the app can parse
        // back.
        String gameData = new GameData(GameData$GameType.Standard, 120, 2,
                Arrays.asList("TOSSMEOHANRUSTIT", "PAMNSANESTROMUED", "HOEBWLRTSAILHTSA"), null).toJsonString();
        // Shaped like a server answer: the current user, one game against OPPONENT, one move and
        // one chat message in it; the ids 70 and 90 are what the user's last-sync move and chat
        // ids must equal after the restart.
        WFRemoteServiceSyncResult result = new WFRemoteServiceSyncResult();
        result.mCurrentUser = WFUser.fromJson(json("id", ME, "username", "ann", "name", "Ann Bell"));
        result.mGames.add(WFGame.fromJson(json("id", GAME, "created_by_user_id", OPPONENT, "opponent_id", OPPONENT,
                "opponent_name", "bob", "game_data", gameData, "creation_type", "UserName", "created_at", 1000L)));
        result.mMoves.add(WFMove.fromJson(json("id", 70L, "game_id", GAME, "user_id", OPPONENT, "move_index", 0,
                "x1", "", "text", "{}", "created_at", 2000L)));
        result.mChatMessages.add(WFChatMessage.fromJson(json("id", 90L, "game_id", GAME, "user_id", OPPONENT,
                "message", "hi", "created_at", 3000L)));
        // Status 200 with the result goes through the game centre's own sync callback, so storing
        // follows the app's path rather than writing the database directly.
        new ScrambleGameCenter$GameCenterSyncRemoteServiceCallback(ScrambleServices.getGameCenter(), app,
                WFSyncService.SyncServicePollType.Standard, 0, null, 0L, 0L).onPostExecute(200, result);
        drainBackground();
        // Granted after the sync so that the inventory is also part of what the restart must keep
        // and the reset must clear.
        ScrambleServices.getInventoryCenter().grantMegaFreeze(2);

        restart();

        // Read back from storage after the restart; the first name "Ann" must come from the stored
        // name "Ann Bell".
        WFUser me = ScrambleServices.getUserCenter().getCurrentUserSafe();
        assertEquals("Ann", me.getFirstName());
        assertEquals(70L, me.getLastSyncMoveId());
        assertEquals(90L, me.getLastSyncChatMessageId());
        WFGame game = ScrambleServices.getGameCenter().getGame(GAME);
        assertEquals("bob", game.getOpponentName());
        assertEquals(1, ScrambleServices.getGameCenter().mMoveDataHome.getMoves(GAME).size());
        assertEquals("hi", ScrambleServices.getChatService().findChatMessages(GAME).get(0).getMessage());
        assertEquals(2, ScrambleServices.getInventoryCenter().getMegaFreezeAmount());

        final AtomicBoolean reset = new AtomicBoolean();
        // onError is left empty, so a failed reset shows up as reset staying false and the
        // assertion after the loop failing.
        ScrambleServices.getConfigManager().doGameDBReset(new WFCallback<Void>() {
            @Override
            public void onComplete(Void v) {
                reset.set(true);
            }

            @Override
            public void onError(WFAppModelErrorCode code, String message) {
            }
        });
        // Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each time
        // so that work posted to the main thread runs under Robolectric.
        for (int i = 0; i < 100 && !reset.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(reset.get());
        // Restarting after the reset shows the cleared state is what is on disk, not only in
        // memory.
        restart();

        assertNull(ScrambleServices.getUserCenter().getCurrentUserSafe());
        assertNull(ScrambleServices.getGameCenter().getGame(GAME));
        assertTrue(ScrambleServices.getGameCenter().mMoveDataHome.getMoves(GAME).isEmpty());
        assertTrue(ScrambleServices.getChatService().findChatMessages(GAME).isEmpty());
        assertEquals(0, ScrambleServices.getInventoryCenter().getMegaFreezeAmount());
    }

    @Test
    public void usableCountIsStoredLessPendingPlusGhosted_andPendingSurvivesRestart() {
        // 5 stored less a pending deduction of 2 gives 3 usable.
        ScrambleInventoryCenter inventory = ScrambleServices.getInventoryCenter();
        inventory.grantMegaFreeze(5);
        inventory.useMegaFreeze(2, GAME);
        assertEquals(3, inventory.getMegaFreezeAmount());

        // The pending deduction is stored as well: after the restart the count is still 3, not 5.
        restart();
        inventory = ScrambleServices.getInventoryCenter();
        assertEquals(3, inventory.getMegaFreezeAmount());
        // Ghosted units are added on top: 3 + 2 = 5.
        inventory.setGhostedMegaFreezeGrant(2);
        assertEquals(5, inventory.getMegaFreezeAmount());

        // The ghosted units go first, and pending deductions beyond the stored count give 0.
        inventory.useMegaFreeze(10, GAME + 1);
        // Traced through the rule above: the 2 ghosted units cover part of the 10, the other 8
        // join the earlier 2 pending against 5 stored, and 5 - 10 is held at 0.
        assertEquals(0, inventory.getMegaFreezeAmount());
    }
}
