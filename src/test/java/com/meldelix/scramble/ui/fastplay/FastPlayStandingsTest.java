/*
 * Tests the end of a lightning round: the results, the event leaderboard with its prize grant,
 * play again, and sharing the standings. finishSecondOfTwo builds the common path. It sets up a
 * two-seat event whose board already holds a rival's score of 1000, and a join paid from a
 * one-ticket top-up. It then opens the results screen, which posts the player's round score, and
 * returns once the server board holds both rows. The two prize tests differ only in the prize
 * config passed in, so the same second place either earns the runner-up reward or nothing. Every
 * test clears the fast_play_event config and fetches it again in finally.
 */
package com.meldelix.scramble.ui.fastplay;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.appmodel.fastplay.TournamentFastPlayManager;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "lightning round standings": the round results send the round's score to the event's board;
 * the leaderboard shows the player's rank, and once the event is full it grants and shows the
 * prize of a winner or runner-up; play again goes back to the lobby; share sends a picture of the standings to the app the
 * player picks.
 */
@RunWith(RobolectricTestRunner.class)
public class FastPlayStandingsTest {

    /** Joins an event of two with these prizes and ends second of two on its board; the tickets then. */
    private static int finishSecondOfTwo(String prizes) throws Exception {
        GameServerStandIn.start();
        String name = "g" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(name);
        // Using the current time as the event id gives each run a fresh event, and with it a fresh
        // leaderboard named fastplay_ plus that id.
        long eventId = System.currentTimeMillis();
        // player_capacity 2 makes the event full once the rival and the player are both on the
        // board. prizes is appended after a comma as further JSON members, so it must not start
        // with one.
        GameServerStandIn.setConfig("fast_play_event", "{\"id\":" + eventId + ",\"entry_fee\":1,\"player_capacity\":2," + prizes + "}");
        ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        // One extra ticket pays the entry fee of 1.
        ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.Reward, 1);
        final OtherPlayer rival = new OtherPlayer("r" + name);
        // The rival's 1000 is posted before the player plays, and the prize tests expect the
        // player's round score to rank below it, at second place.
        rival.post("leaderboards/scores", "{\"name\":\"fastplay_" + eventId + "\",\"score\":1000}");

        FastPlayLobbyActivity lobby = Robolectric.buildActivity(FastPlayLobbyActivity.class).setup().get();
        lobby.findViewById(R.id.button_join_now).performClick();
        waitFor(() -> shadowOf(lobby).peekNextStartedActivity() != null);
        // This is the balance right after paying the fee, the baseline that the prize tests
        // compare against.
        int tickets = ScrambleServices.getTicketManager().getTicketBalance();

        Robolectric.buildActivity(FastPlayRoundResultsActivity.class).setup();
        // Building the results activity is what sends the round's score. This wait polls the
        // global board through the rival until it has 2 rows, meaning the player's score has
        // arrived.
        waitFor(() -> rival.post("leaderboards/global", "{\"name\":\"fastplay_" + eventId + "\"}").getAsJsonObject("leaderboard").getAsJsonArray("rows").size() == 2);
        return tickets;
    }

    @Test
    public void roundScoreReachesTheBoardAndAFullBoardGrantsThePrize() throws Exception {
        try {
            int tickets = finishSecondOfTwo("\"winner_count\":1,\"winner_reward\":20,\"runner_up_count\":1,\"runner_up_reward\":5");

            final FastPlayLeaderboardActivity board = Robolectric.buildActivity(FastPlayLeaderboardActivity.class).setup().get();
            // A FastPlayRewardDialog appearing under tag dialog221 shows that the full board led
            // to a prize.
            waitFor(() -> board.getSupportFragmentManager().findFragmentByTag("dialog221") instanceof FastPlayRewardDialog);
            assertEquals(2, ScrambleServices.getFastPlayManager().getTournamentRank());
            // With winner_count 1 and runner_up_count 1, rank 2 falls in the runner-up band, so
            // the balance rises by runner_up_reward, 5, over the baseline.
            assertEquals(tickets + 5, ScrambleServices.getTicketManager().getTicketBalance());

            board.findViewById(R.id.fp_btn_playAgain).performClick();
            assertEquals(FastPlayLobbyActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        } finally {
            GameServerStandIn.setConfig("fast_play_event", "null");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }

    @Test
    public void aRankPastTheRunnersUpWinsNothing() throws Exception {
        try {
            // This config has no runner_up_count, and the test expects second place to earn
            // nothing even though runner_up_reward is set.
            int tickets = finishSecondOfTwo("\"winner_count\":1,\"winner_reward\":20,\"runner_up_reward\":5");

            final FastPlayLeaderboardActivity board = Robolectric.buildActivity(FastPlayLeaderboardActivity.class).setup().get();
            // The test waits for GAME_OVER rather than for a dialog. Once that state is reached,
            // an absent reward dialog and an unchanged balance show that no prize was granted.
            waitFor(() -> ScrambleServices.getFastPlayManager().getState() == TournamentFastPlayManager.FastPlayTournamentState.GAME_OVER);
            assertNull(board.getSupportFragmentManager().findFragmentByTag("dialog221"));
            assertEquals(tickets, ScrambleServices.getTicketManager().getTicketBalance());
        } finally {
            GameServerStandIn.setConfig("fast_play_event", "null");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }

    @Test
    public void shareSendsTheStandingsAsAnImageToThePickedApp() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("h" + UUID.randomUUID().toString().substring(0, 8));
        GameServerStandIn.setConfig("fast_play_event", "{\"id\":" + System.currentTimeMillis() + ",\"entry_fee\":1,\"player_capacity\":50}");
        // Registers a single activity that accepts ACTION_SEND with type image/jpeg, so the share
        // picker is expected to list exactly one app.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.photos";
        app.activityInfo.name = "org.example.photos.Share";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "org.example.photos";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), app);
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            final FastPlayLeaderboardActivity board = Robolectric.buildActivity(FastPlayLeaderboardActivity.class).setup().get();
            // the share button shows once the standings are in
            waitFor(() -> board.findViewById(R.id.fp_btn_leaderboardShare).getVisibility() == View.VISIBLE);
            board.findViewById(R.id.fp_btn_leaderboardShare).performClick();
            // The picker is the fragment tagged dialog148. The wait needs both the fragment and
            // its view, because the app list is read from the view.
            waitFor(() -> board.getSupportFragmentManager().findFragmentByTag("dialog148") != null
                    && board.getSupportFragmentManager().findFragmentByTag("dialog148").getView() != null);
            final ListView apps = (ListView) board.getSupportFragmentManager().findFragmentByTag("dialog148").getView().findViewById(R.id.app_list);
            // The app list fills asynchronously, and its single entry is the one registered
            // handler.
            waitFor(() -> apps.getAdapter().getCount() == 1);
            // each test has its own data folder, while FileProvider keeps the roots it read first
            org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
            // Picking position 0 must start a send aimed at the registered activity, with the
            // standings image attached as EXTRA_STREAM.
            apps.performItemClick(null, 0, 0);
            Intent shared = shadowOf(board).getNextStartedActivity();
            assertEquals("org.example.photos.Share", shared.getComponent().getClassName());
            assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
        } finally {
            GameServerStandIn.setConfig("fast_play_event", "null");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }
}
