package com.meldelix.scramble.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.VideoView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.ui.launch.MainActivity;
import com.meldelix.sdk.mobileads.AdsTestSupport;
import com.meldelix.sdk.mobileads.InterstitialActivity;
import com.meldelix.standin.AdServerStandIn;
import com.meldelix.standin.GameServerStandIn;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Watch-to-earn in the mini store: its ad row plays a rewarded video, whose credit the game server
 * verifies before the store tells the player of the reward.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniStoreAdTest {

    @After
    public void tearDown() {
        AdsTestSupport.freshServer();
    }

    @Test
    public void theAdRowGrantsItsRewardOnceTheServerVerifiedTheCredit() throws Exception {
        GameServerStandIn.start();
        AdsTestSupport.freshServer();
        OtherPlayer.signUpHere("w2e" + UUID.randomUUID().toString().substring(0, 8));
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("w2e_in_ooe", true);
        WFAppConfig.saveConfig(config);
        AdServerStandIn.setSlot("MOB_SWF_INC_PP_OOE", "[" + AdsTestSupport.lineItem("REWARDED", "VIDEO",
                "http://127.0.0.1/w2e.mp4", "\"reward\":{\"type\":\"tokens\",\"value\":\"3\"}") + "]");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // out of tokens after a game: the mini store
        Intent intent = MiniTokenStoreActivity.getMiniStoreIntent(RuntimeEnvironment.getApplication(), "Out of tokens",
                MiniTokenStoreFragment.MiniTokenStoreType.GameCompleteOOT, null);
        ActivityController<MiniTokenStoreActivity> store = Robolectric.buildActivity(MiniTokenStoreActivity.class, intent).setup();
        MiniTokenStoreFragment fragment = (MiniTokenStoreFragment) store.get().getRootFragment();
        // the device's media player prepares the video
        VideoView video = (VideoView) AdsTestSupport.creativeOf(fragment.mIncentivizedAd);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        final ListView list = (ListView) store.get().findViewById(R.id.token_package_list);
        AdsTestSupport.runUntil("the ad row", () -> list.getCount() > 0
                && ((StorePackageRowData) list.getItemAtPosition(0)).isWatchToEarnPackage());

        shadowOf(list).performItemClick(0);
        AdsTestSupport.runUntil("the ad screen", () -> shadowOf(store.get()).peekNextStartedActivity() != null);
        Intent shown = shadowOf(store.get()).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<InterstitialActivity> ad = Robolectric.buildActivity(InterstitialActivity.class, shown).setup();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // the game server verifies the credit, then the ads SDK lets it go
        AdsTestSupport.runUntil("the verified credit", () -> AdServerStandIn.reportedEvents().contains("incentivizedCreditProcessed"));

        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragment.getDialog(140));
    }
}
