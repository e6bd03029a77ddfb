package com.meldelix.scramble.ui.launch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sessionm.api.SessionM;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtKey;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.gamelist.GameListActivity;

/**
 * Launch entry point that routes either to the tutorial or to the game list, then finishes itself.
 */
public class MainActivity extends BaseActivity {

    private static final String LOG_TAG = MainActivity.class.getName();

    @Override
    protected BaseFragment newFragment() {
        return null;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_main);
        boolean shouldFinish = false;

        // Only a launcher MAIN intent is dropped here. Other intents reaching an instance that is
        // not the task root still go through routing.
        if (!this.isTaskRoot()) {
            // Work around duplicate instances started from the launcher when the task already exists
            final Intent intent = this.getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null &&action.equals(Intent.ACTION_MAIN)) {
                shouldFinish = true;
            }
            if (shouldFinish) {
                this.finish();
                return;
            }
        }

        ScrambleApplication.getInstallTracker().trackOpen();
        // The finish() call inside this method does not end onCreate, so the SessionM setting
        // below still runs.
        this.jumpToInitialScreen();

        // Setting the auto present mode to false if sessionm is active
        if (ScrambleAppConfig.isSessionMActive()) {
            SessionM.getInstance().setAutopresentMode(false);
        }
    }

    private void jumpToInitialScreen() {

        // Handle the intial screen to launch based on prior login
        if (ScrambleServices.getUserManager().hasCurrentUser()) {

            // Track the launch events for the current user
            String id = String.valueOf(ScrambleServices.getUserManager().getCurrentUserId());
            // A returning user gets launch, session and start events, while a new device only gets
            // the launch event.
            AnalyticsTracker.getInstance().trackEvent(id, ScrambleAnalytics$ZtKey.DEVICE_LAUNCH);
            AnalyticsTracker.getInstance().trackEvent(id, ScrambleAnalytics$ZtKey.DEVICE_SESSION);
            AnalyticsTracker.getInstance().trackEvent(id, ScrambleAnalytics$ZtKey.DEVICE_START);
            LeanplumManager.getInstance().trackAuthComplete();
            // Route based on the launch uri
            this.handleLaunchUri(this.getIntent().getData());
        } else {

            // Track the launch event for the device
            String id = String.valueOf(AnalyticsTracker.getInstance().getDeviceId());
            AnalyticsTracker.getInstance().trackEvent(id, ScrambleAnalytics$ZtKey.DEVICE_LAUNCH);

            // Start the FTUE flow
            this.startFtueFlow();
        }

        // Reached on both branches, so this activity never stays on the back stack after routing.
        finish();
    }

    /**
     * Starts the FTUE flow of the application.
     */
    private void startFtueFlow() {
        // The config fetch runs in the background and does not hold up the next screen.
        if (WFAppConfig.shouldFetchConfig(false)) {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.BackgroundThreadCallbackToUI);
        }
        // Users who finished the board tutorial go straight to the game list. Everyone else starts
        // the tutorial game, falling back to the game list if it cannot start.
        if (ScrambleServices.getGameStateManager().getGameState().getHasFinishedGameBoardFTUE()) {
            AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.INTERACTIVEFTUE, ScrambleAnalytics$ZtPhylum.GAMESLIST, ScrambleAnalytics$ZtClass.VIEW);
            this.startActivity(new Intent(this, GameListActivity.class));
        } else if (!ScrambleServices.getGameManager().startFTUEGame(this)) {
            // If there's an error fetching the FTUE activity, start the gamelist
            this.startActivity(new Intent(MainActivity.this, GameListActivity.class));
        }
    }

    /**
     * Handles the uri the app was launched with
     */
    protected void handleLaunchUri(Uri uri) {

        // Launch action read from the uri
        String action = null;
        if (uri != null) {
            // WordStreak links carry their action under a different query key than regular launch
            // links.
            if (this.isWordStreakLink(uri)) {
                action = uri.getQueryParameter(MainActivity$WordStreakLinkAction.getKey());
            } else {
                action = uri.getQueryParameter(MainActivity$LaunchAction.getKey());
            }
        }

        // Pass the uri on when it carries an action, else open the game list
        if (action != null) {
            // The whole uri is passed on. The action is only checked for presence here.
            this.handleLaunchAction(uri);
        } else {
            // a notification's extras (GAME_ID, FROM_*) go on to the game list, which opens its game
            this.startActivity(new Intent(this, GameListActivity.class).putExtras(this.getIntent()));
        }
    }

    /**
     * Returns true if we should open the FB app request page
     */
    protected boolean shouldFacebookAppRequestLaunchShowAllRequests() {
        return true;
    }

    protected void handleLaunchAction(Uri uri) {

        // Start the game list activity
        Intent intent = new Intent(this, GameListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP closes any activities above an existing game list in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.setData(uri);

        // Start the activity
        startActivity(intent);
    }

    /**
     * Returns true if the url is a WordStreak link.
     */
    public static boolean isWordStreakLink(Uri uri) {
        // The scheme match ignores case, so "WORDSTREAK" also counts.
        return (uri != null) && (uri.getScheme().equalsIgnoreCase("wordstreak"));
    }
}
