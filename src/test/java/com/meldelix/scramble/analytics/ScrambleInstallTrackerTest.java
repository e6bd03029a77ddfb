package com.meldelix.scramble.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import com.adjust.sdk.ActivityKind;
import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.IPackageHandler;
import com.adjust.sdk.ResponseData;
import com.adjust.sdk.SessionParameters;
import com.meldelix.scramble.ScrambleApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Install attribution: the funnel events reach Adjust's package queue with their tokens and the shared
 * callback parameters. Adjust's package handler is replaced by one that keeps the packages, so nothing
 * leaves the machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrambleInstallTrackerTest {

    @Test
    public void funnelEventsGoToAdjust() throws Exception {
        KeptPackages packages = new KeptPackages();
        AdjustFactory.setPackageHandler(packages);
        ScrambleApplication app = ScrambleApplication.getInstance();
        // A phone grants the manifest's install-time permissions (Adjust needs INTERNET); Robolectric
        // grants them only now, so the start's Adjust set-up is made again, as initialize allows.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Adjust.getDefaultInstance().teardown(true);
        ScrambleInstallTracker tracker = ScrambleInstallTracker.initialize(app, app.getPackageName(), "scrambleandr");
        Adjust.onResume();

        tracker.trackOpen();
        tracker.trackMovePlayed("pvp");

        List<ActivityPackage> events = packages.awaitEvents(2);
        assertEquals("76mk8t", events.get(0).getParameters().get("event_token"));
        assertEquals("j88jmd", events.get(1).getParameters().get("event_token"));
        JSONObject moveParams = new JSONObject(events.get(1).getParameters().get("callback_params"));
        assertEquals("MovePlayed", moveParams.getString("event_name"));
        assertEquals("pvp", moveParams.getString("game_type"));
        assertTrue(moveParams.has("ZID") && moveParams.has("GWF") && moveParams.has("client_device_ts"));
    }

    private static class KeptPackages implements IPackageHandler {
        private final List<ActivityPackage> mEvents = new ArrayList<ActivityPackage>();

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
