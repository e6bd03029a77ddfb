package com.meldelix.scramble.ui.tournaments;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.tournaments.TournamentManager;
import com.meldelix.scramble.game.BoardWord;
import com.meldelix.scramble.game.WordScore;
import com.meldelix.scramble.appmodel.tournaments.TournamentMatch;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.standin.GameServerStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "tournament bracket": the server seats the player in a bracket of seven matches, each player's
 * tile in its frame; its state
 * leads through versus and boosts to the board (with the tournament extras); the round's score
 * comes back as the round results dialog and the next round; a lost match ends the tournament
 * with the win/lose dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentBracketTest {

    @Test
    public void aListenerAddedAgainWithinASecondHearsOneBeatASecond() {
        // a centre of its own: the shared one may still hold an earlier test's screens
        TournamentManager center = new TournamentManager();
        final int[] beats = new int[1];
        TournamentManager.TournamentHeartBeatListener listener = () -> beats[0]++;
        center.addHeartBeatListener(1L, listener);
        center.removeHeartBeatListener(1L, listener);
        center.addHeartBeatListener(1L, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        center.removeHeartBeatListener(1L, listener);
        // the beat after the last listener left ends the chain
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, beats[0]);
    }

    @Test
    public void roundsRunFromVersusToTheBoardAndOnToTheWinLoseDialog() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("k" + UUID.randomUUID().toString().substring(0, 8));
        GameServerStandIn.setConfig("tournament_tables", "[{\"id\":\"b1\",\"name\":\"bracket\",\"entry_fee\":1,\"winner_reward\":10,\"loser_reward\":3}]");
        GameServerStandIn.setConfig("tournament_round_seconds", "5");
        // bots take the empty seats at once: the bracket begins as the player joins
        GameServerStandIn.setConfig("tournament_bot_fill_seconds", "0");
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            final TournamentManager manager = TournamentManager.getInstance();
            TournamentTable table = manager.getTournamentTables().get(0);
            final boolean[] joined = new boolean[1];
            manager.joinTable(table, () -> joined[0] = true);
            waitFor(() -> joined[0]);
            long id = manager.getCurrentTournamentId();
            int matches = 0;
            for (int round = 0; round < 3; round++) {
                for (int i = 0; manager.getTournamentMatch(id, round, i) != null; i++) {
                    matches++;
                }
            }
            assertEquals(7, matches);

            Intent intent = new Intent().putExtra("tournamentId", id);
            TournamentBracketActivity bracket = Robolectric.buildActivity(TournamentBracketActivity.class, intent).setup().get();
            // a seated player's slot shows the player's tile in its frame
            TournamentMatch opening = manager.getTournamentMatch(id, 0, 0);
            android.widget.TextView seat = (android.widget.TextView) bracket.findViewById(R.id.bracket_player1)
                    .findViewById(R.id.tournament_bracket_versus_player_one).findViewById(R.id.board_square_text);
            waitFor(() -> DisplayUtils.getInitial(opening.mPlayerOne.getShortDisplayName()).equals(seat.getText().toString()));
            // the semifinals and the final show their own round's vs image
            assertEquals(R.drawable.tournament_semifinal_vs, shadowOf(((android.widget.ImageView) bracket.findViewById(R.id.bracket_player5)
                    .findViewById(R.id.tournament_bracket_versus_vs_img)).getDrawable()).getCreatedFromResId());
            assertEquals(R.drawable.tournament_final_vs, shadowOf(((android.widget.ImageView) bracket.findViewById(R.id.bracket_player7)
                    .findViewById(R.id.tournament_bracket_versus_vs_img)).getDrawable()).getCreatedFromResId());
            // the versus screen plays, then the boost selection opens on state 2
            for (int i = 0; i < 20 && manager.getGameState(id) != 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertEquals(2, manager.getGameState(id));
            manager.setGameState(id, (byte) 3, "boostFragment");
            waitFor(() -> shadowOf(bracket).peekNextStartedActivity() != null);
            Intent board = shadowOf(bracket).getNextStartedActivity();
            assertEquals(ScrambleGameActivity.class.getName(), board.getComponent().getClassName());
            assertEquals(id, board.getLongExtra("tournamentId", -1L));
            assertEquals(0, board.getIntExtra("tournamentRound", -1));
            assertTrue(ScrambleServices.getGameCenter().getCurrentGameManager().isTournamentGame());

            // the board: a word worth a winning score, then the round's time runs out; its end
            // sends the score (read before the move is built, which clears it)
            Robolectric.buildActivity(ScrambleGameActivity.class, board).setup();
            ScrambleServices.getGameCenter().getCurrentGameManager().getTurnMove()
                    .addWord(new BoardWord("WINNER", new ArrayList<Integer>(), new WordScore(100000, 1, null, 0)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            waitFor(() -> bracket.getSupportFragmentManager().findFragmentByTag("dialog9984") != null);
            TournamentMatch first = manager.getMatchForCurrentUser(id, 0);
            assertEquals(100000, Math.max(first.mPlayerOneScore, first.mPlayerTwoScore));
            assertEquals(1, manager.getCurrentRound(id));
            assertTrue(manager.isCurrentPlayerAlive(id));
            // the round's game is the bracket's, not one of the game list's
            com.meldelix.scramble.ui.gamelist.GameListBuilder.GameListBuckets buckets = ScrambleServices.getGameCenter().getGameListBuckets(System.currentTimeMillis());
            assertTrue(buckets.mCompletedGames.isEmpty() && buckets.mYourTurnGames.isEmpty());

            // the next round lost: the round results, then the win/lose dialog
            manager.setGameState(id, (byte) 3, "boostFragment");
            manager.sendPlayerUpdate(id, 0, true, false, false, 0, true);
            waitFor(() -> !manager.isCurrentPlayerAlive(id));
            TournamentMatch last = manager.getTournamentMatch(id, 2, 0);
            assertTrue(last.isMatchComplete());
            assertFalse(manager.isTournamentInProgress());
            ((TournamentBracketFragment) bracket.getSupportFragmentManager().findFragmentByTag("root_fragment"))
                    .onActivityResult(TournamentBracketFragment.REQUEST_CODE_ROUND_RESULTS_DIALOG, 0, null);
            waitFor(() -> bracket.getSupportFragmentManager().findFragmentByTag("dialog9982") != null);
        } finally {
            // the player leaves the tournament: a later game list would open its bracket
            TournamentManager.getInstance().exitTournament(TournamentManager.getInstance().getCurrentTournamentId(), false, false);
            GameServerStandIn.setConfig("tournament_tables", "[]");
            GameServerStandIn.setConfig("tournament_round_seconds", "90");
            GameServerStandIn.setConfig("tournament_bot_fill_seconds", "3");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }
}
