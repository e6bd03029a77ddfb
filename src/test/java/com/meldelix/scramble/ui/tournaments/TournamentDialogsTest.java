/*
 * Drives the dialogs that the tournament bracket shows by playing whole tournaments through
 * TournamentManager against GameServerStandIn and then reading the bracket activity's fragments.
 * Each test signs up a fresh player at a one-table config. Most tests then join, send round scores
 * and open TournamentBracketActivity on the result; the back test joins through
 * TournamentTablesFragment instead. Dialogs are found by the fragment tag "dialog" plus a number.
 * All tests share the TournamentManager singleton. The @After step leaves the current tournament
 * and resets the server config, so the next test finds no tournament in progress.
 */
package com.meldelix.scramble.ui.tournaments;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.appmodel.tournaments.TournamentManager;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.common.TicketBarView;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs of the bracket's dialogs: the win/lose dialog's buttons (level up, share, play again; close
 * to the table's leaderboard), a player's statistics, back refunding before the start and
 * resigning after it (or leaving once out), and the dialog shown when the network is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentDialogsTest {

    /**
     * The singleton holds the current tournament across tests, which is why leave() must exit it
     * after each one.
     */
    private final TournamentManager mManager = TournamentManager.getInstance();

    /** A fresh player at a table whose bots take the empty seats after fillSeconds. */
    private static void signUp(String fillSeconds) throws Exception {
        // The 8-character UUID slice makes every test a new account, so no earlier tournament or
        // ticket balance carries over.
        GameServerStandIn.start();
        OtherPlayer.signUpHere("d" + UUID.randomUUID().toString().substring(0, 8));
        GameServerStandIn.setConfig("tournament_tables", "[{\"id\":\"d1\",\"name\":\"dialogs\",\"entry_fee\":1,\"winner_reward\":10,\"loser_reward\":3}]");
        // The config is only set here and never fetched, so each caller must call fetchConfig
        // itself before reading the tables.
        GameServerStandIn.setConfig("tournament_bot_fill_seconds", fillSeconds);
    }

    /** A fresh player joins the table and plays the rounds with these scores; the bracket opens. */
    private TournamentBracketActivity play(String config, int... scores) throws Exception {
        // A fill time of 0 seats bots at once, so joining starts the bracket and round updates can
        // be sent straight away.
        signUp("0");
        GameServerStandIn.setConfig("tournament_badge_enabled", config);
        // The fetch must come after both setConfig calls, or getTournamentTables would still hold
        // the earlier config.
        ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        final boolean[] joined = new boolean[1];
        mManager.joinTable(mManager.getTournamentTables().get(0), () -> joined[0] = true);
        waitFor(() -> joined[0]);
        final long id = mManager.getCurrentTournamentId();
        // Round i is sent only after round i-1's match is complete. With three scores of 100000
        // the player wins three rounds; with a single 0 the lose dialog is expected after one
        // round.
        for (int i = 0; i < scores.length; i++) {
            final int round = i;
            mManager.sendPlayerUpdate(id, 0, true, false, false, scores[i], true);
            waitFor(() -> mManager.getMatchForCurrentUser(id, round).isMatchComplete());
        }
        // The activity is built after all rounds are done, so it opens on the finished results and
        // shows the round results dialog first.
        return Robolectric.buildActivity(TournamentBracketActivity.class, new Intent().putExtra("tournamentId", id)).setup().get();
    }

    private static DialogFragment dialog(TournamentBracketActivity bracket, int id) throws Exception {
        // The dialog may be added after a later main-looper pass, so it is polled for by tag
        // rather than looked up once.
        waitFor(() -> bracket.getSupportFragmentManager().findFragmentByTag("dialog" + id) != null);
        return (DialogFragment) bracket.getSupportFragmentManager().findFragmentByTag("dialog" + id);
    }

    /** The round results dialog comes first; its continue leads to the win/lose dialog. */
    private static View winLose(TournamentBracketActivity bracket, int id) throws Exception {
        // The win or lose dialog only appears after the round results dialog's continue is
        // pressed, so this order is required.
        dialog(bracket, TournamentBracketFragment.REQUEST_CODE_ROUND_RESULTS_DIALOG).getView().findViewById(R.id.continue_button_layout).performClick();
        return dialog(bracket, id).getView();
    }

    @After
    public void leave() throws Exception {
        // Exiting comes first, while the tournament still exists on the server, and the config is
        // reset after it. The final fetch makes the reset values take effect in the client.
        mManager.exitTournament(mManager.getCurrentTournamentId(), false, false);
        GameServerStandIn.setConfig("tournament_tables", "[]");
        GameServerStandIn.setConfig("tournament_badge_enabled", "false");
        GameServerStandIn.setConfig("tournament_bot_fill_seconds", "3");
        ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
    }

    @Test
    public void theWinnerLevelsUpSharesAndPlaysTheTableAgain() throws Exception {
        // Badges are off here, and three winning scores make the player win the final.
        TournamentBracketActivity bracket = play("false", 100000, 100000, 100000);
        View dialog = winLose(bracket, TournamentBracketFragment.REQUEST_CODE_WIN_DIALOG);
        // three rounds won: the level-up is shown before play again and share
        assertFalse(dialog.findViewById(R.id.close_button_social).isShown());
        // The first press only moves past the level-up: it raises the adjusted level to 2 and
        // shows share. The second press at the later line is the one that really plays again.
        dialog.findViewById(R.id.play_again_button_social).performClick();
        assertEquals(2L, mManager.getAdjustedLevel());
        assertTrue(dialog.findViewById(R.id.share_button_social).isShown());

        dialog.findViewById(R.id.share_button_social).performClick();
        // Share must add the dialog tagged dialog148, or this wait never succeeds.
        dialog(bracket, 148);
        dialog.findViewById(R.id.play_again_button_social).performClick();
        waitFor(() -> bracket.isFinishing());
        // Play again finishes the bracket and leaves no active tournament, and the tables fragment
        // added below then joins again by itself.
        assertFalse(mManager.isTournamentActive());

        // back on the tables, the same table is joined again (the prize paid the fee)
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TournamentTablesFragment()).commitNow();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        // The rejoin shows up as a started activity plus a current table of d1.
        assertEquals("d1", mManager.getCurrentTable(mManager.getCurrentTournamentId()).mId);
    }

    @Test
    public void theLoserClosesToTheLeaderboardSeesStatisticsAndLeavesWithBack() throws Exception {
        // Badges are on and one round scores 0, which gives the lose dialog.
        TournamentBracketActivity bracket = play("true", 0);
        winLose(bracket, TournamentBracketFragment.REQUEST_CODE_LOSE_DIALOG).findViewById(R.id.close_button).performClick();
        Intent leaderboard = shadowOf(bracket).getNextStartedActivity();
        assertEquals(TournamentsLeaderboardActivity.class.getName(), leaderboard.getComponent().getClassName());
        // The leaderboard is keyed by the table's name ("dialogs" from the config), not its id
        // "d1".
        assertEquals("dialogs", leaderboard.getStringExtra("TOURNAMENT_TABLE_NAME"));

        // my own statistics (with badges, my trophy at the table)
        String me = ScrambleServices.getUserCenter().getCurrentUserSafe().getShortDisplayName();
        // The player may sit in any of the four first-round slots on either side, so all eight
        // tiles are checked.
        for (int id : new int[] {R.id.bracket_player1, R.id.bracket_player2, R.id.bracket_player3, R.id.bracket_player4}) {
            for (int player : new int[] {R.id.tournament_bracket_versus_player_one, R.id.tournament_bracket_versus_player_two}) {
                ViewGroup view = (ViewGroup) bracket.findViewById(id).findViewById(player);
                // Child 1 of each tile is read as the name text and matched against the current
                // user's short display name.
                if (me.equals(((TextView) view.getChildAt(1)).getText().toString())) {
                    view.performClick();
                }
            }
        }
        assertTrue(dialog(bracket, TournamentBracketFragment.REQUEST_CODE_STATISTICS_DIALOG).isAdded());

        // out of the tournament: back leaves at once
        bracket.onBackPressed();
        // Back finishes at once, with no resign dialog, because the player is already out of the
        // tournament.
        assertTrue(bracket.isFinishing());
    }

    @Test
    public void aTiedRoundsResultsCloseWithContinue() throws Exception {
        signUp("0");
        // the bots score 0, as I do: each of my matches is a tie, until I am out or the final is over
        GameServerStandIn.setConfig("tournament_bot_points_per_round", "0");
        ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        try {
            final boolean[] joined = new boolean[1];
            mManager.joinTable(mManager.getTournamentTables().get(0), () -> joined[0] = true);
            waitFor(() -> joined[0]);
            final long id = mManager.getCurrentTournamentId();
            // The loop stops once the player is out, so it sends at most three rounds and fewer if
            // a tie knocks the player out.
            for (int i = 0; i < 3 && mManager.isCurrentPlayerAlive(id); i++) {
                final int round = i;
                mManager.sendPlayerUpdate(id, 0, true, false, false, 0, true);
                waitFor(() -> mManager.getMatchForCurrentUser(id, round).isMatchComplete());
            }
            TournamentBracketActivity bracket = Robolectric.buildActivity(TournamentBracketActivity.class, new Intent().putExtra("tournamentId", id)).setup().get();
            dialog(bracket, TournamentBracketFragment.REQUEST_CODE_ROUND_RESULTS_DIALOG).getView().findViewById(R.id.continue_button_layout).performClick();
            // Passes only once the results dialog's tag is gone, so continue must dismiss the
            // dialog itself.
            waitFor(() -> bracket.getSupportFragmentManager().findFragmentByTag("dialog" + TournamentBracketFragment.REQUEST_CODE_ROUND_RESULTS_DIALOG) == null);
        } finally {
            // Puts back the bots' points per round. The @After step still resets the rest.
            GameServerStandIn.setConfig("tournament_bot_points_per_round", "60");
        }
    }

    @Test
    public void backBeforeTheStartGivesTheFeeBackAndAfterItResigns() throws Exception {
        // A 60-second fill keeps the first bracket waiting for players, so back is pressed before
        // the start.
        signUp("60");
        ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        // The balance is adjusted by the difference to make it exactly 1. For example, from 5 the
        // adjustment is -4, so one entry fee of 1 leaves 0.
        ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.Reward, 1 - ScrambleServices.getTicketManager().getTicketBalance());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TournamentTablesFragment()).commitNow();
        // The first pass covers back before the start and the second covers back after it; the
        // refund from the first pass pays the second pass's fee.
        for (int code : new int[] {TournamentBracketFragment.REQUEST_CODE_RESIGN_DIALOG_REFUND, TournamentBracketFragment.REQUEST_CODE_RESIGN_DIALOG}) {
            host.findViewById(R.id.tournament_board_top).performClick();
            waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            // Both passes start with 1 ticket, so the fee of 1 always leaves 0 here.
            assertEquals(0, ScrambleServices.getTicketManager().getTicketBalance());
            final long id = mManager.getCurrentTournamentId();
            // The bracket is built from the intent the tables fragment started, so it receives the
            // tournament the join created.
            TournamentBracketActivity bracket = Robolectric.buildActivity(TournamentBracketActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            if (code == TournamentBracketFragment.REQUEST_CODE_RESIGN_DIALOG_REFUND) {
                // waiting for players: one who joins the table meanwhile sits in my bracket
                OtherPlayer other = new OtherPlayer("o" + UUID.randomUUID().toString().substring(0, 8));
                other.post("tournaments", "{\"table_id\":\"d1\"}");
                // Waits until the manager has cached the newly joined player, so the check below
                // runs while that player sits in the waiting bracket.
                waitFor(() -> mManager.getCachedTournamentPlayer(other.mUserId) != null);
                assertFalse(mManager.hasTournamentBegun(id));
                assertEquals(3, ((TicketBarView) bracket.findViewById(R.id.ticket_bar_view)).getDisplayMode());
            } else {
                assertTrue(mManager.hasTournamentBegun(id));
            }
            bracket.onBackPressed();
            DialogFragment resign = dialog(bracket, 153);
            // The resign dialog, tagged dialog153, carries the request code that says whether it
            // refunds.
            assertEquals(code, resign.getTargetRequestCode());
            resign.getView().findViewById(R.id.dialogOkay).performClick();
            waitFor(() -> bracket.isFinishing() && !mManager.isTournamentActive());
            // before the start the fee comes back; a resign keeps it
            final int tickets = code == TournamentBracketFragment.REQUEST_CODE_RESIGN_DIALOG_REFUND ? 1 : 0;
            waitFor(() -> ScrambleServices.getTicketManager().getTicketBalance() == tickets);
            // the next bracket begins at once
            GameServerStandIn.setConfig("tournament_bot_fill_seconds", "0");
        }
    }

    @Test
    public void theLostConnectionIsToldWhenTheNetworkGoesOff() throws Exception {
        // The bots' 60-second fill keeps the bracket waiting, so it keeps calling the server while
        // the network is off.
        signUp("60");
        ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        final boolean[] joined = new boolean[1];
        mManager.joinTable(mManager.getTournamentTables().get(0), () -> joined[0] = true);
        waitFor(() -> joined[0]);
        TournamentBracketActivity bracket = Robolectric.buildActivity(TournamentBracketActivity.class,
                new Intent().putExtra("tournamentId", mManager.getCurrentTournamentId())).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) bracket.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is cut both on the device and at the server, so the bracket's next call
        // fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GameServerStandIn.setReachable(false);
        try {
            // the bracket's next call to the tournament server fails
            TextView title = (TextView) dialog(bracket, 89).getView().findViewById(R.id.gen_alertTitle);
            assertEquals(bracket.getString(R.string.tournament_lost_connection), title.getText().toString());
        } finally {
            // Restored in finally, from the saved network info, so later tests keep a network even
            // if the assertion fails.
            GameServerStandIn.setReachable(true);
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }
}
