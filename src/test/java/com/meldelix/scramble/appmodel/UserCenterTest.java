/*
 * Covers the email account flow and rivalry refresh against GameServerStandIn. Registering signs
 * the user in, and logout clears the user and sets the prompt-on-next-login flag. A wrong password
 * and an unknown email each give their error code and leave no one signed in, while logging in
 * again restores the same id. Result collects callback outcomes and await polls until one has
 * arrived; InventoryTest reuses it. The rivalry test checks that there are no stats before any
 * game and a streak of 1 after a fetch once a game has ended.
 */
package com.meldelix.scramble.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.appmodel.sync.WFSyncServiceManager;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing up, out and in with email through the user manager, as the game list's sign-in flow does,
 * against the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /** What a callback was told. */
    static class Result<T> implements AppModelCallback<T> {
        /**
         * All fields are volatile and mDone is written last in both callbacks, so when await
         * returns, the result, or the error and message, are visible to the test thread.
         */
        volatile boolean mDone;
        volatile T mResult;
        volatile WFAppModelErrorCode mError;
        volatile String mMessage;

        @Override
        public void onComplete(T result) {
            mResult = result;
            mDone = true;
        }

        @Override
        public void onError(WFAppModelErrorCode errorCode, String message) {
            mError = errorCode;
            mMessage = message;
            mDone = true;
        }

        /**
         * Returns this so a call can be chained, as in unknown.await().mError.
         */
        Result<T> await() throws Exception {
            OtherPlayer.waitFor(() -> mDone);
            return this;
        }
    }

    @Test
    public void registerLogOutAndLogInAgain() throws Exception {
        GameServerStandIn.start();
        ScrambleUserCenter users = ScrambleServices.getUserCenter();
        // A random name per run keeps the email unused, so registration does not hit an existing
        // account.
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        String email = name + "@example.com";

        Result<WFUser> registered = new Result<WFUser>();
        ScrambleServices.getUserCenter().registerWithEmail(email, name, "secret", registered);
        registered.await();
        assertNotNull(registered.mResult);
        long userId = registered.mResult.getUserId();
        assertEquals(userId, users.getCurrentUserId());

        Result<Void> loggedOut = new Result<Void>();
        users.logout(loggedOut);
        loggedOut.await();
        assertFalse(users.hasCurrentUser());
        // The next start asks for the account.
        assertTrue(users.getScrambleUserPreferences().mustPromptUserOnNextLogin());

        Result<WFUser> wrong = new Result<WFUser>();
        ScrambleServices.getUserCenter().loginWithEmail(email, "guess", wrong);
        wrong.await();
        assertEquals(WFAppModelErrorCode.IncorrectPassword, wrong.mError);
        // The message must equal the app's own string resource for an incorrect password.
        assertEquals(ScrambleApplication.getInstance().getString(R.string.login_error_incorrect_password), wrong.mMessage);
        assertFalse(users.hasCurrentUser());

        Result<WFUser> unknown = new Result<WFUser>();
        ScrambleServices.getUserCenter().loginWithEmail("x" + email, "secret", unknown);
        assertEquals(WFAppModelErrorCode.UserNotFound, unknown.await().mError);

        Result<WFUser> loggedIn = new Result<WFUser>();
        ScrambleServices.getUserCenter().loginWithEmail(email, "secret", loggedIn);
        loggedIn.await();
        assertEquals(userId, users.getCurrentUserId());
        // The signed-in player and their session survive a restart of the centre: the server answers them.
        users.refresh();
        assertEquals(userId, users.getCurrentUserId());
        // An inventory request through the app's session succeeds and shows energy, so the session
        // still works after the refresh.
        assertTrue(ScrambleGameCenterTest.serverCount("energy") > 0);
    }

    @Test
    public void aRivalryIsFetchedAgainOnceAGameOfThePairHasEnded() throws Exception {
        GameServerStandIn.start();
        String name = "c" + UUID.randomUUID().toString().substring(0, 8);
        WFUser me = OtherPlayer.signUpHere(name);
        OtherPlayer rival = new OtherPlayer("r" + name);
        ScrambleUserCenter users = ScrambleServices.getUserCenter();
        // Before any game between the pair, the rivalry has no recent stats.
        users.refreshRivalryIfNeeded(rival.mUserId);
        assertNull(users.getRivalry(rival.mUserId).getMostRecentStats());

        final long gameId = rival.post("games", "{\"opponent_id\":" + me.getUserId() + ",\"creation_type\":\"UserName\"}")
                .getAsJsonObject("game").get("id").getAsLong();
        // The rival's first move; after the sync below, the game shows as over, which the wait
        // checks.
        rival.post("games/" + gameId + "/moves", "{\"move_index\":0,\"x1\":\"c\",\"text\":\"\"}");
        WFSyncServiceManager.getInstance().doSync(ScrambleApplication.getInstance(), WFSyncService.SyncServicePollType.Standard);
        OtherPlayer.waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId) != null && ScrambleServices.getGameCenter().getGame(gameId).isGameOver());
        // Asked again through the two-argument variant with no callback, now that a game of the
        // pair has ended; the assertion below expects the current user's streak to read 1.
        users.refreshRivalryIfNeeded(rival.mUserId, null);
        assertEquals(1, users.getRivalry(rival.mUserId).getMostRecentStats().getCurrentUserStreak());
    }
}
