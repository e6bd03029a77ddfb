package com.meldelix.scramble.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import com.meldelix.standin.GameServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Job "push": a push for this device's user starts a sync and shows a notification; a Leanplum
 * push or one for another user does neither; the registration answer is stored and an error
 * backs off; ADM posts its notification only while the app is in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest
{
    @BeforeClass
    public static void startServer() {
        GameServerStandIn.start();
    }

    private static Intent push(String message, String userId) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("message", message);
        intent.putExtra("user_id", userId);
        return intent;
    }

    @Test
    public void aPushForTheCurrentUserSyncsAndNotifies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServerStandIn.reset();
        WFUser me = OtherPlayer.signUpHere("pushme");
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.clearStartedServices();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        new C2dmReceiver().onReceive(app, push("It's your turn", String.valueOf(me.getUserId() + 1)));
        new C2dmReceiver().onReceive(app, push("Leanplum says hi", String.valueOf(me.getUserId())).putExtra("lp_version", "1"));
        assertNull(shadowApp.getNextStartedService());
        assertEquals(0, shadowOf(notifications).size());

        new C2dmReceiver().onReceive(app, push("It's your turn", String.valueOf(me.getUserId())));
        Intent sync = shadowApp.getNextStartedService();
        assertEquals(WFSyncService.class.getName(), sync.getComponent().getClassName());
        assertEquals(WFSyncService.SyncServicePollType.C2dm.toString(), sync.getStringExtra("PollType"));
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("It's your turn",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
    }

    @Test
    public void registrationStoresTheIdAndAnErrorBacksOff() {
        Application app = RuntimeEnvironment.getApplication();
        WFUserPreferences prefs = ScrambleServices.getPreferencesProvider().getUserPreferences();
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");

        new C2dmReceiver().onReceive(app, new Intent(registration).putExtra("registration_id", "reg-1"));
        assertEquals("reg-1", prefs.getC2dmRegistrationId());
        assertEquals(0, prefs.getC2dmRegistrationFailedAttempts());

        long before = System.currentTimeMillis();
        new C2dmReceiver().onReceive(app, new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        new C2dmReceiver().onReceive(app, new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertNull(prefs.getC2dmRegistrationId());
        assertEquals(2, prefs.getC2dmRegistrationFailedAttempts());
        long wait = prefs.getC2dmRegistrationNextAttemptTime() - before;
        assertTrue("second failure waits two hours: " + wait, wait >= 2 * 3600000L && wait < 2 * 3600000L + 60000L);
    }

    @Test
    public void admNotifiesOnlyInTheForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent message = new Intent("com.amazon.device.messaging.intent.RECEIVE").putExtra("message", "Your move");

        // each message is handled on the service's own thread, which stops the service at its end
        ADMService inBackground = Robolectric.buildService(ADMService.class, message).create().startCommand(0, 1).get();
        OtherPlayer.waitFor(() -> shadowOf(inBackground).isStoppedBySelf());
        assertEquals(WFSyncService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(0, shadowOf(notifications).size());

        Robolectric.buildActivity(android.app.Activity.class).create().start();
        ADMService inForeground = Robolectric.buildService(ADMService.class, message).create().startCommand(0, 2).get();
        OtherPlayer.waitFor(() -> shadowOf(inForeground).isStoppedBySelf());
        assertNotNull(shadowApp.getNextStartedService());
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Your move",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
    }
}
