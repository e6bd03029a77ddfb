/*
 * Sends install-funnel and engagement events to Adjust from one process-wide instance, and passes
 * some of them on to Leanplum, Answers and the app's own AnalyticsTracker. initialize must run
 * before any track method, because configure creates adjustInstance, configSource and
 * trackingSucceeded, which those methods dereference. Every Adjust event is built by createEvent,
 * which takes its token from the GooglePlay config and adds the common callback parameters. The
 * first successful Adjust delivery after configure stores the adid and queues one
 * InstallTrackerTask. The campaign and its flag are shared under campaignLock: requestCampaign
 * answers from them when set, and otherwise hands off to AdidFetchTask.
 */
package com.meldelix.scramble.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.meldelix.core.util.SocialUtil.SNID;
import com.meldelix.scramble.ScrambleAnalytics$ZtKey;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.AdjustEventConfig;
import com.meldelix.scramble.AdidCallback;
import com.meldelix.scramble.AdidFetchTask;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ContentUpdateCallback;
import com.meldelix.scramble.InstallTrackerTask;
import com.meldelix.scramble.LifecycleCallbacks;
import com.meldelix.scramble.NetworkUtils;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.TrackedEvent;
import com.meldelix.scramble.ZidProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the Adjust success listener so that configure can register this object and receive
 * each delivered event's adid.
 */
public class ScrambleInstallTracker implements OnEventTrackingSucceededListener {
    private static final String TAG = ScrambleInstallTracker.class.getSimpleName();
    /**
     * Eagerly created singleton; initialize configures and returns this same object each time it
     * is called.
     */
    private static final ScrambleInstallTracker INSTANCE = new ScrambleInstallTracker();
    private AdjustInstance adjustInstance;
    /**
     * Stays null until the first successful Adjust delivery and is overwritten on every later one;
     * trackDevice passes on whatever value is current at that moment.
     */
    private String adid = null;
    private AtomicBoolean trackingSucceeded;

    /**
     * Guards both campaign and campaignFlag, so setCampaign writes them as a pair.
     */
    private final Object campaignLock = new Object();
    private String campaign = null;
    private boolean campaignFlag = false;
    private ConfigSource configSource;

    /**
     * The second string is passed to AdjustConfig as the app token.
     */
    public static ScrambleInstallTracker initialize(Context paramContext, String paramString1, String paramString2) {
        INSTANCE.configure(paramContext, paramString1, paramString2);
        return INSTANCE;
    }

    private void configure(Context paramContext, String paramString1, String paramString2) {
        AdjustConfig config = new AdjustConfig(paramContext, paramString2, AdjustConfig.ENVIRONMENT_PRODUCTION);
        // Buffering is off, so each trackEvent is sent straight away instead of being batched.
        config.setEventBufferingEnabled(false);
        config.setOnEventTrackingSucceededListener(this);
        // Created before Adjust.onCreate starts the SDK, so a success callback never finds the
        // field unset.
        trackingSucceeded = new AtomicBoolean(false);
        Adjust.onCreate(config);
        this.configSource = ConfigSource.GooglePlay;
        adjustInstance = Adjust.getDefaultInstance();
        ScrambleApplication.getInstance().registerActivityLifecycleCallbacks(new LifecycleCallbacks(this, null));
    }

    /**
     * A null trackedEvent gives an event with an empty token and no event_name parameter.
     * client_device_ts is whole seconds, for example 12345678 ms becomes "12345".
     */
    private AdjustEvent createEvent(TrackedEvent trackedEvent) {
        AdjustEvent event;
        if (trackedEvent != null) {
            event = new AdjustEvent(trackedEvent.eventToken);
            event.addCallbackParameter("event_name", trackedEvent.eventName);
        } else {
            event = new AdjustEvent("");
        }
        event.addCallbackParameter("ZID", String.valueOf(ZidProvider.getZid()));
        event.addCallbackParameter("client_device_ts", String.valueOf(System.currentTimeMillis() / 1000));
        event.addCallbackParameter("gameID", String.valueOf(ScrambleApplication.getInstance().getGameId()));
        event.addCallbackParameter("GWF", String.valueOf(ScrambleServices.getUserCenter().getCurrentUserId()));
        return event;
    }

