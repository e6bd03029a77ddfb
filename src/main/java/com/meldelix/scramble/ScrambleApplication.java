package com.meldelix.scramble;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.meldelix.scramble.analytics.ScrambleInstallTracker;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.ScrambleUserCenter;
import com.meldelix.scramble.appmodel.ScrambleUtilityCenter;
import com.meldelix.scramble.appmodel.economy.TokenManager;
import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.WFRemoteServiceManager;
import com.meldelix.scramble.ui.ads.SWFAdManager;
import com.meldelix.sdk.mobileads.RewardedAd;

import java.util.Properties;

/**
 * The application (the manifest names it). onCreate is the app's start: it makes the services,
 * runs their inits, then sets up live-ops, install tracking and the ads manager. It also follows
 * the activities, so the app knows its current activity and whether it is in the background.
 */
public class ScrambleApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static final String DATABASE_FILE = "scramble.db";
    private static final String GLUE_NAMESPACE = "scramble";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    // Adjust app tokens are 12 characters long.
    private static final String ADJUST_APP_TOKEN = "scrambleandr";
    private static final String ZADE_APPLICATION_ID = "YOUR_ZADE_APP_ID";
    private static final int ZADE_APP_HANDLE = 0;
    // The game's id on the tracking platform.
    private static final int GAME_ID = 1;
    private static final AppSku APP_SKU = AppSku.GooglePlay;

    private static ScrambleApplication sInstance;
    private static boolean sSignedOut;
    private static boolean sLoggingOut;
    private static boolean sTournamentScreenActive;
    private static boolean sTournamentScreenVisible;

    private SWFAdManager mAdManager;
    private GooglePlusSession mGooglePlusSession;
    private Activity mCurrentActivity;
    private int mStartedActivities;
    private ScrambleInstallTracker mInstallTracker;

    /**
     * Answers the token-refill alarm with 65656 while an activity shows, ahead of
     * TokenRegenerationAlarmReceiver: no notification goes out, AlarmResultHandler refreshes the count.
     */
    private final BroadcastReceiver mForegroundAlarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setResultCode(65656);
        }
    };

    /**
     * The store build of the app, as the ad networks know it.
     */
    public enum AppSku {
        GooglePlay("google", "");

        private final String mAdColonyId;
        private final String mQualifier;

        AppSku(String adColonyId, String qualifier) {
            mAdColonyId = adColonyId;
            mQualifier = qualifier;
        }

        public String getAdColonyId() {
            return mAdColonyId;
        }

        public String getAppSkuQualifierString() {
            return mQualifier;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(this);

        ScrambleServices.createServices();
        mGooglePlusSession = new GooglePlusSession(this);
        // Opens the database, points the remote services at the server and runs the centres' inits.
        ScrambleServices.getUtilityCenter().init(this, DATABASE_FILE, GLUE_NAMESPACE, APP_SECRET,
                WFRemoteServiceManager.getServerUrlSetting(this));
        ScrambleServices.getDictionaryCenter().init();
        // The app-wide UI sounds; the game board loads its own when it first sets a volume.
        ScrambleUtilityCenter.registerStandardSoundsNow();
        // Leanplum reads the signed-in user, so it starts after the user centre.
        LeanplumManager.getInstance().init(this);
        mInstallTracker = ScrambleInstallTracker.initialize(this, getPackageName(), ADJUST_APP_TOKEN);
        // The ads SDK starts with the first activity that resumes.
        mAdManager = new SWFAdManager(new Properties());
    }

    public static ScrambleApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    public static Context getContext() {
        return sInstance.getApplicationContext();
    }

    public static ScrambleApplication getConfiguration() {
        return sInstance;
    }

    /**
     * Decides where the app goes when a screen closes over a game.
     */
    public static ScrambleGameCenter getGameController() {
        return ScrambleServices.getGameCenter();
    }

    public static ScrambleInstallTracker getInstallTracker() {
        return sInstance.mInstallTracker;
    }

    public static SWFAdManager getAdManager() {
        return sInstance.mAdManager;
    }

    public static SWFAdManager getAdsManager() {
        return sInstance.mAdManager;
    }

    public static void setSignedOut(boolean signedOut) {
        sSignedOut = signedOut;
    }

    public static void setLoggingOut(boolean loggingOut) {
        sLoggingOut = loggingOut;
    }

    public static void setTournamentScreenActive(boolean active) {
        sTournamentScreenActive = active;
    }

    public static void setTournamentScreenVisible(boolean visible) {
        sTournamentScreenVisible = visible;
    }

    // Activities

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * True while none of the app's activities is started (visible).
     */
    public boolean isInBackground() {
        return mStartedActivities <= 0;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStartedActivities++ == 0) {
            IntentFilter filter = new IntentFilter(TokenManager.ACTION_TOKEN_REFILL_ALARM);
            filter.setPriority(1);
            registerReceiver(mForegroundAlarmReceiver, filter);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
        // start does nothing once the ads SDK has started.
        mAdManager.start(activity, String.valueOf(AnalyticsTracker.getInstance().getAnonymousUserId()), APP_SKU,
                getVersionName(), ZADE_APPLICATION_ID, ZADE_APP_HANDLE, getCurrentUser());
        mAdManager.resume();
        mAdManager.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mAdManager.onPause(activity);
        mAdManager.pause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStartedActivities == 0) {
            unregisterReceiver(mForegroundAlarmReceiver);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    // The signed-in user

    public ScrambleUserCenter getServices() {
        return ScrambleServices.getUserCenter();
    }

    public GooglePlusSession getGooglePlusSession() {
        return mGooglePlusSession;
    }

    /**
     * The signed-in user, or null before sign-in.
     */
    public WFUser getCurrentUser() {
        return ScrambleServices.getUserCenter().getCurrentUserSafe();
    }

    public long getCurrentUserId() {
        return ScrambleServices.getUserCenter().getCurrentUserId();
    }

    public String getUserName() {
        WFUser user = getCurrentUser();
        return user != null ? user.getName() : null;
    }

    public String getCurrentUserName() {
        return getUserName();
    }

    public String getUserDisplayName() {
        WFUser user = getCurrentUser();
        return user != null ? user.getShortDisplayName() : null;
    }

    public String getPushToken() {
        return ScrambleServices.getUserCenter().getUserPreferences().getC2dmRegistrationId();
    }

    // The app and its server

    public String getAppName() {
        return getString(R.string.app_name);
    }

    public String getGameName() {
        return getAppName();
    }

    public int getGameId() {
        return GAME_ID;
    }

    public int getAppVersion() {
        return DeviceInfo.getAppVersionCode(this);
    }

    public String getVersionName() {
        return DeviceInfo.getAppVersionName(this);
    }

    public String getAppSecret() {
        return APP_SECRET;
    }

    public Context getClientInfoProvider() {
        return this;
    }

    /**
     * The game server's host, from the server URL setting.
     */
    public String getServerHost() {
        return Uri.parse(WFRemoteServiceManager.getInstance().getServerUrl()).getHost();
    }

    /**
     * The game server as shown to the player: host and port.
     */
    public String getServerName() {
        return Uri.parse(WFRemoteServiceManager.getInstance().getServerUrl()).getAuthority();
    }

    // The help, terms and privacy pages are on the game's site, its server.

    public String getHelpUrl() {
        return WFRemoteServiceManager.getInstance().getServerUrl() + "/help";
    }

    public String getTermsOfServiceUrl() {
        return WFRemoteServiceManager.getInstance().getServerUrl() + "/terms";
    }

    public String getPrivacyPolicyUrl() {
        return WFRemoteServiceManager.getInstance().getServerUrl() + "/privacy";
    }

    public String getSupportContact() {
        return getString(R.string.support_contact);
    }

    /**
     * Launch links (the app's own scheme) are handled in this build.
     */
    public boolean isDeepLinkingEnabled() {
        return true;
    }

    // Tracking

    public String getSessionId() {
        return AnalyticsTracker.getInstance().getSessionId();
    }

    /**
     * The store build the events come from.
     */
    public String getTrackingVariant() {
        return APP_SKU.name();
    }

    // Watch-to-earn ads of the out-of-energy screen, from the ads manager

    public boolean areIncentivizedAdsOOEEnabled() {
        return mAdManager.areIncentivizedAdsOOEEnabled();
    }

    public RewardedAd getIncentivizedAdOOE(Activity activity) {
        return mAdManager.getIncentivizedAdOOE(activity);
    }

    public void discardIncentivizedAdOOE(RewardedAd ad) {
        mAdManager.discardIncentivizedAdOOE(ad);
    }

    public String getMobileAdsPrestitialAdSlotName() {
        return mAdManager.getMobileAdsPrestitialAdSlotName();
    }
}
