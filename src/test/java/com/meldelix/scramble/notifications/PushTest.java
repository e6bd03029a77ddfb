/*
 * Feeds push intents straight into C2dmReceiver and ADMService, then checks which services start,
 * which notifications are posted with what text, and where a tapped notification leads. The tap is
 * followed by building MainActivity from the tap intent and GameListActivity from the activity
 * MainActivity starts. A C2DM push acts only when its user_id matches the signed-up user and it
 * has no lp_version extra. Registration intents update WFUserPreferences: success stores the id
 * and zeroes the failure count, while an error clears the id and raises the count and the next
 * attempt time. Games come from a second OtherPlayer acting at GameServerStandIn's server.
 */
package com.meldelix.scramble.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.datamodel.WFUserPreferences;
import com.meldelix.scramble.notifications.amazon.ADMService;
import com.meldelix.scramble.notifications.google.C2dmReceiver;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.ui.gamelist.GameListActivity;
import com.meldelix.scramble.ui.gamestart.GameStartActivity;
import com.meldelix.scramble.ui.launch.MainActivity;
import com.meldelix.standin.GameServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Job "push": a push for this device's user starts a sync and shows a notification, which tapped
 * opens the game list on the push's game; a Leanplum push or one for another user does neither;
 * the registration answer is stored and an error backs off; ADM posts its notification only while
 * the app is in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest
{
    @BeforeClass
    public static void startServer() {
        GameServerStandIn.start();
    }

    /**
     * Builds a C2DM RECEIVE intent with the message text and the target user id as string extras.
     */
    private static Intent push(String message, String userId) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("message", message);
        intent.putExtra("user_id", userId);
        return intent;
    }

    /** The other player challenges me and plays the game's first move. */
    private static long gameWithAMove(OtherPlayer other, WFUser me) throws Exception {
        // The other player challenges by user id; the new game's id sits nested under "game" in
        // the reply.
        long gameId = other.post("games", "{\"opponent_id\":" + me.getUserId() + ",\"creation_type\":\"UserName\"}")
                .getAsJsonObject("game").get("id").getAsLong();
        // Move 0 scores 3 and hands the turn to this user.
        other.post("games/" + gameId + "/moves", "{\"move_index\":0,\"x1\":\"\",\"text\":\"{\\\"pScore\\\":3}\"}");
        return gameId;
    }

    @Test
    public void aPushForTheCurrentUserSyncsAndNotifiesAndItsTapOpensTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServerStandIn.reset();
        WFUser me = OtherPlayer.signUpHere("pushme");
        OtherPlayer bob = new OtherPlayer("pushbob");
        final long gameId = gameWithAMove(bob, me);
        ShadowApplication shadowApp = shadowOf(app);
        // Drops services started earlier, so getNextStartedService below sees only what this
        // test's pushes start.
        shadowApp.clearStartedServices();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // A user id one above this user's addresses someone else, so the push is ignored.
        new C2dmReceiver().onReceive(app, push("It's your turn", String.valueOf(me.getUserId() + 1)));
        // The lp_version extra marks a Leanplum push, which is ignored even though its user
        // matches.
        new C2dmReceiver().onReceive(app, push("Leanplum says hi", String.valueOf(me.getUserId())).putExtra("lp_version", "1"));
        assertNull(shadowApp.getNextStartedService());
        assertEquals(0, shadowOf(notifications).size());

        // The game id travels as a string extra.
        new C2dmReceiver().onReceive(app, push("It's your turn", String.valueOf(me.getUserId())).putExtra("game_id", String.valueOf(gameId)));
        Intent sync = shadowApp.getNextStartedService();
        assertEquals(WFSyncService.class.getName(), sync.getComponent().getClassName());
        assertEquals(WFSyncService.SyncServicePollType.C2dm.toString(), sync.getStringExtra("PollType"));
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification shows the push's message unchanged.
        assertEquals("It's your turn", shadowOf(notification).getContentText().toString());

        // the sync brings the game here; the notification, tapped, opens the game list on it
        Robolectric.buildService(WFSyncService.class, sync).create().startCommand(0, 1);
        OtherPlayer.waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId) != null);
        // The intent saved inside the notification's PendingIntent is the one a tap would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // MainActivity, built from the tap intent, starts the game list activity; its intent is
        // taken from the shadow.
        Intent list = shadowOf(Robolectric.buildActivity(MainActivity.class, tap).setup().get()).getNextStartedActivity();
        final GameListActivity gameList = Robolectric.buildActivity(GameListActivity.class, list).setup().get();
        // GameListActivity opens the game only after loading, so the test waits for an activity to
        // be started.
        OtherPlayer.waitFor(() -> shadowOf(gameList).peekNextStartedActivity() != null);
        assertEquals(GameStartActivity.class.getName(), shadowOf(gameList).getNextStartedActivity().getComponent().getClassName());
        // The current game manager now holds the push's game.
        assertEquals(gameId, ScrambleServices.getGameCenter().getCurrentGameManager().getGameId());
    }

    @Test
    public void aBackgroundSyncsNotificationOfAResignStays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServerStandIn.reset();
        WFUser me = OtherPlayer.signUpHere("resignme");
        OtherPlayer bob = new OtherPlayer("resignbob");
        final long gameId = gameWithAMove(bob, me);
        // a sync that an earlier screen's timer started is over before bob resigns, so that it does not take his move
        OtherPlayer.waitFor(() -> !ScrambleServices.getGameCenter().isRefreshStateInProgress());
        // Move 1 with x1 "c" and empty text is a resignation.
        bob.post("games/" + gameId + "/moves", "{\"move_index\":1,\"x1\":\"c\",\"text\":\"\"}");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // no game waits on me once bob has resigned, and the news of it stays
        Robolectric.buildService(WFSyncService.class, new Intent(app, WFSyncService.class)).create().startCommand(0, 1);
        // Waits until the game is over and no refresh is running, so the notification count below
        // is final.
        OtherPlayer.waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId) != null
                && ScrambleServices.getGameCenter().getGame(gameId).isGameOver() && !ScrambleServices.getGameCenter().isRefreshStateInProgress());
        assertEquals(1, shadowOf(notifications).size());
        // This sync's text names the opponent rather than repeating a push message.
        assertEquals("Your game with resignbob has news.",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
    }

    @Test
    public void registrationStoresTheIdAndAnErrorBacksOff() {
        Application app = RuntimeEnvironment.getApplication();
        WFUserPreferences prefs = ScrambleServices.getPreferencesProvider().getUserPreferences();
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");

        // Success stores the id and zeroes the failure count.
        new C2dmReceiver().onReceive(app, new Intent(registration).putExtra("registration_id", "reg-1"));
        assertEquals("reg-1", prefs.getC2dmRegistrationId());
        assertEquals(0, prefs.getC2dmRegistrationFailedAttempts());

        long before = System.currentTimeMillis();
        // Two errors in a row: the id is cleared and the count reaches 2.
        new C2dmReceiver().onReceive(app, new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        new C2dmReceiver().onReceive(app, new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertNull(prefs.getC2dmRegistrationId());
        assertEquals(2, prefs.getC2dmRegistrationFailedAttempts());
        // Measured from before the first error, so the upper bound leaves a minute for the calls
        // themselves.
        long wait = prefs.getC2dmRegistrationNextAttemptTime() - before;
        assertTrue("second failure waits two hours: " + wait, wait >= 2 * 3600000L && wait < 2 * 3600000L + 60000L);
    }

    @Test
    public void admNotifiesOnlyInTheForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // An ADM RECEIVE intent carrying only a message, with no user id.
        Intent message = new Intent("com.amazon.device.messaging.intent.RECEIVE").putExtra("message", "Your move");

        // each message is handled on the service's own thread, which stops the service at its end
        ADMService inBackground = Robolectric.buildService(ADMService.class, message).create().startCommand(0, 1).get();
        // Waits until the service stops itself, which marks the message as handled.
        OtherPlayer.waitFor(() -> shadowOf(inBackground).isStoppedBySelf());
        // In the background the message still starts a sync, but no notification is posted.
        assertEquals(WFSyncService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(0, shadowOf(notifications).size());

        // A started activity puts the app in the foreground.
        Robolectric.buildActivity(android.app.Activity.class).create().start();
        ADMService inForeground = Robolectric.buildService(ADMService.class, message).create().startCommand(0, 2).get();
        OtherPlayer.waitFor(() -> shadowOf(inForeground).isStoppedBySelf());
        assertNotNull(shadowApp.getNextStartedService());
        // Only in the foreground is the notification posted, with the message as its text.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Your move",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
    }
}