    @Override
    public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {
        // getAndSet returns the old value, so only the first success after configure sees false
        // and queues the InstallTrackerTask; later successes only refresh adid.
        adid = adjustEventSuccess.adid;
        if (!trackingSucceeded.getAndSet(true))
            ScrambleServices.getTrackingManager().enqueue(new InstallTrackerTask(this));
    }

    /**
     * A null callback is ignored. A cached campaign is answered at once on the caller's thread;
     * otherwise the lookup runs on the pooled AdidFetchTask.
     */
    public void requestCampaign(AdidCallback paramAdidCallback) {
        if (paramAdidCallback != null) {
            String localCampaign = getCampaign();
            if (localCampaign != null) {
                paramAdidCallback.onResult(localCampaign, isCampaignFlag());
            } else {
                new AdidFetchTask(this, paramAdidCallback).executePooled(new Void[0]);
            }
        }
    }

    public void setCampaign(String paramString, boolean paramBoolean) {
        synchronized (campaignLock) {
            campaign = paramString;
            campaignFlag = paramBoolean;
        }
    }

    public String getCampaign() {
        synchronized (campaignLock) {
            return campaign;
        }
    }

    public boolean isCampaignFlag() {
        synchronized (campaignLock) {
            return campaignFlag;
        }
    }

