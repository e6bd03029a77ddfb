package com.meldelix.scramble.ui.fastplay;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "lightning round standings": the round results send the round's score to the event's board;
 * the leaderboard shows the player's rank, and once the event is full it grants and shows the
 * prize; play again goes back to the lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class FastPlayStandingsTest {

    @Test
    public void roundScoreReachesTheBoardAndAFullBoardGrantsThePrize() throws Exception {
        GameServerStandIn.start();
        String name = "g" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(name);
        long eventId = System.currentTimeMillis();
        GameServerStandIn.setConfig("fast_play_event", "{\"id\":" + eventId + ",\"entry_fee\":1,\"player_capacity\":2,"
                + "\"winner_count\":1,\"winner_reward\":20,\"runner_up_reward\":5}");
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.Reward, 1);
            final OtherPlayer rival = new OtherPlayer("r" + name);
            rival.post("leaderboards/scores", "{\"name\":\"fastplay_" + eventId + "\",\"score\":1000}");

            FastPlayLobbyActivity lobby = Robolectric.buildActivity(FastPlayLobbyActivity.class).setup().get();
            lobby.findViewById(R.id.button_join_now).performClick();
            waitFor(() -> shadowOf(lobby).peekNextStartedActivity() != null);
            int tickets = ScrambleServices.getTicketManager().getTicketBalance();

            Robolectric.buildActivity(FastPlayRoundResultsActivity.class).setup();
            waitFor(() -> rival.post("leaderboards/global", "{\"name\":\"fastplay_" + eventId + "\"}").getAsJsonObject("leaderboard").getAsJsonArray("rows").size() == 2);

            final FastPlayLeaderboardActivity board = Robolectric.buildActivity(FastPlayLeaderboardActivity.class).setup().get();
            waitFor(() -> board.getSupportFragmentManager().findFragmentByTag("dialog221") instanceof FastPlayRewardDialog);
            assertEquals(2, ScrambleServices.getFastPlayManager().getTournamentRank());
            assertEquals(tickets + 5, ScrambleServices.getTicketManager().getTicketBalance());

            board.findViewById(R.id.fp_btn_playAgain).performClick();
            assertEquals(FastPlayLobbyActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        } finally {
            GameServerStandIn.setConfig("fast_play_event", "null");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }
}
