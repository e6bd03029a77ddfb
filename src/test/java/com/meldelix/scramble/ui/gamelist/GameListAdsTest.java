package com.meldelix.scramble.ui.gamelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.appmodel.store.PurchaseListener;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.launch.MainActivity;
import com.meldelix.sdk.mobileads.AdsTestSupport;
import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.sdk.mobileads.InterstitialActivity;
import com.meldelix.standin.AdServerStandIn;
import com.meldelix.standin.BillingTestAccess;
import com.meldelix.standin.GameServerStandIn;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The game list's ad slots: the prestitial shows at start and closes; the inline banner loads an
 * image line item, rotates while shown and stops when hidden; a player who bought no-ads (paid
 * billing, test only) gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListAdsTest {

    @Before
    public void setUp() throws Exception {
        GameServerStandIn.start();
        AdsTestSupport.freshServer();
        // the ad flags come from the server, so that a config fetch an earlier test left under way brings them too
        GameServerStandIn.setConfig("show_prestitial", "true");
        OtherPlayer.signUpHere("gla" + UUID.randomUUID().toString().substring(0, 8));
        ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        AdServerStandIn.setSlot("MOB_SWF_PRE", "[" + AdsTestSupport.lineItem("PRESTITIAL", "IMAGE",
                "http://127.0.0.1/pre.png", null) + "]");
    }

    @After
    public void tearDown() {
        AdsTestSupport.freshServer();
        GameServerStandIn.setConfig("show_prestitial", "null");
        GameServerStandIn.setConfig("game_list_inline_xpromo", "null");
        // the config is kept in memory across tests: no ad flags for the next ones
        WFAppConfig.saveConfig(new HashMap<String, Object>());
    }

    /** The app's start (its launcher screen starts the ads session), then the game list. */
    private static ActivityController<GameListActivity> startGameList() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(GameListActivity.class).setup();
    }

    @Test
    public void thePrestitialShowsAtStartAndCloses() throws Exception {
        ActivityController<GameListActivity> list = startGameList();
        final GameListFragment fragment = list.get().getGameListFragment();
        AdsTestSupport.pageLoads((WebView) AdsTestSupport.creativeOf(fragment.mPrestitialAd));
        // shown two seconds after it loaded, behind a progress dialog
        AdsTestSupport.runUntil("the prestitial's screen", () -> shadowOf(list.get()).peekNextStartedActivity() != null);

        Intent shown = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<InterstitialActivity> ad = Robolectric.buildActivity(InterstitialActivity.class, shown).setup();
        assertTrue(fragment.mIsPrestitialShowing);
        list.pause();
        ad.get().onBackPressed();
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        list.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.mIsPrestitialShowing);
        // back on the game list (which precaches on resume) no new prestitial loads within its interval
        assertFalse(AdsTestSupport.isLoading(fragment.mPrestitialAd));
    }

    @Test
    // a phone's screen: the rows above the banner (a match of the day among them) leave it in view
    @Config(qualifiers = "w360dp-h640dp")
    public void theInlineBannerLoadsAnImageAndRotatesUntilHidden() throws Exception {
        GameServerStandIn.setConfig("game_list_inline_xpromo", "true");
        ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        AdServerStandIn.setSlot("MOB_SWF_BAN_GAMESLIST_INLINE_XPROMO", "[" + AdsTestSupport.lineItem("BANNER", "IMAGE",
                "http://127.0.0.1/xpromo.png", "\"rotationInterval\":600") + "]");
        ActivityController<GameListActivity> list = startGameList();
        // the device's part: the game list's window shows
        list.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        final java.lang.reflect.Field field = GameListFragment.class.getDeclaredField("mInlineXPromoAdView");
        field.setAccessible(true);
        final GameListFragment fragment = list.get().getGameListFragment();
        // made at the list's first refresh when the fragment wasn't live yet in its onCreate
        OtherPlayer.waitFor(() -> field.get(fragment) != null);
        final BannerView banner = (BannerView) field.get(fragment);

        // loaded while not yet in the list; the list then shows it, which displays it
        AdsTestSupport.bannerPageLoads(banner);
        AdsTestSupport.runUntil("the banner in the list", () -> banner.isAttachedToWindow() && impressions() == 1);
        // rotates after its interval (long, so that the device time the waits let pass stays below it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        AdsTestSupport.bannerPageLoads(banner);
        AdsTestSupport.runUntil("the second banner", () -> impressions() == 2);

        // the game list's window hides: no loads until it shows again, when the banner starts over
        int enabled = count("enableRotation");
        int loads = count("loadAd");
        list.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1200));
        list.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        AdsTestSupport.runUntil("rotation enabled again", () -> count("enableRotation") == enabled + 1);
        assertEquals(loads + 1, count("loadAd"));
        assertTrue(AdServerStandIn.reportedEvents().contains("disableRotation"));
    }

    private static int impressions() {
        return count("impression");
    }

    private static int count(String event) {
        return Collections.frequency(AdServerStandIn.reportedEvents(), event);
    }

    @Test
    public void aPlayerWhoBoughtNoAdsSeesNone() throws Exception {
        String product = ScrambleAppConfig.getAdRemovalProductId();
        StorePackage noAds = new StorePackage(JsonParser.parseString("{\"package_id\":\"" + product + "\",\"code\":\""
                + product + "\",\"name\":\"No ads\",\"price\":2.99,\"items\":{\"" + product + "\":1}}").getAsJsonObject());
        final List<String> bought = new ArrayList<String>();
        BillingTestAccess.setPaid(true);
        try {
            ScrambleServices.getStoreCenter().purchase(noAds, Robolectric.setupActivity(Activity.class), new PurchaseListener() {
                public void onPurchaseStarted(String productId, boolean bSmart, boolean initialCheck) {
                }

                public void onPurchaseComplete(String productId) {
                    bought.add(productId);
                }

                public void onPurchaseCanceled(String productId) {
                }

                public void onPurchaseFailed(String productId, int errorCode) {
                }
            });
        } finally {
            BillingTestAccess.setPaid(false);
        }
        assertEquals(Arrays.asList(product), bought);

        ActivityController<GameListActivity> list = startGameList();
        assertNull(list.get().getGameListFragment().mPrestitialAd);
        assertFalse(ScrambleApplication.getAdsManager().areInterstitialAdsEnabled());
        assertFalse(ScrambleApplication.getAdsManager().areBannerAdsEnabled());
    }
}
