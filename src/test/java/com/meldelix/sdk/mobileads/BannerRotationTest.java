/*
 * Tests banner rotation in the ads SDK against AdServerStandIn. setUp starts the ads manager on a
 * fresh server. showBanner serves a one-item banner slot with a 30-second rotation interval and a
 * given cap, then makes the activity visible. creativeLoads plays the web view's part for each
 * queued creative and checks the running display count. The delegate's callbacks are recorded in
 * mCalls, which count tallies.
 */
package com.meldelix.sdk.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.meldelix.sdk.mobileads.auth.ZapAnonymousAuthorization;
import com.meldelix.standin.AdServerStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A banner loads an image line item from the ad server, shows it and rotates to a new one after
 * the rotation interval; the line item's rotation cap stops rotation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerRotationTest {
    private static final String SLOT = "MOB_SWF_BAN";
    /**
     * Holds the delegate callbacks in the order received; the test inspects them only through
     * count.
     */
    private final List<String> mCalls = new ArrayList<String>();
    private Activity mActivity;
    private BannerView mBanner;

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.freshServer();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the shared MeldelixAdsManager; tearDown stops it so the next test can start it
        // again.
        MeldelixAdsManager.start(mActivity, ZapAnonymousAuthorization.getSharedInstance("test-app"), "test-app", 7, null);
    }

    @After
    public void tearDown() {
        MeldelixAdsManager.INSTANCE.stop(null);
    }

    private void showBanner(int rotationCap) {
        // The line item's extra fields set rotationInterval to 30 and rotationCap to the argument.
        // The test advances the looper by exactly 30 seconds for each rotation.
        AdServerStandIn.setSlot(SLOT, "[" + AdsTestSupport.lineItem("BANNER", "IMAGE", "http://127.0.0.1/banner.png",
                "\"rotationInterval\":30,\"rotationCap\":" + rotationCap) + "]");
        mBanner = MeldelixAdsManager.createBannerView(mActivity, SLOT);
        mBanner.setDelegate(new BannerAdDelegate() {
            public void onLoadedAd(String slotName) {
                mCalls.add("loaded");
            }

            public void onFailedAd(String slotName) {
                mCalls.add("failed");
            }

            public void onDisplayedAd(String slotName) {
                mCalls.add("displayed");
            }

            public void onClickedAd(String slotName) {
            }

            public void onFailedMemoryThreshold(String action, String slotName) {
            }

            public float getVolumeForExpandedBannerAd(String slotName) {
                return 0f;
            }
        });
        mActivity.setContentView(mBanner);
        // The device's part: the window manager shows the activity's window, so the banner
        // becomes visible, which starts loading.
        mActivity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
    }

    /** Plays the web view's part: the image page of the creative being loaded has loaded. */
    private void creativeLoads(final int displays) throws Exception {
        // The banner's container delegate is its BannerController. Its mQueuedCreativeAdapter
        // becomes non-null once a creative is queued, which the wait polls for.
        final BannerController controller = (BannerController) mBanner.mAdContainerDelegate;
        AdsTestSupport.runUntil("a creative to load", () -> controller.mQueuedCreativeAdapter != null);
        WebView page = (WebView) controller.mQueuedCreativeAdapter.getContent();
        AdsTestSupport.pageLoads(page);
        // displays is the running total: 1 after the first load, 2 after the first rotation. The
        // loaded web view must also be the banner's first child.
        assertEquals(displays, count("displayed"));
        assertSame(page, mBanner.getChildAt(0));
    }

    /**
     * Counts exact matches of a call name. For example, loaded, displayed, loaded, displayed gives
     * 2 for displayed.
     */
    private int count(String call) {
        int n = 0;
        for (String c : mCalls) {
            n += c.equals(call) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void bannerRotatesUntilItsCap() throws Exception {
        showBanner(2);
        creativeLoads(1);
        // Advancing the main looper's clock by the 30-second interval fires the rotation that
        // queues the next creative.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        creativeLoads(2);
        // The cap of 2 renders is reached: the next rotation stops instead of loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AdsTestSupport.runUntil("the stopped rotation", () -> AdServerStandIn.reportedEvents().contains("stoppedRotation"));
        // With a cap of 2, loaded must be seen exactly twice, and the server must also have
        // received an impression event.
        assertEquals(2, count("loaded"));
        assertTrue(AdServerStandIn.reportedEvents().contains("impression"));
    }
}
