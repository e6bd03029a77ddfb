package com.meldelix.scramble.ui.gamelist;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.standin.GameServerStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "the list's sections": the games the game centre holds come out of the list builder under
 * their section headers (your move, with a random-opponent search first; solo), each game row with
 * its cell type, then the random-opponent row, and the legal footer last — the rows the game list
 * fragment's reload hands to its adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListSectionsTest {

    /**
     * Polls until the callback has filled the slot. The cast to T is unchecked, so an error code
     * stored by onError only fails where the caller assigns the result, as a ClassCastException.
     */
    private static <T> T await(final Object[] result) throws Exception {
        waitFor(() -> result[0] != null);
        @SuppressWarnings("unchecked")
        T value = (T)result[0];
        return value;
    }

    private static <T> WFCallback<T> into(final Object[] result) {
        return new WFCallback<T>() {
            @Override
            public void onComplete(T value) {
                result[0] = value;
            }

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
                // Storing the error code fills the slot too, so a failed call ends the wait in
                // await instead of leaving it polling.
                result[0] = errorCode;
            }
        };
    }

    @Test
    public void gamesShowInTheirSections() throws Exception {
        GameServerStandIn.start();
        String name = "g" + UUID.randomUUID().toString().substring(0, 8);
        long userId = OtherPlayer.signUpHere(name).getUserId();
        OtherPlayer opponent = new OtherPlayer("o" + name);
        // other test classes may leave random-opponent games waiting: join them all, then keep this user off the last one
        OtherPlayer other = new OtherPlayer("r" + name);
        // The post itself is the loop's work: every post that joins a waiting game comes back
        // without matchmaking, and the loop stops at the first game left waiting.
        while (!other.post("games", "{}").getAsJsonObject("game").get("matchmaking").getAsBoolean()) {
        }
        // The block keeps the search created below unmatched, which the check that the first game
        // row is that search relies on.
        other.post("users/" + userId + "/block", "{}");
        ScrambleGameCenter gameCenter = ScrambleServices.getGameCenter();

        Object[] versus = new Object[1];
        gameCenter.createGameAgainstUser(opponent.mUserId, into(versus), WFGame$WFGameCreationType.UserName);
        WFGame yourMove = await(versus);
        Object[] random = new Object[1];
        gameCenter.createGameAgainstRandomOpponent(into(random));
        WFGame searching = await(random);
        Object[] solo = new Object[1];
        gameCenter.createSoloModeGame(into(solo));
        GameManager soloGame = await(solo);

        Context context = RuntimeEnvironment.getApplication();
        // Buckets are taken at the centre's offset-corrected time, the same source the fragment's
        // reload uses.
        List<GameListBuilder$GameRowData> rows = GameListBuilder.buildList(context, gameCenter.getGameListBuckets(gameCenter.getCurrentTimeWithOffset()));

        List<String> sections = new ArrayList<String>();
        List<Long> gameIds = new ArrayList<Long>();
        // Section headers and game cells are collected in list order; other rows, such as the
        // random-opponent and legal rows, are skipped.
        for (GameListBuilder$GameRowData row : rows) {
            if (row instanceof GameListBuilder.GameRowDataSectionHeader) {
                sections.add(((GameListBuilder.GameRowDataSectionHeader)row).mSectionTitle);
            } else if (row.mViewType == GameListBuilder$ViewType.GAME_CELL) {
                gameIds.add(((GameListBuilder$GameRowDataGame)row).mGame.getGameId());
            }
        }

        List<String> expected = new ArrayList<String>();
        expected.add(context.getString(R.string.game_list_section_your_move));
        expected.add(context.getString(R.string.game_list_section_solo));
        // Exactly these two titles in this order: the searching game gets no header of its own.
        assertEquals(expected, sections);
        // The search is the first game cell, placed ahead of the named opponent's game.
        assertEquals(searching.getGameId(), gameIds.get(0).longValue());
        assertTrue(gameIds.contains(yourMove.getGameId()));
        assertTrue(gameIds.indexOf(soloGame.getGameId()) > gameIds.indexOf(yourMove.getGameId()));
        // a solo row shows the coach
        assertEquals(context.getString(R.string.user_center_coach_name), findRow(rows, soloGame.getGameId()).mOpponent.getShortDisplayName());
        GameListBuilder$GameRowDataGame searchingRow = (GameListBuilder$GameRowDataGame)rows.get(rows.indexOf(findRow(rows, searching.getGameId())));
        assertEquals(GameListBuilder$GameCellType.MOVE_SEARCHING, searchingRow.mGameCellType);
        assertEquals(GameListBuilder$GameCellType.MOVE_USER, findRow(rows, yourMove.getGameId()).mGameCellType);
        // The random-opponent row sits third from the end, and since the user has games its
        // mHasGames flag is set.
        assertTrue(((GameListBuilder$GameRowDataSmartMatch)rows.get(rows.size() - 3)).mHasGames);
        assertEquals(GameListBuilder$ViewType.LEGAL, rows.get(rows.size() - 1).mViewType);
    }

    /**
     * Returns the first game row holding a game with this id, skipping game rows whose mGame is
     * null.
     */
    private static GameListBuilder$GameRowDataGame findRow(List<GameListBuilder$GameRowData> rows, long gameId) {
        for (GameListBuilder$GameRowData row : rows) {
            if (row instanceof GameListBuilder$GameRowDataGame && ((GameListBuilder$GameRowDataGame)row).mGame != null
                    && ((GameListBuilder$GameRowDataGame)row).mGame.getGameId() == gameId) {
                return (GameListBuilder$GameRowDataGame)row;
            }
        }
        // An AssertionError fails the test and names the missing game, rather than surfacing as a
        // later NullPointerException.
        throw new AssertionError("no row for game " + gameId);
    }
}
