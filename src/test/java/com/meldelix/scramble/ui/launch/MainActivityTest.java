package com.meldelix.scramble.ui.launch;

import android.content.Intent;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.standin.GameServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Job "Launch tracking": a launch from the launcher reaches AnalyticsTracker with the device id before
 * anyone has signed in, and with the player's id (launch, session, start) once signed in.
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

    private static void launch() {
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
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
