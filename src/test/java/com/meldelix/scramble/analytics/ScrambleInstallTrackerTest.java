/*
 * Checks that two funnel moments, a sign-up and a launcher start of MainActivity, reach Adjust as
 * EVENT packages. KeptPackages is installed as Adjust's package handler before Adjust is set up
 * again, so the queued packages land in its list instead of being sent. The test thread waits on
 * that list while Adjust adds to it, possibly from another thread. The first event's callback
 * parameters are parsed as JSON and checked for the registration fields and the current user's id.
 */
package com.meldelix.scramble.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.ActivityKind;
import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.IPackageHandler;
import com.adjust.sdk.ResponseData;
import com.adjust.sdk.SessionParameters;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.ui.launch.MainActivity;
import com.meldelix.standin.GameServerStandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Install attribution: the funnel's moments (here a registration and the app's start) reach Adjust's
 * package queue as events with their tokens and the shared callback parameters. Adjust's package
 * handler is replaced by one that keeps the packages, so nothing leaves the machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrambleInstallTrackerTest {

    @BeforeClass
    public static void startServer() {
        // The server is started once for the class, before the sign-up below needs it.
        GameServerStandIn.start();
    }

    @Test
    public void theAppsFunnelMomentsGoToAdjust() throws Exception {
        KeptPackages packages = new KeptPackages();
        // The handler is set before Adjust is set up again below, so the new set-up queues into
        // it.
        AdjustFactory.setPackageHandler(packages);
        ScrambleApplication app = ScrambleApplication.getInstance();
        // A phone grants the manifest's install-time permissions (Adjust needs INTERNET); Robolectric
        // grants them only now, so the start's Adjust set-up is made again, as initialize allows.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // teardown(true) drops the instance made at the app's start, so initialize can run again
        // now that INTERNET is granted. onResume then marks the app as in the foreground, as an
        // activity's resume would.
        Adjust.getDefaultInstance().teardown(true);
        ScrambleInstallTracker.initialize(app, app.getPackageName(), "scrambleandr");
        Adjust.onResume();

        // a registration completes, then the app opens
        OtherPlayer.signUpHere("funnel");
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();

        // The two events come back in the order of the moments above: index 0 is the registration
        // and index 1 the app's start.
        List<ActivityPackage> events = packages.awaitEvents(2);
        assertEquals("gwa5ol", events.get(0).getParameters().get("event_token"));
        assertEquals("76mk8t", events.get(1).getParameters().get("event_token"));
        JSONObject registration = new JSONObject(events.get(0).getParameters().get("callback_params"));
        assertEquals("Registration", registration.getString("event_name"));
        assertEquals("Email", registration.getString("registrar"));
        // GWF must equal the current user's id as a string; ZID and client_device_ts only have to
        // be present.
        assertEquals(String.valueOf(app.getCurrentUserId()), registration.getString("GWF"));
        assertTrue(registration.has("ZID") && registration.has("client_device_ts"));
    }

    /**
     * Keeps only EVENT packages, so list indexes count events alone. All the other handler methods
     * do nothing, so no package is ever sent, paused or updated.
     */
    private static class KeptPackages implements IPackageHandler {
        private final List<ActivityPackage> mEvents = new ArrayList<ActivityPackage>();

        /**
         * Waits in steps of 100 ms for up to 10 seconds, and addPackage's notifyAll wakes it
         * early. A copy is returned so later additions can't change what the test reads. On
         * timeout fewer than count packages come back, and the caller's get calls fail.
         */
        synchronized List<ActivityPackage> awaitEvents(int count) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (mEvents.size() < count && System.currentTimeMillis() < end) {
                wait(100);
            }
            return new ArrayList<ActivityPackage>(mEvents);
        }

        @Override
        public synchronized void addPackage(ActivityPackage activityPackage) {
            if (activityPackage.getActivityKind() == ActivityKind.EVENT) {
                mEvents.add(activityPackage);
                notifyAll();
            }
        }

        @Override
        public void init(IActivityHandler activityHandler, Context context, boolean startsSending) {
        }

        @Override
        public void sendFirstPackage() {
        }

        @Override
        public void sendNextPackage(ResponseData responseData) {
        }

        @Override
        public void closeFirstPackage(ResponseData responseData, ActivityPackage activityPackage) {
        }

        @Override
        public void pauseSending() {
        }

        @Override
        public void resumeSending() {
        }

        @Override
        public void updatePackages(SessionParameters sessionParameters) {
        }

        @Override
        public void teardown(boolean deleteState) {
        }
    }
}
