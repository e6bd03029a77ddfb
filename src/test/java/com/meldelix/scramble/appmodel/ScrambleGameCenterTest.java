/*
 * Drives the game centre end to end against GameServerStandIn. @Before starts the server and signs
 * up a fresh user on this device plus an OtherPlayer opponent. Each test then creates games or
 * submits moves and items, and waits until the stored game state or the server's counts match.
 * Async calls report through Result, whose call() lets waitFor poll it, or through observers.
 * sent() is the usual wait condition: it needs both the display state and no unsent moves, so a
 * test never moves on while a move is still queued. serverCount asks the server directly, and
 * other tests in the package reuse it.
 */
package com.meldelix.scramble.appmodel;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.scramble.RequestParameters;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.grants.GrantRequest;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.game.rules.BasicGameRules;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.standin.GameServerStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game centre's jobs against the game server stand-in: this device's user plays through the
 * app, the opponent is another device (OtherPlayer).
 */
@RunWith(RobolectricTestRunner.class)
public class ScrambleGameCenterTest {
    private ScrambleGameCenter mGameCenter;
    /**
     * Named with the same random suffix as this device's user, prefixed by "b", so the two
     * accounts never share a name.
     */
    private OtherPlayer mOpponent;

    /** What a callback was told: the result, or the error code. */
    private static class Result<T> implements WFCallback<T>, Callable<Boolean> {
        /**
         * Volatile because callbacks may come on another thread while waitFor polls from the test
         * thread.
         */
        volatile T mResult;
        volatile WFAppModelErrorCode mError;
        /**
         * Written last in both callbacks, so once call() sees it true, the result or error written
         * before it is visible as well.
         */
        volatile boolean mDone;

        @Override
        public void onComplete(T result) {
            mResult = result;
            mDone = true;
        }

        @Override
        public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
            mError = errorCode;
            mDone = true;
        }

