package com.meldelix.sdk.mobileads;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meldelix.standin.AdServerStandIn;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Shared by the ads tests: a fresh ad server stand-in and session, and a wait that lets the main
 * looper and the SDK's worker threads (HTTP, auth, uploads) run until a condition holds.
 */
public final class AdsTestSupport {
    public static final String CONFIG_SLOT = "ZAP_MAD_CONFIGURATION";

    private AdsTestSupport() {
    }

    public static void freshServer() {
        AdServerStandIn.start();
        AdServerStandIn.reset();
        if (MeldelixAdsManager.wasStarted()) {
            MeldelixAdsManager.INSTANCE.stop(null);
        }
    }

    public static void runUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; events: " + AdServerStandIn.reportedEvents());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
    }

    /**
     * Plays the web engine's part, which Robolectric lacks: the page given to the web view loads
     * (its client is told), as a device would do.
     */
    public static void pageLoads(android.webkit.WebView page) {
        org.robolectric.shadows.ShadowWebView shadow = shadowOf(page);
        shadow.performSuccessfulPageLoadClientCallbacks();
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadow.getLastLoadDataWithBaseURL();
        page.loadDataWithBaseURL(data.baseUrl, data.data, data.mimeType, data.encoding, data.historyUrl);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the web engine's part for a banner: the page of the creative it is loading has loaded. */
    public static void bannerPageLoads(BannerView banner) throws Exception {
        final BannerController controller = (BannerController) banner.mAdContainerDelegate;
        runUntil("a banner creative", () -> controller.mQueuedCreativeAdapter != null);
        pageLoads((android.webkit.WebView) controller.mQueuedCreativeAdapter.getContent());
    }

    /** One line item of the given slot type, creative type and payload, as the ad engine sends it. */
    public static String lineItem(String slotType, String creativeType, String payload, String extra) {
        return "{\"lineItemId\":11,\"creativeId\":22,\"adSlotType\":\"" + slotType + "\",\"creativeType\":\""
                + creativeType + "\",\"contents\":[{\"payload\":" + quote(payload) + ",\"payloadType\":\"url\"}]"
                + (extra == null ? "" : "," + extra) + "}";
    }

    /**
     * The content (web page or video) of a full-screen ad's creative, once its select-ads answer
     * came; an app-side wrapper (field mAd) is looked through.
     */
    public static android.view.View creativeOf(Object ad) throws Exception {
        while (!(ad instanceof BaseInterstitialController)) {
            java.lang.reflect.Field wrapped = ad.getClass().getDeclaredField("mAd");
            wrapped.setAccessible(true);
            ad = wrapped.get(ad);
        }
        final BaseInterstitialController controller = (BaseInterstitialController) ad;
        runUntil("a creative", () -> controller.mCreativeAdapter != null);
        return controller.mCreativeAdapter.getContent();
    }

    /** Whether a full-screen ad's controller is loading (or holds) an ad. */
    public static boolean isLoading(Object ad) {
        return ((BaseInterstitialController) ad).getLoadState() != Interstitial.LoadState.IDLE;
    }

    /** The started session's configuration. */
    public static AdConfiguration configuration() {
        return MeldelixAdsManager.INSTANCE.getAdFactory().getConfiguration();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
