/*
 * Tests the full-screen ad kinds of the ads SDK against AdServerStandIn. setUp starts the ads
 * manager with a delegate that stores each credit it is handed. Each test serves a slot, creates
 * and precaches the ad, and plays the platform's part (page load or video prepared) so the
 * creative is ready. It then shows the ad and drives the started InterstitialActivity through back
 * press and teardown. Delegate callbacks are collected in mCalls and compared as exact ordered
 * lists.
 */
package com.meldelix.sdk.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.VideoView;

import com.meldelix.sdk.mobileads.auth.ZapAnonymousAuthorization;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.standin.AdServerStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Full-screen slots: a prestitial loads, shows in the ad activity and closes; a rewarded video
 * hands its credit to the game once watched, and closing it earlier asks first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FullScreenAdsTest {
    private final List<String> mCalls = new ArrayList<String>();
    /**
     * Holds the credits passed to processCredit. The rewarded tests check how many arrive and that
     * pause, resume or retry add no second one.
     */
    private final List<IncentivizedCredit> mCredits = new ArrayList<IncentivizedCredit>();
    private Activity mActivity;

    @Before
    public void setUp() {
        AdsTestSupport.freshServer();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        MeldelixAdsManager.start(mActivity, ZapAnonymousAuthorization.getSharedInstance("test-app"), "test-app", 7,
                new AdsDelegate() {
                    public void sessionStartSuccessful(String zadeUserId, String appUserId) {
                    }

                    public void sessionStartFailure(String code, String message) {
                    }

                    public void processCredit(IncentivizedCredit credit) {
                        mCredits.add(credit);
                    }
                });
    }

    @After
    public void tearDown() {
        MeldelixAdsManager.INSTANCE.stop(null);
    }

    /** Waits for the controller's creative and returns it once the slot's select-ads answer came. */
    private CreativeAdapter creativeOf(final BaseInterstitialController controller) throws Exception {
        // mCreativeAdapter stays null until the controller has its creative, so it is polled with
        // runUntil rather than read once.
        AdsTestSupport.runUntil("a creative", () -> controller.mCreativeAdapter != null);
        return controller.mCreativeAdapter;
    }

    /** The ad activity the controller started, run through its life cycle up to visible. */
    private ActivityController<InterstitialActivity> adActivity() {
        // Robolectric records the intent the controller started instead of launching it. The test
        // checks its target class and builds the activity from that same intent.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, bringing the ad activity to the visible state.
        return Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
    }

    @Test
    public void prestitialShowsOnlyWhenReady() throws Exception {
        AdServerStandIn.setSlot("MOB_SWF_PRE", "[" + AdsTestSupport.lineItem("PRESTITIAL", "IMAGE",
                "http://127.0.0.1/pre.png", null) + "]");
        PrestitialAd ad = MeldelixAdsManager.createPrestitialAd(mActivity, "MOB_SWF_PRE");
        ad.setDelegate(new PrestitialAdDelegate() {
            public float getVolumeForAd(String slotName) {
                return 0f;
            }

            public void onLoadedAd(String slotName) {
                mCalls.add("loaded");
            }

            public void onFailedToLoadAd(String slotName) {
            }

            public void onSkippedAdLoad(String slotName) {
            }

            public void onDisplayedAd(String slotName) {
                mCalls.add("displayed");
            }

            public void onFailedToDisplayAd(String slotName) {
                mCalls.add("failedToDisplay");
            }

            public void onSkippedAd(String slotName) {
            }

            public void onDismissedAd(String slotName, boolean completedAd) {
                mCalls.add("dismissed");
            }

            public void onClickedAd(String slotName) {
            }

            public void onFailedMemoryThreshold(String action, String slotName) {
            }
        });
        // Asked before anything was precached: nothing shows.
        ad.showIfAvailable();
        // Calling showIfAvailable before precache must report failedToDisplay and nothing else.
        // The list is then cleared so the ordered check below starts empty.
        assertEquals(java.util.Arrays.asList("failedToDisplay"), mCalls);
        mCalls.clear();

        ad.precache();
        // isReady is expected to be true only after the creative's web page has loaded.
        AdsTestSupport.pageLoads((WebView) creativeOf((BaseInterstitialController) ad).getContent());
        assertTrue(ad.isReady());
        ad.showIfAvailable();
        ActivityController<InterstitialActivity> shown = adActivity();
        // Back press followed by pause, stop and destroy plays the user closing the ad. Idling the
        // looper delivers dismissed before the ordered check, after which the ad must no longer be
        // ready.
        shown.get().onBackPressed();
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("loaded", "displayed", "dismissed"), mCalls);
        assertFalse(ad.isReady());
    }

    private RewardedAd rewardedVideoShown() throws Exception {
        // The line item's reward field gives type tokens and value 3, which reward() and the
        // handed credit must both repeat.
        AdServerStandIn.setSlot("MOB_SWF_RWD_GAMEBOARD", "[" + AdsTestSupport.lineItem("REWARDED", "VIDEO",
                "http://127.0.0.1/w2e.mp4", "\"reward\":{\"type\":\"tokens\",\"value\":\"3\"}") + "]");
        RewardedAd ad = MeldelixAdsManager.createRewardedAd(mActivity, "MOB_SWF_RWD_GAMEBOARD");
        ad.setDelegate(new RewardedAdDelegate() {
            public void onLoadedAd(String slotName) {
                mCalls.add("loaded");
            }

            public void onFailedToLoadAd(String slotName) {
            }

            public void onExpiredAd(String slotName) {
            }

            public void onDisplayedAd(String slotName) {
                mCalls.add("displayed");
            }

            public void onFailedToDisplayAd(String slotName) {
            }

            public void onDismissedAd(String slotName, boolean rewardGranted) {
                mCalls.add("dismissed:" + rewardGranted);
            }

            public void onClickedAd(String slotName) {
            }

            public void onFailedMemoryThreshold(String action, String slotName) {
            }
        });
        ad.precache();
        // The device's media player prepares the video.
        VideoView video = (VideoView) creativeOf((BaseInterstitialController) ad).getContent();
        // Calling the shadow's stored OnPreparedListener plays the media player finishing
        // preparation. isAvailable is expected to be true only after this.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(ad.isAvailable());
        assertEquals("3", ad.reward().getValue());
        ad.show();
        return ad;
    }

    @Test
    public void rewardedVideoHandsItsCreditToTheGame() throws Exception {
        RewardedAd ad = rewardedVideoShown();
        ActivityController<InterstitialActivity> shown = adActivity();
        VideoView video = (VideoView) ((BaseInterstitialController) ad).mCreativeAdapter.getContent();
        // Firing the completion listener marks the video as watched. After idling, exactly one
        // credit with type tokens, value 3 and a transaction id must have reached processCredit.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, mCredits.size());
        IncentivizedCredit credit = mCredits.get(0);
        assertEquals("tokens", credit.getRewardForCurrency().getType());
        assertEquals("3", credit.getRewardForCurrency().getValue());
        assertNotNull(credit.getTransactionId());
        // The game pauses and resumes while it still verifies the credit: it is not handed out again.
        MeldelixAdsManager.pause();
        MeldelixAdsManager.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mCredits.size());
        // The game verified it: the queue lets it go, and does not hand it out again.
        credit.relinquish();
        credit.retry(0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mCredits.size());

        shown.get().onBackPressed();
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing after completion must end with dismissed:true, the rewardGranted flag of
        // onDismissedAd.
        assertEquals(java.util.Arrays.asList("loaded", "displayed", "dismissed:true"), mCalls);
    }

    @Test
    public void closingRewardedVideoBeforeCreditAsksFirst() throws Exception {
        rewardedVideoShown();
        ActivityController<InterstitialActivity> shown = adActivity();
        // A back press before the video completes must raise a confirmation dialog and leave the
        // activity running.
        shown.get().onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        assertFalse(shown.get().isFinishing());

        // Only after the positive button confirms does the activity finish. Dismissal then reports
        // false, and no credit is handed out.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.get().isFinishing());
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("loaded", "displayed", "dismissed:false"), mCalls);
        assertTrue(mCredits.isEmpty());
    }
}
