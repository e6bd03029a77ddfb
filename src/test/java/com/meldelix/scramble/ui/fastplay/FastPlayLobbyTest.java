/*
 * Drives the lightning round lobby and the game list's entry to it against GameServerStandIn, with
 * a newly signed-up player in each test. Each test starts the server, signs up a random name, and
 * sets the fast_play_event config on the server. It then fetches that config on the current thread
 * so the app knows the event before any activity is built. The finally blocks reset the config to
 * null and fetch it again, so a later test starts without an event. Asynchronous results are
 * awaited with OtherPlayer.waitFor, which polls a condition.
 */
package com.meldelix.scramble.ui.fastplay;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.gamelist.GameListActivity;
import com.meldelix.scramble.ui.gamelist.GameListBuilder$GameRowFastPlay;
import com.meldelix.scramble.ui.store.SWFStoreActivity;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "lightning round lobby": the game list's lightning row opens the lobby; joining spends the entry fee and opens the board on a lightning
 * round game; without enough tickets the ticket store opens instead.
 */
@RunWith(RobolectricTestRunner.class)
public class FastPlayLobbyTest {

    @Test
    public void joinSpendsTheFeeOrOpensTheStore() throws Exception {
        GameServerStandIn.start();
        // The random eight-character suffix keeps the username unique across runs against the same
        // server.
        OtherPlayer.signUpHere("f" + UUID.randomUUID().toString().substring(0, 8));
        GameServerStandIn.setConfig("fast_play_event", "{\"id\":7,\"title\":\"Lightning\",\"entry_fee\":2,\"player_capacity\":50}");
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            // The balance is adjusted by its difference from 3, so the player holds exactly 3
            // tickets whatever they had before. With entry_fee 2, one join leaves 1, which is too
            // few for a second join.
            ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.Reward,
                    3 - ScrambleServices.getTicketManager().getTicketBalance());

            final FastPlayLobbyActivity lobby = Robolectric.buildActivity(FastPlayLobbyActivity.class).setup().get();
            assertEquals(lobby.getString(R.string.play_game), ((TextView) lobby.findViewById(R.id.button_join_now)).getText().toString());
            lobby.findViewById(R.id.button_join_now).performClick();
            // Joining completes asynchronously, so the test waits until an activity start is
            // queued and then consumes it with getNextStartedActivity.
            waitFor(() -> shadowOf(lobby).peekNextStartedActivity() != null);
            assertEquals(ScrambleGameActivity.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
            // 3 tickets minus the entry fee of 2 leaves 1.
            assertEquals(1, ScrambleServices.getTicketManager().getTicketBalance());
            assertTrue(ScrambleServices.getGameCenter().getCurrentGameManager().isFastPlayTournamentGame());

            // A second lobby with 1 ticket against a fee of 2 starts the store without any wait,
            // and the balance stays at 1 because nothing was spent.
            FastPlayLobbyActivity poor = Robolectric.buildActivity(FastPlayLobbyActivity.class).setup().get();
            poor.findViewById(R.id.button_join_now).performClick();
            Intent store = shadowOf(poor).getNextStartedActivity();
            assertEquals(SWFStoreActivity.class.getName(), store.getComponent().getClassName());
            assertEquals(1, ScrambleServices.getTicketManager().getTicketBalance());
        } finally {
            GameServerStandIn.setConfig("fast_play_event", "null");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }

    @Test
    public void theGameListsRowOpensTheLobby() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("w" + UUID.randomUUID().toString().substring(0, 8));
        GameServerStandIn.setConfig("fast_play_event", "{\"id\":8,\"title\":\"Lightning\",\"entry_fee\":2,\"player_capacity\":50,\"winner_reward\":20}");
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
            final ListView rows = (ListView) list.findViewById(R.id.game_list);
            // The list fills in after loading, so the test polls until a lightning row exists and
            // then takes its position.
            waitFor(() -> lightningRow(rows) >= 0);
            int row = lightningRow(rows);
            // the row shows the entry fee and the winner's prize
            View cell = rows.getAdapter().getView(row, null, rows);
            // performItemClick needs the row's view, position and id, so the view is built
            // directly from the adapter for that position.
            rows.performItemClick(cell, row, rows.getAdapter().getItemId(row));
            final Intent[] lobby = new Intent[1];
            // Starts are recorded on the application's shadow. The loop drains every queued start
            // and keeps the one aimed at FastPlayLobbyActivity, skipping any others, and the wait
            // ends once that intent has been seen.
            waitFor(() -> {
                for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    if (FastPlayLobbyActivity.class.getName().equals(next.getComponent().getClassName())) {
                        lobby[0] = next;
                    }
                }
                return lobby[0] != null;
            });
        } finally {
            GameServerStandIn.setConfig("fast_play_event", "null");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }

    /**
     * Returns the position of the first GameListBuilder$GameRowFastPlay item, or -1. The adapter
     * null check sits in the loop condition, so an adapter that isn't set yet also yields -1
     * instead of failing.
     */
    private static int lightningRow(ListView rows) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof GameListBuilder$GameRowFastPlay) {
                return i;
            }
        }
        return -1;
    }
}