        @Override
        public Boolean call() {
            return mDone;
        }
    }

    /** Remembers the last refused move. */
    private static class MoveErrors implements WFGameCenterObserver {
        /**
         * Only onSubmitMoveError records anything; the other observer methods stay empty because
         * the test only watches for a refused move.
         */
        volatile WFAppModelErrorCode mError;
        volatile boolean mMoveDeleted;

        public void onRefresh(WFSyncResult result) {
        }

        public void onRefreshError(WFAppModelErrorCode errorCode, String errorMessage) {
        }

        public void onSubmitMoveStarted(WFMove move) {
        }

        public void onSubmittedMove(WFMove move) {
        }

        /**
         * mError is written last, so a test waiting for mError != null already sees mMoveDeleted.
         */
        public void onSubmitMoveError(WFMove move, WFAppModelErrorCode errorCode, String errorMessage, boolean moveDeleted) {
            mMoveDeleted = moveDeleted;
            mError = errorCode;
        }
    }

    @Before
    public void signIn() throws Exception {
        // A new random user pair per test keeps account names unique across tests and runs.
        GameServerStandIn.start();
        String name = "a" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(name);
        mOpponent = new OtherPlayer("b" + name);
        mGameCenter = ScrambleServices.getGameCenter();
    }

    @Test
    public void createsGamesAgainstAUserARandomOpponentAndSolo() throws Exception {
        // A game created against a named user starts with this user to move and is listed in the
        // your-turn bucket.
        WFGame game = create();
        assertEquals(WFGame$WFGameDisplayState.MOVE_USER, game.getDisplayState());
        assertTrue(ids(mGameCenter.getGameListBuckets(0L).mYourTurnGames).contains(game.getGameId()));

        Result<WFGame> random = new Result<WFGame>();
        mGameCenter.createGameAgainstRandomOpponent(random);
        waitFor(random);
        assertTrue(ids(mGameCenter.getGameListBuckets(0L).mMatchMakingGames).contains(random.mResult.getGameId()));
        // while a game waits for an opponent no other random game starts
        Result<WFGame> second = new Result<WFGame>();
        mGameCenter.createGameAgainstRandomOpponent(second);
        waitFor(second);
        assertEquals(WFAppModelErrorCode.RandomGameAlreadyPending, second.mError);

        Result<GameManager> solo = new Result<GameManager>();
        mGameCenter.createSoloModeGame(solo);
        waitFor(solo);
        assertTrue(solo.mResult.isSoloMode() && solo.mResult.isYourTurn());
        assertEquals(solo.mResult, mGameCenter.getCurrentGameManager());
        assertTrue(ids(mGameCenter.getGameListBuckets(0L).mSoloModeGames).contains(solo.mResult.getGameId()));
        // the solo game's coach can't be challenged to a game on the server
        Result<WFGame> coach = new Result<WFGame>();
        mGameCenter.createGameAgainstUser(solo.mResult.getGame().getOpponentId(), coach, WFGame$WFGameCreationType.Rematch);
        waitFor(coach);
        assertEquals(WFAppModelErrorCode.InvalidOpponent, coach.mError);
    }

    @Test
    public void playsATurnAndTheOpponentsMoveArrivesBySync() throws Exception {
        final long gameId = create().getGameId();
        GameManager manager = makeCurrent(gameId);
        // Builds the turn from the first board's word at positions 0, 1 and 2 under the basic
        // rules, so the submitted move scores above zero.
        manager.getTurnMove().addWord(manager.getGameBoard(0).getBoardWord(new BasicGameRules(), Arrays.asList(0, 1, 2)));
        mGameCenter.submitStandardMove(manager);
        // The move reached the server: the game shows the opponent to move and nothing is left to
        // send.
        waitFor(sent(gameId, WFGame$WFGameDisplayState.MOVE_OPPONENT));
        assertTrue(manager.getScore(0, 0) > 0);

        // a move out of turn is refused, and the game goes back to the server's state
        MoveErrors errors = new MoveErrors();
        mGameCenter.addObserver(errors);
        // The same manager again is out of turn; besides InvalidMove and the deleted move, the
        // next move index must stay at 1.
        mGameCenter.submitStandardMove(manager);
        waitFor(() -> errors.mError != null);
        assertEquals(WFAppModelErrorCode.InvalidMove, errors.mError);
        assertTrue(errors.mMoveDeleted);
        assertEquals(1, manager.getNextMoveIndex());

        // The opponent's move 1 carries pScore 4 in its text, which is what getScore(0, 1) must
        // read after the sync.
        mOpponent.post("games/" + gameId + "/moves", "{\"move_index\":1,\"x1\":\"\",\"text\":\"{\\\"pScore\\\":4}\"}");
        // (a sync already running when the move came is not repeated)
        waitFor(() -> !mGameCenter.isRefreshStateInProgress());
        // Started only after any running sync has finished, so this sync is sure to fetch the
        // opponent's move.
        mGameCenter.refreshState(WFSyncService.SyncServicePollType.Standard, 0);
        waitFor(sent(gameId, WFGame$WFGameDisplayState.MOVE_USER));
        // Round 1 becomes current once the opponent has answered round 0.
        assertEquals(1, manager.getCurrentRoundId());
        assertEquals(4, manager.getScore(0, 1));
    }

    @Test
    public void declinesResignsNudgesDeletesAndEndsExpiredGames() throws Exception {
        long userId = ScrambleServices.getUserCenter().getCurrentUserId();
        // The opponent invites this user and makes the first move, so after a sync the invite is
        // this user's turn and can be declined.
        long invitedId = mOpponent.post("games", "{\"opponent_id\":" + userId + "}").getAsJsonObject("game").get("id").getAsLong();
        mOpponent.post("games/" + invitedId + "/moves", "{\"move_index\":0,\"x1\":\"\",\"text\":\"{}\"}");
        waitFor(() -> !mGameCenter.isRefreshStateInProgress());
        mGameCenter.refreshState(WFSyncService.SyncServicePollType.Standard, 0);
        waitFor(sent(invitedId, WFGame$WFGameDisplayState.MOVE_USER));
        mGameCenter.submitDeclineInviteMove(makeCurrent(invitedId));
        waitFor(sent(invitedId, WFGame$WFGameDisplayState.INVITE_DECLINED_USER));

        long gameId = create().getGameId();
        // No word is added here; the test only needs the turn to pass, and the wait below proves
        // the server took it.
        mGameCenter.submitStandardMove(makeCurrent(gameId));
        waitFor(sent(gameId, WFGame$WFGameDisplayState.MOVE_OPPONENT));
        Result<Void> nudge = new Result<Void>();
        // The nudge is only checked for having no error.
        mGameCenter.nudgeGame(mGameCenter.getGame(gameId), nudge);
        waitFor(nudge);
        assertNull(nudge.mError);
        mGameCenter.submitResignMove(mGameCenter.getCurrentGameManager());
        waitFor(sent(gameId, WFGame$WFGameDisplayState.RESIGNED_USER));
        // Fetched from the opponent's side, which must see the resignation as RESIGNED_OPPONENT.
        JsonObject theirs = mOpponent.post("games/fetch", "{\"ids\":[" + gameId + "]}").getAsJsonArray("games").get(0).getAsJsonObject();
        assertEquals("RESIGNED_OPPONENT", theirs.get("display_state").getAsString());
        // Deleting takes the game out of the centre at once: getGame returns null right after the
        // call.
        mGameCenter.deleteGame(gameId);
        assertNull(mGameCenter.getGame(gameId));

        // the server ends a game whose time ran out; the expired game is fetched and shows as over
        GameServerStandIn.setConfig("game_expiry_days", "0");
        final long expiredId;
        try {
            expiredId = create().getGameId();
        } finally {
            GameServerStandIn.setConfig("game_expiry_days", "7");
        }
        Thread.sleep(100L); // its expiry time passes
        // Asks the centre to fetch expired games; the wait below passes once the stored copy shows
        // the game over.
        mGameCenter.refreshExpiredGames();
        waitFor(() -> mGameCenter.getGame(expiredId).isGameOver());
    }

    @Test
    public void aMoveSpendsEnergyAndItemUsesReachTheServer() throws Exception {
        // An array so the anonymous observer can change the count; only onEnergyUpdated counts.
        final int[] energyUpdates = new int[1];
        mGameCenter.addEnergyObserver(new ScrambleGameCenter.EnergyObserver() {
            public void onEnergyUpdated() {
                energyUpdates[0]++;
            }

            public void onTicketUpdated() {
            }

            public void onMegaInspireUpdated() {
            }

            public void onMegaFreezeUpdated() {
            }

            public void onEnergyTick() {
            }
        });
        // Server energy before the move, the baseline for the cost check.
        final int energy = serverCount("energy");
        long gameId = create().getGameId();
        mGameCenter.submitStandardMove(makeCurrent(gameId));
        waitFor(sent(gameId, WFGame$WFGameDisplayState.MOVE_OPPONENT));
        waitFor(() -> energyUpdates[0] > 0);
        // The expected cost follows the app config: 0 when free PvP play is on, else the per-move
        // cost; for example 10 before and a cost of 1 must leave 9.
        int cost = ScrambleAppConfig.isFreePvpPlayEnabled() ? 0 : ScrambleAppConfig.getEnergyCostPerMove();
        assertEquals(energy - cost, serverCount("energy"));

        // a mega freeze used in the game is deducted at the server by the sync it starts
        String packageId = "freeze" + gameId;
        // A free store package worth 2 super_freeze, named after the game so each test's package
        // id is new.
        GameServerStandIn.putStorePackage("{\"package_id\":\"" + packageId + "\",\"code\":\"" + packageId
                + "\",\"name\":\"f\",\"price\":0,\"items\":{\"super_freeze\":2}}");
        // Granted without retry; waiting on the server count below makes the test independent of
        // when the grant arrives.
        new GrantRequest().withRetry(false).grantReward(packageId, packageId);
        waitFor(() -> serverCount("super_freeze") == 2);
        ScrambleServices.getInventoryCenter().useMegaFreeze(1, gameId);
        waitFor(() -> serverCount("super_freeze") == 1);
    }

    // helpers

    /** A game against the opponent, created through the centre and stored. */
    private WFGame create() throws Exception {
        Result<WFGame> created = new Result<WFGame>();
        mGameCenter.createGameAgainstUser(mOpponent.mUserId, created, WFGame$WFGameCreationType.UserName);
        waitFor(created);
        assertNotNull(created.mResult);
        // Returns the centre's stored copy rather than the callback's object, so assertions read
        // what the centre holds.
        return mGameCenter.getGame(created.mResult.getGameId());
    }

    private GameManager makeCurrent(long gameId) throws Exception {
        // Makes the game current through the centre and returns its manager, failing if the
        // callback gave none.
        Result<GameManager> current = new Result<GameManager>();
        mGameCenter.setCurrentGame(mGameCenter.getGame(gameId), current);
        waitFor(current);
        assertNotNull(current.mResult);
        return current.mResult;
    }

    /** The game shows the state and no move of it is on its way. */
    private Callable<Boolean> sent(final long gameId, final WFGame$WFGameDisplayState displayState) {
        // constructGameManager(game, true, -1) builds a manager here only to ask hasUnsentMoves; a
        // game not yet stored makes the condition false.
        return () -> {
            WFGame game = mGameCenter.getGame(gameId);
            return game != null && game.getDisplayState() == displayState
                    && !mGameCenter.constructGameManager(game, true, -1).hasUnsentMoves();
        };
    }

    /**
     * Game ids of a bucket, so tests check membership by id and not by object identity.
     */
    private static List<Long> ids(List<WFGame> games) {
        List<Long> ids = new ArrayList<Long>();
        for (WFGame game : games)
            ids.add(game.getGameId());
        return ids;
    }

    /** The count of an item in this user's inventory at the server, asked through the app's session. */
    static int serverCount(String key) {
        // A GET of inventory through the app's own remote service manager, so the request carries
        // the signed-in session; the answer's inventory array holds objects with key and count.
        JsonObject answer = ScrambleServices.getRemoteServiceManager().send(ScrambleServices.getGameCenter().getContext(),
                new RequestParameters("GET", "inventory", null)).getResultObject();
        for (JsonElement item : answer.getAsJsonArray("inventory")) {
            if (key.equals(item.getAsJsonObject().get("key").getAsString()))
                return item.getAsJsonObject().get("count").getAsInt();
        }
        // An item missing from the answer counts as 0.
        return 0;
    }
}
