package com.meldelix.scramble.ui.tournaments;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.tournaments.TournamentManager;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.store.SWFStoreActivity;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.standin.GameServerStandIn;

import java.time.Duration;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "tournament tables": each table shows its entry fee; the ticket bar offers the spin, and after
 * it counts down to the next; joining spends the fee and opens the bracket the server seats the
 * player in, and a player short of tickets is sent to the ticket store.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentTablesTest {

    @Test
    public void joinSpendsTheEntryFeeOrOpensTheStore() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("t" + UUID.randomUUID().toString().substring(0, 8));
        GameServerStandIn.setConfig("tournament_tables", "[{\"id\":\"t1\",\"name\":\"classic\",\"title\":\"Classic\",\"entry_fee\":2,\"winner_reward\":10}]");
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.Reward,
                    3 - ScrambleServices.getTicketManager().getTicketBalance());

            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TournamentTablesFragment()).commitNow();
            ViewGroup row = (ViewGroup) ((ViewGroup) host.findViewById(R.id.tournament_tables_list)).getChildAt(0);
            assertEquals("2", ((TextView) row.findViewById(R.id.tournament_table_entry_fee_value)).getText().toString());
            assertEquals("Entry fee", ((TextView) row.findViewById(R.id.tournament_table_entry_fee_title)).getText().toString());
            // a new player holds a spin: the ticket bar offers it
            assertTrue(host.findViewById(R.id.spin_button).isShown());
            // after a spin the bar counts down to the next one, second by second
            ScrambleServices.getSpinManager().updateLastSpinTime(ScrambleServices.getTimeService().getCurrentTimeWithOffset());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            final TextView timer = (TextView) host.findViewById(R.id.spin_timer);
            final String shown = timer.getText().toString();
            assertTrue(timer.isShown());
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return !shown.equals(timer.getText().toString());
            });

            row.findViewById(R.id.tournament_board_top).performClick();
            waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            assertEquals(TournamentBracketActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
            assertEquals(1, ScrambleServices.getTicketManager().getTicketBalance());
            // the game list's Tournaments row counts the players at the tables, the one just seated too
            waitFor(() -> !ScrambleServices.getGameCenter().isRefreshStateInProgress());
            ScrambleServices.getGameCenter().refreshState(WFSyncService.SyncServicePollType.Standard, 0);
            waitFor(() -> TournamentManager.getInstance().getCurrentPlayerCount() > 0);

            row.findViewById(R.id.tournament_board_top).performClick();
            assertEquals(SWFStoreActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // the player leaves the tournament: a later game list would open its bracket
            TournamentManager.getInstance().exitTournament(TournamentManager.getInstance().getCurrentTournamentId(), false, false);
            GameServerStandIn.setConfig("tournament_tables", "[]");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }
}
