/*
 * Checks the app's ads against AdServerStandIn. Each test starts the game server, resets the ad
 * server with AdsTestSupport.freshServer (and resets it again afterwards, so the next test starts
 * clean) and signs up a uniquely named user. The first test gives the configuration slot one line
 * item and waits until the ads configuration reports its version, after which interstitials must
 * be enabled. The second creates a game against another player, opens the round results and then
 * the game score screen, and loads the interstitial's page. It then follows the started
 * InterstitialActivity, backs out of it, and checks that the score screen's ad fields are cleared
 * and a dismissal report reached the ad server.
 */
package com.meldelix.scramble.ui;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.ui.gamescore.GameScoreActivity;
import com.meldelix.scramble.ui.launch.MainActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity$IntentKey;
import com.meldelix.sdk.mobileads.AdsTestSupport;
import com.meldelix.sdk.mobileads.InterstitialActivity;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.standin.AdServerStandIn;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's ad slots: the ads session starts with the app and takes its configuration slot; an
 * interstitial shows between rounds and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppAdsTest {
    /**
     * The name set in setUp. The second test builds its opponent's name from it with an "o"
     * prefix, so both users are unique.
     */
    private String mName;

    @Before
    public void setUp() throws Exception {
        GameServerStandIn.start();
        AdsTestSupport.freshServer();
        mName = "ads" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(mName);
    }

    @After
    public void tearDown() {
        AdsTestSupport.freshServer();
    }

    @Test
    public void theAdsSessionStartsWithTheAppAndTakesItsConfigurationSlot() throws Exception {
        // The slot content is a JSON array with a single line item. Its "app-1" version is what
        // the test waits for.
        AdServerStandIn.setSlot(AdsTestSupport.CONFIG_SLOT, "[" + AdsTestSupport.lineItem("CONFIGURATION", "CONFIGURATION",
                "{\"madConfiguration.version\":\"app-1\"}", null) + "]");
        // Building MainActivity through setup must start the ads session, which is checked right
        // after.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MeldelixAdsManager.wasStarted());
        // Polls until the fetched configuration reports version app-1. The label names what was
        // awaited if it times out.
        AdsTestSupport.runUntil("the configuration slot", () -> "app-1".equals(AdsTestSupport.configuration().getConfigVersion()));
        assertTrue(ScrambleApplication.getAdsManager().areInterstitialAdsEnabled());
    }

    @Test
    public void anInterstitialShowsBetweenRoundsAndCloses() throws Exception {
        // An image interstitial in slot MOB_SWF_I12, with its image on the loopback address.
        AdServerStandIn.setSlot("MOB_SWF_I12", "[" + AdsTestSupport.lineItem("INTERSTITIAL", "IMAGE",
                "http://127.0.0.1/i12.png", null) + "]");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the activities MainActivity started, so the next-started-activity lookups below
        // return only those started by the screens under test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        OtherPlayer opponent = new OtherPlayer("o" + mName);
        ScrambleGameCenter centre = ScrambleServices.getGameCenter();
        final WFGame[] created = new WFGame[1];
        // The game is created against the opponent's id with the UserName creation type. The
        // result arrives on a callback, hence the wait that follows.
        centre.createGameAgainstUser(opponent.mUserId, OtherPlayer.callback(created), WFGame$WFGameCreationType.UserName);
        waitFor(() -> created[0] != null);
        final GameManager[] current = new GameManager[1];
        // The current game is the one the round and score screens work on, so it must be set
        // before they are built.
        centre.setCurrentGame(centre.getGame(created[0].getGameId()), OtherPlayer.callback(current));
        waitFor(() -> current[0] != null);

        // the round's results, as the board starts them; their button leads to the game's score
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoundResultsActivity.class)
                .putExtra(RoundResultsActivity$IntentKey.Round.name(), 0)
                .putExtra(RoundResultsActivity$IntentKey.ButtonText.name(), "Next");
        RoundResultsActivity results = Robolectric.buildActivity(RoundResultsActivity.class, intent).setup().get();
        // Called directly rather than through a click. It must start GameScoreActivity, which is
        // taken from the queue on the next line.
        results.showGameScore();
        ActivityController<GameScoreActivity> score = Robolectric.buildActivity(GameScoreActivity.class,
                shadowOf(results).getNextStartedActivity()).setup();
        // Round 0, passed in the results intent, must reach the score screen as its end-of-round
        // id.
        assertEquals(0, score.get().mEndOfRoundId);
        // Reports the creative's WebView page as loaded; the test then waits for the score screen
        // to start the ad screen.
        AdsTestSupport.pageLoads((WebView) AdsTestSupport.creativeOf(score.get().mInterstitialAd));
        AdsTestSupport.runUntil("the ad screen", () -> shadowOf(score.get()).peekNextStartedActivity() != null);

        Intent shown = shadowOf(score.get()).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<InterstitialActivity> ad = Robolectric.buildActivity(InterstitialActivity.class, shown).setup();
        // Back must finish the interstitial.
        ad.get().onBackPressed();
        assertTrue(ad.get().isFinishing());
        // Replays the lifecycle order when an activity on top closes: the score screen pauses, the
        // ad stops and is destroyed, and the score screen resumes. The looper idle then runs
        // whatever the resume posted before the fields are read.
        score.pause();
        ad.pause().stop().destroy();
        score.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // back on the score screen the ad is cleaned up
        assertNull(score.get().mInterstitialAd);
        // A zero start time means no ad attempt is pending.
        assertEquals(0L, ((ScrambleInterstitialAdActivity) score.get()).mAttemptAdStartTime);
        // The dismissal report goes out asynchronously, so it is polled for.
        AdsTestSupport.runUntil("the reports", () -> AdServerStandIn.reportedEvents().contains("dismissedAd"));
    }
}
