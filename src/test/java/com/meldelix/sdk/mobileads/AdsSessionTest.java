/*
 * Builds the ads SDK's configuration, local storage, remote service and report service by hand on
 * one HandlerThread and wires them to each other. Two report events are raised before any start
 * call and two after, and the test waits until the ad server has received all four in order. The
 * server's record of the session is then reset, and a further event must still arrive, sent with a
 * new session. Finally the parts are destroyed and the thread is quit.
 */
package com.meldelix.sdk.mobileads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.meldelix.sdk.mobileads.auth.ZapAnonymousAuthorization;
import com.meldelix.standin.AdServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ads session's events, including those raised before the report service started, reach the
 * server in the order they were raised.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsSessionTest {
    @Before
    public void setUp() {
        // Each test starts from a reset server with no ads manager left started.
        AdsTestSupport.freshServer();
    }

    @After
    public void tearDown() {
        MeldelixAdsManager.INSTANCE.stop(null);
    }

    @Test
    public void eventsReachTheServerInOrderIncludingThoseBeforeStart() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same HandlerThread is passed to the configuration and the report service. It is quit
        // only after the parts using it are destroyed.
        android.os.HandlerThread thread = new android.os.HandlerThread("AdsPeriodicTasks");
        thread.start();
        AdConfiguration configuration = new DefaultAdConfiguration(thread);
        DefaultAdLocalStorage storage = new DefaultAdLocalStorage(configuration);
        AdRemoteService remote = new DefaultCacheableAdRemoteService(
                ZapAnonymousAuthorization.getSharedInstance("test-app"), configuration, 7, "");
        DefaultAdReportService report = new DefaultAdReportService(remote, storage, configuration, thread);
        // The remote and report services refer to each other, and the configuration refers to
        // both. All of this wiring happens before any start call.
        remote.setReportService(report);
        configuration.setRemoteService(remote);
        configuration.setReportService(report);

        report.reportLoadAd("SLOT_A", com.meldelix.sdk.mobileads.model.LineItem$AdSlotType.Interstitial, "r1", true);
        report.reportSkippedAd("SLOT_B", com.meldelix.sdk.mobileads.model.LineItem$AdSlotType.Rewarded);

        configuration.start(activity, null, null);
        storage.start(activity, null, null);
        remote.start(activity, null, null);
        report.start(activity, null, null);
        report.reportMobileSessionStart();
        report.reportUnfulfilled("SLOT_C", "i1", "1");

        // runUntil idles the main looper and sleeps between checks, failing after 20 seconds. The
        // list must then equal the four names exactly, with the events raised before start first.
        AdsTestSupport.runUntil("four events", () -> AdServerStandIn.reportedEvents().size() >= 4);
        assertEquals(java.util.Arrays.asList("loadAd", "skippedAd", "mobileSessionStart", "unfulfilled"),
                AdServerStandIn.reportedEvents());

        // The server forgets the session, which has not yet expired on the device.
        AdServerStandIn.reset();
        report.reportUnfulfilled("SLOT_D", "i2", "1");
        AdsTestSupport.runUntil("an event sent with a new session",
                () -> AdServerStandIn.reportedEvents().contains("unfulfilled"));
        report.destroy();
        remote.destroy();
        configuration.destroy();
        thread.quit();
    }
}