    /**
     * Reports device details to Adjust and to AnalyticsTracker. AdvertisingIdClient blocks and
     * refuses calls on the main thread. Any exception is swallowed, and the NetworkUtils device id
     * is then used with the type "idfv" instead of "idfa".
     */
    public void trackDevice() {
        AdvertisingIdClient.Info license = null;
        try {
            license = AdvertisingIdClient.getAdvertisingIdInfo(ScrambleApplication.getInstance());
        } catch (Exception localException) {
        }
        String deviceId;
        String deviceIdType;
        if (license != null) {
            deviceId = license.getId();
            deviceIdType = "idfa";
        } else {
            deviceId = NetworkUtils.getDeviceId(ScrambleApplication.getInstance());
            deviceIdType = "idfv";
        }
        String deviceType = NetworkUtils.getDeviceType();
        String os = NetworkUtils.getOsName();
        String osVersion = String.valueOf(NetworkUtils.getOsVersion());
        String localAppVersion = String.valueOf(ScrambleApplication.getInstance().getAppVersion());
        final String ztrackUID;
        final String accountType;
        long userId = ScrambleServices.getUserCenter().getCurrentUserId();
        // A positive user id counts as a logged-in GamesWithFriends account. Zero or a negative id
        // falls back to the tracking manager's anonymous id.
        if (userId > 0L) {
            ztrackUID = String.valueOf(userId);
            accountType = SNID.GamesWithFriends.toString();
        } else {
            ztrackUID = String.valueOf(ScrambleServices.getTrackingManager().getAnonymousUserId());
            accountType = SNID.Anonymous.toString();
        }

        // Only the Adjust event receives the device fields as callback parameters. ztrackUID and
        // accountType go only to AnalyticsTracker.
        AdjustEvent event = createEvent(this.configSource.mAdjustEventConfig.deviceTracking);
        event.addCallbackParameter("device_id", deviceId);
        event.addCallbackParameter("device_type", deviceType);
        event.addCallbackParameter("os", os);
        event.addCallbackParameter("os_version", osVersion);
        event.addCallbackParameter("app_version", localAppVersion);
        adjustInstance.trackEvent(event);

        // adid may still be null here if no Adjust event has been delivered yet.
        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtKey.ADJUST_DEVICE_TRACKING, ztrackUID, accountType, osVersion, os, deviceType, deviceIdType, localAppVersion, deviceId, null, null, adid);
    }

    public void trackOpen() {
        this.adjustInstance.trackEvent(createEvent(this.configSource.mAdjustEventConfig.open));
    }

    public void trackFtueSplash() {
        this.adjustInstance.trackEvent(createEvent(this.configSource.mAdjustEventConfig.ftueSplash));
        LeanplumManager.getInstance().trackFTUESplash();
    }

    public void trackFtueClick() {
        this.adjustInstance.trackEvent(createEvent(this.configSource.mAdjustEventConfig.ftueClick));
    }

    public void trackFtueComplete() {
        this.adjustInstance.trackEvent(createEvent(this.configSource.mAdjustEventConfig.ftueComplete));
        // FTUE completion reports true to Leanplum, while trackLoginClick reports false through
        // the same call.
        LeanplumManager.getInstance().trackFTUEComplete(true);
    }

    public void trackLoginClick() {
        this.adjustInstance.trackEvent(createEvent(this.configSource.mAdjustEventConfig.loginClick));
        LeanplumManager.getInstance().trackFTUEComplete(false);
    }

    public void trackLoginScreen() {
        this.adjustInstance.trackEvent(createEvent(this.configSource.mAdjustEventConfig.loginScreen));
    }

    public void trackRegistration(final String registrar) {
        AdjustEvent localAdjustEvent = createEvent(this.configSource.mAdjustEventConfig.registration);

        localAdjustEvent.addCallbackParameter("registrar", registrar);
        this.adjustInstance.trackEvent(localAdjustEvent);
        // Leanplum refreshes its content, and the callback receives this tracker and the
        // registrar.
        LeanplumManager.getInstance().forceContentUpdate(new ContentUpdateCallback(this, registrar));
    }

    public void trackPurchase2(StorePackage storePackage, String paramString2) {
        AdjustEvent event = createEvent(this.configSource.mAdjustEventConfig.purchase);
        // With a null package the event carries no revenue but is still sent, and Leanplum still
        // receives the null package. Revenue is always recorded in USD.
        if (storePackage != null) {
            event.setRevenue(storePackage.price, "USD");
        }
        event.addCallbackParameter("transaction_id", paramString2);
        this.adjustInstance.trackEvent(event);
        LeanplumManager.getInstance().trackPurchase(storePackage, "android_store");
    }

    public void trackMovePlayed(String gameType) {
        AdjustEvent event = createEvent(this.configSource.mAdjustEventConfig.movePlayed);

        // game_type is left out of the Adjust event when null or empty, but the Answers event
        // always receives gameType as given.
        if (!TextUtils.isEmpty(gameType)) {
            event.addCallbackParameter("game_type", gameType);
        }
        this.adjustInstance.trackEvent(event);

        CustomEvent fabricAnswerEvent = new CustomEvent("Moves Played")
                        .putCustomAttribute("Version", String.valueOf(ScrambleApplication.getInstance().getAppVersion()))
                        .putCustomAttribute("GameType", gameType);
        Answers.getInstance().logCustom(fabricAnswerEvent);
    }

    /**
     * GooglePlay is the only source and the one configure selects. Its AdjustEventConfig holds one
     * TrackedEvent per track method, and createEvent reads the token and event_name from each.
     */
    public static enum ConfigSource {
        GooglePlay(new AdjustEventConfig(new TrackedEvent("adjust_device_tracking", "5th72k"), new TrackedEvent("Open", "76mk8t"), new TrackedEvent("FTUESplash", "3oisd2"), new TrackedEvent("FTUEClick", "htfy9e"), new TrackedEvent("FTUEComplete", "gor6rp"), new TrackedEvent("LoginClick", "rr35b2"), new TrackedEvent("LoginScreen", "21b0jm"), new TrackedEvent("Registration", "gwa5ol"), new TrackedEvent("Purchase", "t9uhh0"), new TrackedEvent("MovePlayed", "j88jmd")));

        public AdjustEventConfig mAdjustEventConfig;

        ConfigSource(AdjustEventConfig adjustEventConfig) {
            mAdjustEventConfig = adjustEventConfig;
        }
    }
}
