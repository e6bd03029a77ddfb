/*
 * Sets regeneration config on the server, signs up, and fetches the config. It then plays a move
 * that spends a token and looks for the alarm carrying TokenManager.ACTION_TOKEN_REFILL_ALARM
 * among the scheduled alarms. The alarm's saved intent is replayed as an ordered broadcast three
 * times: twice in the background, to check the once-a-day limit, and once after an activity
 * starts, to check that a token refresh reaches an EnergyObserver. The second test reaches the
 * same alarm through a daily challenge's move. Both put the config back in finally.
 */
package com.meldelix.scramble.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallenge;
import com.meldelix.scramble.appmodel.economy.TokenManager;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.standin.GameServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Job "token-refill alarm": with regeneration configured, a move that spends a token sets the alarm
 * for when the tokens are full again. Going off while the app is in the background it tells the
 * player the tokens are back, no more often a day than the config allows (one by default); while
 * an activity shows, the app answers it with 65656, so nothing is told and AlarmResultHandler
 * refreshes the token count from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefillAlarmTest
{
    @BeforeClass
    public static void startServer() {
        GameServerStandIn.start();
    }

    @Test
    public void aSpentTokenSetsTheAlarmThatNotifiesOnceADayOrRefreshesTheCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServerStandIn.reset();
        // One token comes back every 60 seconds, up to 10.
        GameServerStandIn.setConfig("energy_regeneration_seconds", "60");
        GameServerStandIn.setConfig("energy_max", "10");
        try {
            OtherPlayer.signUpHere("alarmme");
            // The fetch calls back on the UI thread, so the test waits for the new energy maximum
            // instead of reading it at once.
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.BackgroundThreadCallbackToUI);
            OtherPlayer.waitFor(() -> ScrambleAppConfig.getEnergyMax() == 10);
            ScrambleGameCenter gameCenter = ScrambleServices.getGameCenter();
            // One-element arrays let callbacks and lambdas hand results back; waitFor polls until
            // they are filled.
            WFGame[] game = new WFGame[1];
            // A fresh OtherPlayer serves as the opponent, challenged by user id.
            gameCenter.createGameAgainstUser(new OtherPlayer("alarmrival").mUserId, OtherPlayer.callback(game), WFGame$WFGameCreationType.UserName);
            OtherPlayer.waitFor(() -> game[0] != null);
            GameManager[] manager = new GameManager[1];
            gameCenter.setCurrentGame(gameCenter.getGame(game[0].getGameId()), OtherPlayer.callback(manager));
            OtherPlayer.waitFor(() -> manager[0] != null);
            // Taken before the move so the alarm's delay is measured from no later than the token
            // being spent.
            long before = System.currentTimeMillis();
            gameCenter.submitStandardMove(manager[0]);

            ShadowAlarmManager.ScheduledAlarm[] refill = refillAlarm(app);
            // nine tokens of ten: the last one is back a minute after the move
            long wait = refill[0].triggerAtTime - before;
            // One token missing at 60 s each gives 60000 ms. The window allows a second past that
            // and rejects anything sooner than 50 s.
            assertTrue("the alarm is set for " + wait + " ms on", wait > 50000L && wait <= 61000L);

            // the device delivers an alarm as an ordered broadcast
            Intent alarm = shadowOf(refill[0].operation).getSavedIntent();
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            app.sendOrderedBroadcast(alarm, null);
            // Running the main looper delivers the broadcast before the count is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, shadowOf(notifications).size());
            // Clearing first means any notification from the second broadcast would show as a
            // count of 1.
            notifications.cancelAll();
            app.sendOrderedBroadcast(alarm, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, shadowOf(notifications).size());

            int[] refreshes = new int[1];
            // Only onEnergyUpdated is counted; the other callbacks are left empty.
            gameCenter.addEnergyObserver(new ScrambleGameCenter.EnergyObserver() {
                public void onEnergyUpdated() {
                    refreshes[0]++;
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
            Robolectric.buildActivity(android.app.Activity.class).create().start();
            app.sendOrderedBroadcast(alarm, null);
            // With an activity showing, the alarm leads to a server refresh of the token count,
            // which reaches the observer.
            OtherPlayer.waitFor(() -> refreshes[0] > 0);
            assertEquals(0, shadowOf(notifications).size());
        } finally {
            // The stand-in's config is shared by every test of this run.
            GameServerStandIn.setConfig("energy_regeneration_seconds", "0");
            GameServerStandIn.setConfig("energy_max", "0");
        }
    }

    @Test
    public void aDailyChallengesTokenSetsTheAlarmToo() throws Exception {
        GameServerStandIn.reset();
        GameServerStandIn.setConfig("energy_regeneration_seconds", "60");
        GameServerStandIn.setConfig("energy_max", "10");
        // One challenge with id 7 and goal 0, read back below by that id.
        GameServerStandIn.setConfig("daily_challenges", "[{\"id\":7,\"goal_value\":0,\"start_time\":0,\"expire_time\":4102444800000}]");
        try {
            OtherPlayer.signUpHere("alarmdc");
            // CurrentThread finishes the fetch before returning, so the challenge can be looked up
            // on the next line.
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            DailyChallenge challenge = ScrambleServices.getDailyChallengeManager().getDailyChallenge(7);
            GameManager[] manager = new GameManager[1];
            // The current game is set by the id of the challenge's own game manager.
            ScrambleServices.getGameCenter().setCurrentGame(ScrambleServices.getDailyChallengeManager().getDailyChallengeGameManager(challenge).getGameId(),
                    OtherPlayer.callback(manager));
            OtherPlayer.waitFor(() -> manager[0] != null);
            // A synchronous refresh with no callback, so the count can be read right after.
            ScrambleServices.getTokenManager().refreshTokenCountFromServer(null, ThreadMode.CurrentThread, false);
            // 10 equals energy_max: the player starts full.
            assertEquals(10, ScrambleServices.getTokenManager().getAvailableTokens());
            // the challenge's game is played on the device: its token goes to the server as an item deduction
            ScrambleServices.getGameCenter().submitStandardMove(manager[0]);
            // The result is unused; the test passes once the alarm appears within the wait.
            refillAlarm(RuntimeEnvironment.getApplication());
        } finally {
            GameServerStandIn.setConfig("energy_regeneration_seconds", "0");
            GameServerStandIn.setConfig("energy_max", "0");
            GameServerStandIn.setConfig("daily_challenges", "[]");
        }
    }

    /**
     * Polls the scheduled alarms until one's saved intent carries the refill action; if several
     * match, the last one wins. A one-element array lets the lambda hand the match back.
     */
    private static ShadowAlarmManager.ScheduledAlarm[] refillAlarm(Application app) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm[] refill = new ShadowAlarmManager.ScheduledAlarm[1];
        OtherPlayer.waitFor(() -> {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // The action is read from the intent saved in the PendingIntent, since the
                // scheduled alarm holds only the PendingIntent.
                if (TokenManager.ACTION_TOKEN_REFILL_ALARM.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                    refill[0] = alarm;
                }
            }
            return refill[0] != null;
        });
        return refill;
    }
}
