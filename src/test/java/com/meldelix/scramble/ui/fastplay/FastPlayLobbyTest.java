package com.meldelix.scramble.ui.fastplay;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.store.SWFStoreActivity;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "lightning round lobby": joining spends the entry fee and opens the board on a lightning
 * round game; without enough tickets the ticket store opens instead.
 */
@RunWith(RobolectricTestRunner.class)
public class FastPlayLobbyTest {

    @Test
    public void joinSpendsTheFeeOrOpensTheStore() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("f" + UUID.randomUUID().toString().substring(0, 8));
        GameServerStandIn.setConfig("fast_play_event", "{\"id\":7,\"title\":\"Lightning\",\"entry_fee\":2,\"player_capacity\":50}");
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.Reward,
                    3 - ScrambleServices.getTicketManager().getTicketBalance());

            final FastPlayLobbyActivity lobby = Robolectric.buildActivity(FastPlayLobbyActivity.class).setup().get();
            lobby.findViewById(R.id.button_join_now).performClick();
            waitFor(() -> shadowOf(lobby).peekNextStartedActivity() != null);
            assertEquals(ScrambleGameActivity.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
            assertEquals(1, ScrambleServices.getTicketManager().getTicketBalance());
            assertTrue(ScrambleServices.getGameCenter().getCurrentGameManager().isFastPlayTournamentGame());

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
}
