package com.meldelix.scramble.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.standin.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cross-promotion bar: its apps come with the config ("cross_promo_bar_items"); launching the
 * partner opens it when installed, else its store page.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest {

    @Test
    public void appsFromConfigAndLaunchingThePartner() throws Exception {
        GameServerStandIn.start();
        GameServerStandIn.setConfig("cross_promo_bar_items", "[{\"name\":\"wwf\",\"url_scheme\":\"wwf\",\"number_of_moves\":3,"
                + "\"app_id\":\"com.example.partner\",\"games\":[{\"id\":11,\"opponent\":{\"meldelix_account_id\":5,\"id\":6}}]}]");
        try {
            checkAppsAndLaunch();
        } finally {
            // The stand-in's config is shared by every test of this run.
            GameServerStandIn.setConfig("cross_promo_bar_items", "[]");
        }
    }

    @Test
    public void anAppWithoutGamesIsStillListed() throws Exception {
        GameServerStandIn.start();
        GameServerStandIn.setConfig("cross_promo_bar_items", "[{\"name\":\"wwf\",\"app_id\":\"com.example.partner\"}]");
        try {
            // A fetch on the current thread has stored the config on return. An item with only
            // name and app_id still yields an app, with zero games.
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            CrossPlayManager$CrossPromoApp app = ScrambleServices.getCrossPlayManager().getApps("wwf");
            assertNotNull(app);
            assertEquals(0, app.getGameCount());
        } finally {
            GameServerStandIn.setConfig("cross_promo_bar_items", "[]");
        }
    }

    private void checkAppsAndLaunch() throws Exception {
        ScrambleServices.getConfigManager().fetchConfig(ThreadMode.BackgroundThreadCallbackToUI);
        final CrossPlayManager crossPlay = ScrambleServices.getCrossPlayManager();
        // The fetch runs in the background, so the test polls until the app named by the config
        // can be found.
        OtherPlayer.waitFor(() -> crossPlay.getApps(ScrambleAppConfig.getCrossPlayAppName()) != null);
        CrossPlayManager$CrossPromoApp app = crossPlay.getApps("wwf");
        // One game is listed, and number_of_moves 3 becomes the extra count. The first game's
        // gwfid is the opponent's "id" 6, not meldelix_account_id 5.
        assertEquals(1, app.getGameCount());
        assertEquals(3, app.getExtraGameCount());
        assertEquals(6L, app.getFirstGame().getGwfid());
        // The first call returns true and the second false, so reading the flag consumes it.
        assertTrue(crossPlay.shouldUpdateGameList());
        assertFalse(crossPlay.shouldUpdateGameList());

        Application application = RuntimeEnvironment.getApplication();
        // With nothing installed, the launch goes to the store page for the item's app_id.
        CrossPlayManager.launchWWF();
        Intent store = shadowOf(application).getNextStartedActivity();
        assertEquals("market://details?id=com.example.partner", store.getDataString());

        // The package is installed under getOldWWFSKU, not the item's app_id. Both the PackageInfo
        // and a launcher ResolveInfo are added, so a main launcher intent for that package
        // resolves.
        String sku = ScrambleAppConfig.getOldWWFSKU();
        PackageInfo partner = new PackageInfo();
        partner.packageName = sku;
        partner.applicationInfo = new ApplicationInfo();
        partner.applicationInfo.packageName = sku;
        shadowOf(application.getPackageManager()).installPackage(partner);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = sku;
        launcher.activityInfo.name = sku + ".Main";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(sku), launcher);
        CrossPlayManager.launchWWF();
        // The second launch must start a component in the installed package.
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(sku, opened.getComponent().getPackageName());
    }
}
