package com.meldelix.scramble.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.standin.GameServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "token-refill alarm": the alarm tells the player the tokens are back, no more often a day
 * than the config allows (one by default); an alarm answered with 65656 (the app is open) tells
 * nothing and goes to AlarmResultHandler, which refreshes the token count from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefillAlarmTest
{
    @BeforeClass
    public static void startServer() {
        GameServerStandIn.start();
    }

    @Test
    public void theAlarmNotifiesOnceADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServerStandIn.reset();
        OtherPlayer.signUpHere("alarmme");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent alarm = new Intent(app, TokenRegenerationAlarmReceiver.class);

        assertEquals(0, ScrambleServices.getTokenManager().getAvailableTokens());
        app.sendOrderedBroadcast(alarm, null, null, null, 65656, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // AlarmResultHandler brings the shown token count up to the server's (a new user's 10)
        OtherPlayer.waitFor(() -> ScrambleServices.getTokenManager().getAvailableTokens() == 10);
        assertEquals(0, shadowOf(notifications).size());

        new TokenRegenerationAlarmReceiver().onReceive(app, alarm);
        assertEquals(1, shadowOf(notifications).size());

        notifications.cancelAll();
        new TokenRegenerationAlarmReceiver().onReceive(app, alarm);
        assertEquals(0, shadowOf(notifications).size());
    }
}
