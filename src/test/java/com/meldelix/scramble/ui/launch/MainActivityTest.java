package com.meldelix.scramble.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.appmodel.ScrambleUtilityCenter;
import com.meldelix.scramble.ui.gamelist.GameListActivity;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.standin.GameServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Job "Launch tracking": a launch from the launcher reaches AnalyticsTracker with the device id before
 * anyone has signed in, and with the player's id (launch, session, start) once signed in.
 * Job "Start": a link the device opens (the app's own or a wordstreak: one) starts this activity,
 * and a signed-in player's launch link goes on to the game list (a new task over any old list)
 * with the link, and a wordstreak: link is recognised by its own action key (a new install's
 * tutorial: ScrambleGameActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        GameServerStandIn.start();
    }

    private static boolean tracked(String idAndKey) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsTracker")) {
            if (item.msg.endsWith("|" + idAndKey)) {
                return true;
            }
        }
        return false;
    }

    private static Activity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static Activity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void aLaunchLinkGoesOnToTheGameList() throws Exception {
        OtherPlayer.signUpHere("link" + System.nanoTime() % 100000000L);
        Uri link = ScrambleUtilityCenter.buildDeepLink(RuntimeEnvironment.getApplication(), MainActivity$LaunchAction.Logout);
        // the device hands the app's own links and WordStreak links to this activity
        for (Uri opened : new Uri[] {link, Uri.parse("wordstreak://open")}) {
            Intent view = new Intent(Intent.ACTION_VIEW, opened).addCategory(Intent.CATEGORY_BROWSABLE);
            assertEquals(MainActivity.class.getName(),
                    RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name);
        }
        Activity main = launch(new Intent(Intent.ACTION_VIEW, link));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());

        Uri wordStreak = Uri.parse("WordStreak://open?" + MainActivity$WordStreakLinkAction.getKey() + "=play");
        assertTrue(MainActivity.isWordStreakLink(wordStreak));
        next = shadowOf(launch(new Intent(Intent.ACTION_VIEW, wordStreak))).getNextStartedActivity();
        assertEquals(wordStreak, next.getData());
        // a link with no action of its kind opens the list plainly
        next = shadowOf(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wordstreak://open?action=logout")))).getNextStartedActivity();
        assertEquals(null, next.getData());
    }

    @Test
    public void aNewDeviceTracksItsLaunch() throws Exception {
        launch();
        String deviceId = AnalyticsTracker.getInstance().getDeviceId();
        OtherPlayer.waitFor(() -> tracked(deviceId + "|DEVICE_LAUNCH"));
    }

    @Test
    public void aSignedInPlayerTracksLaunchSessionAndStart() throws Exception {
        long userId = OtherPlayer.signUpHere("launcher").getUserId();
        launch();
        OtherPlayer.waitFor(() -> tracked(userId + "|DEVICE_LAUNCH") && tracked(userId + "|DEVICE_SESSION")
                && tracked(userId + "|DEVICE_START"));
    }
}
