/*
 * Signs a player up and turns on playing-now and incentivized-ad boosts in the server config. It
 * then works OptionsActivity's list: it taps each toggle row, drags both volume bars, and reads
 * the values back through the stores the app uses rather than through the list. Next it connects
 * Facebook and Google+, confirms logout's dialog, and starts the game list from the logout intent
 * to check that no player is left. Rows are found by OptionsItemType, so the test does not depend
 * on row order.
 */
package com.meldelix.scramble.ui.settings;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.settings.ScrambleLocalSettings;
import com.meldelix.scramble.datamodel.WFUserPreferences;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.game.sprites.BoardType;
import com.meldelix.scramble.ui.gamelist.GameListActivity;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "settings": the toggles (classic board, playing now, watch to earn, notifications, vibration)
 * and the volumes are kept where a restarted app reads them; Facebook and Google+ connect through
 * their stand-ins; logout goes back to the start (the game list without a player).
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * performItemClick runs the list's item click listener as a tap would; the null view and id 0
     * are what that listener receives.
     */
    private static void tap(ListView list, OptionsItemType type) {
        list.performItemClick(null, indexOf(list, type), 0);
    }

    /** A volume bar dragged to the progress and let go. */
    private static void slide(OptionsFragment fragment, ListView list, OptionsItemType type, String tag, int progress) {
        // The row view is built fresh from the fragment's adapter with no recycled view, and the
        // bar inside it is found by its tag.
        SeekBar seekBar = (SeekBar) fragment.mAdapter.getView(indexOf(list, type), null, list).findViewWithTag(tag);
        seekBar.setProgress(progress);
        // Calling onStopTrackingTouch after setProgress mimics letting go of the bar once it has
        // moved.
        fragment.onStopTrackingTouch(seekBar);
    }

    private static int indexOf(ListView list, OptionsItemType type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is an OptionsAdapter$ItemViewType whose mType names the row, and
            // the first match wins.
            if (((OptionsAdapter$ItemViewType) list.getAdapter().getItem(i)).mType == type) {
                return i;
            }
        }
        // Fails the test and names the missing row, instead of handing a bad index to a click.
        throw new AssertionError("no row " + type);
    }

    @Test
    public void settingsAreKeptAccountsConnectAndLogoutGoesBackToTheStart() throws Exception {
        GameServerStandIn.start();
        // Both flags are set on the server before fetchConfig, and the wait then polls until the
        // app reads both as true.
        GameServerStandIn.setConfig("playing_now_enabled", "true");
        GameServerStandIn.setConfig("incentivized_ads_boosts", "true");
        try {
            long userId = OtherPlayer.signUpHere("s" + UUID.randomUUID().toString().substring(0, 8)).getUserId();
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.BackgroundThreadCallbackToUI);
            waitFor(() -> ScrambleAppConfig.isPlayingNowEnabled() && ScrambleAppConfig.areIncentivizedAdsBoostsEOSEnabled());
            Context context = ScrambleApplication.getInstance();
            // Notifications and vibration are read before any tap, so each check below is a flip
            // of whatever the start value was: true before means false after.
            boolean notifications = new WFUserPreferences(context, userId).areNotificationsEnabled();
            boolean vibration = new WFUserPreferences(context, userId).isNotificationVibrationEnabled();

            OptionsActivity activity = Robolectric.buildActivity(OptionsActivity.class).setup().get();
            OptionsFragment fragment = (OptionsFragment) activity.getRootFragment();
            ListView list = (ListView) activity.findViewById(R.id.options_list);
            tap(list, OptionsItemType.ITEM_BOARD_CLASSIC);
            tap(list, OptionsItemType.ITEM_PLAYING_NOW);
            tap(list, OptionsItemType.ITEM_WATCH_TO_EARN);
            tap(list, OptionsItemType.ITEM_NOTIFICATIONS);
            tap(list, OptionsItemType.ITEM_VIBRATION);
            slide(fragment, list, OptionsItemType.ITEM_SOUND_VOLUME, "soundVolume", 40);
            slide(fragment, list, OptionsItemType.ITEM_MUSIC_VOLUME, "musicVolume", 60);

            // what a restarted app reads
            assertTrue(BoardType.getCurrentType(context).isClassic());
            assertTrue(ScrambleServices.getAccountCenter().getPlayingNowOptInSetting());
            assertFalse(new ScrambleLocalSettings(context).getSettingsWatchToEarnEnabled());
            // A new WFUserPreferences for the same user id reads the stored values, as a restarted
            // app would.
            WFUserPreferences kept = new WFUserPreferences(context, userId);
            assertEquals(!notifications, kept.areNotificationsEnabled());
            assertEquals(!vibration, kept.isNotificationVibrationEnabled());
            // The volumes keep the exact progress given to slide, 40 for sound and 60 for music.
            assertEquals(40, kept.getSoundEffectsVolume());
            assertEquals(60, kept.getMusicVolume());

            // Each tap is checked only through the session object that its check reads; no login
            // screen is driven here.
            tap(list, OptionsItemType.ITEM_FACEBOOK);
            assertTrue(AnalyticsTracker.getFacebookSession().isLoggedIn());
            tap(list, OptionsItemType.ITEM_GOOGLEPLUS);
            assertTrue(ScrambleApplication.getInstance().getGooglePlusSession().isConnected());

            tap(list, OptionsItemType.ITEM_LOGOUT);
            // Dialog 210's okay button starts the game list and finishes the options screen, as
            // the next lines check.
            waitFor(() -> fragment.getDialog(210) != null);
            fragment.getDialog(210).getView().findViewById(R.id.dialogOkay).performClick();
            Intent logout = shadowOf(activity).getNextStartedActivity();
            assertEquals(GameListActivity.class.getName(), logout.getComponent().getClassName());
            assertTrue(activity.isFinishing());
            // The game list is started from the logout intent itself, and only then is the current
            // user awaited to be gone.
            Robolectric.buildActivity(GameListActivity.class, logout).setup();
            waitFor(() -> !ScrambleServices.getUserManager().hasCurrentUser());
        } finally {
            // Reset whatever the outcome, since the server config is kept beyond this test.
            GameServerStandIn.setConfig("playing_now_enabled", "false");
            GameServerStandIn.setConfig("incentivized_ads_boosts", "false");
        }
    }
}
