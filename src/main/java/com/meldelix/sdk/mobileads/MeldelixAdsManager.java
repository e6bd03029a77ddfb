package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.auth.AnonymousAuthorizationProvider;
import com.meldelix.sdk.mobileads.config.AmazonPrebidConfigData;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.customcontent.CustomContentDelegate;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.sdk.mobileads.reflection.ReflectionClass;
import com.meldelix.sdk.mobileads.reflection.ReflectionConstructor;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main access class for the Ads API. Use it to start a new session and load ads in your
 * application.
 */
public final class MeldelixAdsManager {

  ////////////////////////////////////////////////////////
  // Constants
  ////////////////////////////////////////////////////////
  private static final String LOG_TAG = MeldelixAdsManager.class.getSimpleName();

  /**
   * Single instance behind every static method. The private constructor keeps it the only one.
   */
  static final MeldelixAdsManager INSTANCE = new MeldelixAdsManager();

  /**
   * Keys of the service map passed to the factory. Each class name is loaded by reflection in
   * createAdService.
   */
  private static final String FUSE_AD_SERVICE_KEY = "fuse";
  private static final String FUSE_AD_SERVICE_CLASS_NAME = "com.meldelix.fuseintegration" + "" +
    ".DefaultFuseService";

  private static final String MOPUB_AD_SERVICE_KEY = "mopub";
  private static final String MOPUB_AD_SERVICE_CLASS_NAME = "com.meldelix.sdk.mobileads" + "" +
    ".mopubintegration.MopubService";

  private static final String MOAT_AD_SERVICE_KEY = "moat";
  private static final String MOAT_AD_SERVICE_CLASS_NAME = "com.meldelix.sdk.mobileads" + "" +
    ".moatintegration.MoatAdLifeCycleService";

  ////////////////////////////////////////////////////////
  // Member Variables
  ////////////////////////////////////////////////////////
  private AdFactory mFactory;
  /**
   * True only between a completed start and stop. Read by every guarded entry point.
   */
  private AtomicBoolean mStarted = new AtomicBoolean(false);
  public static boolean isAmazonPrebidEnabled = false;
  private static HashMap<String, AmazonPrebidConfigData> amazonPrebidData = null;
  private static boolean memoryThresholdEnabled = false; // A flag for ZADE Memory Threshold Feature
  /**
   * Unit is KB. 0 until set. setMemoryThreshold stores any value without a range check.
   */
  private static long memoryThreshold = 0; //  ZADE Memory Threshold, means maximum given Os RAM KB allowed for ZADE, initialized to 0.
  public static boolean memoryFeatureEnabled = false;
  public static boolean mopubBannerCancelBehavior = false;
  public static boolean mopubTrackingEnabled = false;
  public ClientConfigOptions mOptions;
  /**
   * An empty string is passed to the remote service when no override is set before start.
   */
  private String mAdEngineUrlOverride = "";

  /**
   * Static, so it is shared by all sessions and kept across stop and start.
   */
  static AdsTrackDelegate mTrackCallback = null;

  ////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////
  private MeldelixAdsManager() {
  }

  /**
   * Initialize a new session with the ad service.
   *
   * @param context         An Activity context
   * @param authProvider    Provider that supplies currently active authorization tokens.
   * @param receivedGameId  The game id assigned by Ad Engine which matches the integration on
   *                        the backend
   * @param receivedGameKey The game key assigned by Ad Engine
   *
   * @Deprecated please use
   * {@link #start(Context context, AnonymousAuthorizationProvider authProvider, String receivedGameId, int receivedGameKey, AdsDelegate delegate, ClientConfigOptions options)}
   * -- delegate may be null, options may be null
   */
  @Deprecated
  public static void start(final Context context,
                           final AnonymousAuthorizationProvider authProvider,
                           final String receivedGameId, final int receivedGameKey) {
    // Each deprecated overload fills in one default and forwards: no delegate, then development
    // mode off, then an options object.
    start(context, authProvider, receivedGameId, receivedGameKey, null);
  }

  /**
   * Pause all ad activity
   */
  public static void pause() {
    INSTANCE.assertStarted();
    INSTANCE.mFactory.pause();
    if (AdLog.isEnabled()) {
      AdLog.i(LOG_TAG, "Meldelix Ads Manager is paused.");
    }
  }

  /**
   * Resume ad activity after pause
   */
  public static void resume() {
    INSTANCE.assertStarted();
    INSTANCE.mFactory.resume();
    if (AdLog.isEnabled()) {
      AdLog.i(LOG_TAG, "Meldelix Ads Manager has resumed.");
    }
  }

  /**
   * Return ad activity state
   */
  public static boolean isPaused() {
    INSTANCE.assertStarted();
    return INSTANCE.mFactory.isPaused();
  }

  /**
   * Sets up Fuse Rewarded Ads.
   *
   * @param context  The context to start Fuse Rewarded Ads.
   * @param delegate An instance of AdsDelegate to register your delegate methods.
   */
  public static void startFuseRewardedAds(Context context, AdsDelegate delegate) {
    INSTANCE.assertStarted();
    INSTANCE.mFactory.startFuseRewardedAds(context, delegate);
  }

  /**
   * @param context  The Context to start the standin fetch
   * @param delegate Delegate to receive callbacks
   */
  public static void startStandInAdLoad(Context context, final AdsDelegate delegate) {
    INSTANCE.assertStarted();
    INSTANCE.mFactory.startStandInAdLoad(context, delegate);
  }

  /**
   * Returns the current version of ZADE Ads API
   *
   * @return current version of ZADE Ads API
   */
  public static String version() {
    // A fixed string, not read from build metadata.
    return "5.7.0";
  }

  public static boolean wasStarted() {
    return INSTANCE.mStarted.get();
  }

  /**
   * Initialize a new session with the ad service.
   *
   * @param context         An Activity context
   * @param authProvider    Provider that supplies currently active authorization tokens.
   * @param receivedGameId  The game id assigned by Ad Engine which matches the integration on
   *                        the backend
   * @param receivedGameKey The game key assigned by Ad Engine
   * @param delegate        An optional delegate to receive action callbacks
   *
   * @Deprecated please use
   * {@link #start(Context context, AnonymousAuthorizationProvider authProvider, String receivedGameId, int receivedGameKey, AdsDelegate delegate, ClientConfigOptions options)}
   * -- option may be null
   */
  @Deprecated
  public static void start(final Context context,
                           final AnonymousAuthorizationProvider authProvider,
                           final String receivedGameId,
                           final int receivedGameKey, final AdsDelegate delegate) {
    start(context, authProvider, receivedGameId, receivedGameKey, delegate, false);
  }

  /**
   * Initialize a new session with the ad service.
   *
   * @param context         An Activity context
   * @param authProvider    Provider that supplies currently active authorization tokens.
   * @param receivedGameId  The game id assigned by Ad Engine which matches the integration on
   *                        the backend
   * @param receivedGameKey The game key assigned by Ad Engine
   * @param delegate        An optional delegate to receive action callbacks
   *
   * @Deprecated Deprecating in favor of a ClientConfigOptions instance, please use
   * {@link #start(Context context, AnonymousAuthorizationProvider authProvider, String receivedGameId, int receivedGameKey, AdsDelegate delegate, ClientConfigOptions options)}.
   */
  @Deprecated
  public static void start(final Context context,
                           final AnonymousAuthorizationProvider authProvider,
                           final String receivedGameId,
                           final int receivedGameKey, final AdsDelegate delegate,
                           final boolean isDevelopmentMode) {
    // A fresh options object, so every option other than development mode keeps its default.
    ClientConfigOptions options = new ClientConfigOptions();
    options.setDevelopmentModeEnabled(isDevelopmentMode);
    start(context, authProvider, receivedGameId, receivedGameKey, delegate, options);
  }

  /**
   * Initialize a new session with the ad service.
   *
   * @param context               An Activity context
   * @param authProvider          Provider that supplies currently active authorization tokens.
   * @param receivedGameId        The game id assigned by Ad Engine which matches the integration on
   *                              the backend
   * @param receivedGameKey       The game key assigned by Ad Engine
   * @param delegate              An optional delegate to receive action callbacks
   * @param isDevelopmentMode     true if you do not want to receive real ads
   * @param shouldInitFuseSdk     set true if Fuse rewarded ads should be initialized at the start
   *
   * @Deprecated Deprecating in favor of a ClientConfigOptions instance, please use
   * {@link #start(Context context, AnonymousAuthorizationProvider authProvider, String receivedGameId, int receivedGameKey, AdsDelegate delegate, ClientConfigOptions options)}.
   */
  @Deprecated
  public static void start(final Context context,
                           final AnonymousAuthorizationProvider authProvider,
                           final String receivedGameId,
                           final int receivedGameKey, final AdsDelegate delegate,
                           final boolean isDevelopmentMode, final boolean shouldInitFuseSdk) {
    ClientConfigOptions options = new ClientConfigOptions();
    options.setDevelopmentModeEnabled(isDevelopmentMode);
    options.setShouldInitFuseRewardedAds(shouldInitFuseSdk);
    start(context, authProvider, receivedGameId, receivedGameKey, delegate, options);
  }

  /**
   * Start method MUST be called before using any other API. This method should be called in
   * parent game activity.
   *
   * @param context      An Activity context
   * @param authProvider Provider that supplies currently active authorization tokens.
   * @param receivedGameId The game id assigned by Ad Engine which matches the integration on
   *                        the backend
   * @param receivedGameKey The game key assigned by Ad Engine
   * @param delegate     (Optional) AdsDelegate instance to notify
   * @param options      (Optional) ClientConfigOptions object identifying which features can be accessed.
   */
  public static synchronized void start(final Context context,
                                        final AnonymousAuthorizationProvider authProvider,
                                        final String receivedGameId,
                                        final int receivedGameKey, final AdsDelegate delegate,
                                        ClientConfigOptions options) {
    // Checked before the started test, so a null context throws even when the manager is already
    // running.
    if (context == null) {
      throw new NullPointerException("context == null");
    }

    // Only the first successful start has any effect. Later calls, even with a different game id,
    // key, delegate or options, return without changing anything and without calling the delegate
    // again.
    if (!INSTANCE.mStarted.get()) {
      // Set main thread
      ThreadChecker.MAIN_THREAD = Looper.getMainLooper().getThread();
      AdFactory factory = createDefaultAdFactory(receivedGameId, receivedGameKey, authProvider,
        options);

      INSTANCE.start(context, factory, delegate, options);

      if (delegate != null) {
        // Sent only on the call that actually starts the session.
        delegate.sessionStartSuccessful("zade", "Session start was successful!");
      }
    }
  }

  /**
   * Set the delegate to invoke callback on when ads are shown/dismissed/recieved on particular
   * slots
   */
  public static void setAdsDelegate(final AdsDelegate delegate) {
    INSTANCE.assertStarted();
      INSTANCE.mFactory.setAdsDelegate(delegate);
  }

  /**
   * Sets the memory threshold enabled flag for ads retrieved via different layers of API.
   *
   * @param enabled set true if ZADE Ads MemoryThresholds should enabled
   */
  public static void setMemoryThresholdEnabled(boolean enabled) {
        MeldelixAdsManager.memoryThresholdEnabled = enabled;
    }

  /**
   * Sets the RAM threshold for ZADE memory use, as a maximum RAM size in Kb.
   *
   * @param threshold maximum memory allowed for ZADE Ads components in kb.
   */
  public static void setMemoryThreshold(long threshold) {
    // No range check. The value is only stored and returned, and it persists across stop and
    // start.
    MeldelixAdsManager.memoryThreshold = threshold;
  }


  /**
   * A static util function to check ZADE memory threshold enabled flag.
   *
   */
  public static boolean isMemoryThresholdEnabled() {
    return MeldelixAdsManager.memoryThresholdEnabled;
  }


  /**
   * A static util function to get ZADE memory threshold in KB.
   *
   */
  public static long getMemoryThreshold() {
    return MeldelixAdsManager.memoryThreshold;
  }

  /**
   * Fetch a {@link BannerView} ready to be displayed at specific ad slot.
   *
   * @param activityContext any Activity context ad slot will be displayed on
   * @param slotName        name that will be used by Ad Engine to associate ad unit with a
   *                        specific slot.
   *
   * @return BannerView object
   *
   * @see BannerView
   */
  public static BannerView createBannerView(final Activity activityContext,
                                            final String slotName) {
    INSTANCE.assertStarted();

    // Logged before the argument checks, so a call that throws is still logged.
    AdLog.d(LOG_TAG, "createBannerView called with activityContext: " + activityContext
      + " and slotName: " + slotName);

    // This is the only create method that rejects a null activity here. The other create methods
    // pass it straight to the factory.
    if (activityContext == null) {
      throw new NullPointerException("activityContext == null");
    }
    if (slotName == null) {
      throw new NullPointerException("slotName == null");
    }
    return INSTANCE.mFactory.createBannerView(activityContext, slotName);

  }

  /**
   * Fetch a {@link PrestitialAd} ready to be used immediately for prestitial ad slot.
   *
   * @param activityContext any Activity context ad slot will be displayed on
   * @param slotName        name that will be use by Ad Engine to associate ad unit with a specific
   *                        slot. Also this slot name will be used for marking ads statistics
   *
   * @return properly initialized {@link com.meldelix.sdk.mobileads.PrestitialAd} instance
   *
   * @see PrestitialAd
   */
  public static PrestitialAd createPrestitialAd(final Activity activityContext,
                                                final String slotName) {
    INSTANCE.assertStarted();

    AdLog.d(LOG_TAG, "createPrestitialAd called with activityContext: " + activityContext
      + " and slotName: " + slotName);

    if (slotName == null) {
      throw new NullPointerException("slotName == null");
    }
    return INSTANCE.mFactory.createPrestitialAd(activityContext, slotName);

  }

  /**
   * Fetch a {@link InterstitialAd} ready to be used immediately for interstitial ad slot.
   *
   * @param activityContext any Activity context ad slot will be displayed on
   * @param slotName        name that will be use by Ad Engine to associate ad unit with a specific
   *                        slot. Also this slot name will be used for marking ads statistics
   *
   * @return properly initialized {@link com.meldelix.sdk.mobileads.InterstitialAd} instance
   *
   * @see InterstitialAd
   */
  public static InterstitialAd createInterstitialAd(final Activity activityContext,
                                                    final String slotName) {
    INSTANCE.assertStarted();

    AdLog.d(LOG_TAG, "createInterstitialAd called with activityContext: " + activityContext
      + " and slotName: " + slotName);

    if (slotName == null) {
      throw new NullPointerException("slotName == null");
    }

    return INSTANCE.mFactory.createInterstitialAd(activityContext, slotName);
  }

  public static void loadCustomContent(Activity activity, CustomContentDelegate delegate,
                                       String slotName) {
    INSTANCE.assertStarted();

    // Unlike the create methods, a null slot name is only logged. The delegate gets no callback.
    if (slotName == null) {
      AdLog.e(LOG_TAG, "slotName for loadCustomContent == null");
    } else {
      INSTANCE.mFactory.loadCustomContent(activity, delegate, slotName);
    }
  }

  /**
   * Fetch a {@link RewardedAd} ready to be used immediately for rewarded ad slot.
   *
   * @param activityContext any Activity context ad slot will be displayed on
   * @param slotName        name that will be use by Ad Engine to associate ad unit with a specific
   *                        slot. Also this slot name will be used for marking ads statistics
   *
   * @return properly initialized {@link com.meldelix.sdk.mobileads.RewardedAd} instance
   *
   * @see RewardedAd
   */
  public static RewardedAd createRewardedAd(final Activity activityContext,
                                            final String slotName) {
    INSTANCE.assertStarted();

    AdLog.d(LOG_TAG, "createRewardedAd called with activityContext: " + activityContext
      + " and slotName: " + slotName);

    if (slotName == null) {
      throw new NullPointerException("slotName == null");
    }
    return INSTANCE.mFactory.createRewardedAd(activityContext, slotName);

  }

  /**
   * Mark rewarded ad activity as complete. Call it from AdsDelegate's rewardAdlActivityCompletedForSlot
   * method
   *
   * @param activityContext any Activity context to create modal dialog
   * @param instantCredit   Credit, received in AdsDelegate.rewardAdActivityCompletedForSlot method
   * @param listener        Listener that will receive credit details when complete activity
   *                        processed on server
   */
  public static void completeActivity(final Activity activityContext,
                                      final IncentivizedCredit instantCredit,
                                      final CompleteActivityListener listener) {
    INSTANCE.assertStarted();

    // Only the credit is checked. The activity and listener go to the factory as given.
    if (instantCredit == null) {
      throw new NullPointerException("credit == null");
    }

    INSTANCE.mFactory.completeActivity(activityContext, instantCredit, listener);
  }

  public static void onProcessedCredit(IncentivizedCredit credit) {
    INSTANCE.assertStarted();

    if (credit == null) {
      throw new NullPointerException("credit == null");
    }

    INSTANCE.mFactory.getIncentivizedCreditQueue().onCreditProcessed(credit);
  }

  /**
   * Builds an {@link IncentivizedCredit} from the given values and passes it to
   * {@link #onProcessedCredit(IncentivizedCredit)}.
   */
  public static void onProcessedCredit(String amount, String currencyId, String adNetworkName,
                                       String signature, String zId) {
    // The credit object is built before the started check, so a call before start throws only
    // after construction.
    IncentivizedCredit credit = new IncentivizedCredit(amount, currencyId, adNetworkName,
      signature, zId);

    onProcessedCredit(credit);
  }

  /**
   * Set the app network user ID.
   *
   * @param appNetworkUserId the app network user ID. When the value is not `nil`, it will be used
   *                         as the `alternateUserId.appNetworkUserId` key-value pair in the
   *                         `appClient`. Passing `nil` will reset the `alternateUserId` to nil in
   *                         the `appClient`.
   */
  public static void setAppNetworkUserId(String appNetworkUserId) {
    // Like the other id and token setters below, this throws IllegalStateException before start,
    // because both branches go through assertStarted. null removes the key instead of storing a
    // null value.
    if (appNetworkUserId != null) {
      MeldelixAdsManager.addGlobalTargetingParameter("alternateUserId.appNetworkUserId",
        new AdTargetingValue(appNetworkUserId));
    } else {
      MeldelixAdsManager.removeGlobalTargetingParameter("alternateUserId.appNetworkUserId");
    }
  }


    /**
     * Set delegate to track SDK events
     */
    public static void setTrackCallback(final AdsTrackDelegate mTrackDelegate) {
        // null stops forwarding of track calls.
        mTrackCallback = mTrackDelegate;
    }

    /**
   * Forwards a track call to the externally set AdsTrackDelegate, if any exists.
   *
   * @param category Category for tracking, ie "ads_prebid".
   * @param action Action for tracking, ie "initialize_library"
   * @param status Status of the performed action.
   * @param message Message describing the event.
   * @param extra1 Optional field 1
   * @param extra2 Optional field 2
   * @param extra3 Optional field 3
   * @param extra4 Optional field 4
   */

    public static void makeTrackCall(String category, String action, String status, String message, String extra1, String extra2, String extra3, String extra4) {
        // A no-op when no delegate is set. Works before start and after stop.
        if (mTrackCallback != null) {
      mTrackCallback.makeTrackCall(category, action, status, message, extra1, extra2, extra3, extra4);
    }
  }

  public static void setMopubTrackingEnabled(boolean aEnabele) {
    mopubTrackingEnabled = aEnabele;
  }

  public static boolean isMopubTrackingEnabled() {
     return mopubTrackingEnabled;
  }


  /**
   * Any failure leaves prebid disabled. isAmazonPrebidEnabled is cleared first, and the stored map
   * is replaced or nulled. Data from an earlier successful call is therefore never kept once a new
   * call fails. Returns false without tracking when start has not run (mOptions null) or the
   * options do not enable prebid.
   */
  public static boolean setupAmazonPrebidData(String appId, JSONArray amazonPrebidDataArray) {

    isAmazonPrebidEnabled = false;
    if (INSTANCE.mOptions == null || !INSTANCE.mOptions.isAmazonPrebidEnabled()) {
      return false;
    }

    // Used only as the first extra field in track calls. For example, appId "123" gives
    // "amazon:123".
    String storeId = "amazon:" + appId;
    amazonPrebidData = new HashMap<String, AmazonPrebidConfigData>();
    if (null == amazonPrebidDataArray || 0 == amazonPrebidDataArray.length()) {
      makeTrackCall("ads_prebid", "initialize_library", "failed", "zade: config-data missing", storeId, null, null, null);
      amazonPrebidData = null;
      return false;
    }
    int nPrebidSize = amazonPrebidDataArray.length();
    for (int i = 0; i < nPrebidSize; i++) {
      try {
        JSONObject configEntry = amazonPrebidDataArray.getJSONObject(i);
        String adSlotId = configEntry.getString("name");
        String mopubAdUnitId = configEntry.getString("mopub_adunit");
        String amazonSlotUuid = configEntry.getString("amazon_uuid");
        int width = configEntry.getInt("width");
        int height = configEntry.getInt("height");
        // check if all the entries are non-null
        if (adSlotId != null &&
                adSlotId != null &&
                amazonSlotUuid != null &&
                mopubAdUnitId != null &&
                width >= 0 &&
                height >= 0) {
          // check if the existing amazonPrebidData already has this entry.
          AmazonPrebidConfigData buildConfigData = new AmazonPrebidConfigData(adSlotId, mopubAdUnitId, appId, amazonSlotUuid, width, height);
          // Entries are keyed by mopub_adunit, not by slot name. For a repeated ad unit the first
          // entry wins and the rest only produce a warning track call. Setup still succeeds.
          if (!amazonPrebidData.containsKey(mopubAdUnitId)) {
            amazonPrebidData.put(mopubAdUnitId, buildConfigData);
          } else {
            // duplicate entry.
            makeTrackCall("ads_prebid", "initialize_library", "warning", "zade: duplicate mopub adunit entry", storeId, null, null, null);
          }
        } else {
          // One entry with a negative width or height rejects the whole array. The map built so
          // far is dropped.
          makeTrackCall("ads_prebid", "initialize_library", "failed", "zade: config-data invalid", storeId, null, null, null);
          amazonPrebidData = null;
          return false;
        }
      } catch (JSONException e) {
        makeTrackCall("ads_prebid", "initialize_library", "failed", "zade: config-data parsing exception", storeId, null, null, null);
        amazonPrebidData = null;
        return false;
      }
    }
    isAmazonPrebidEnabled = true;
    return true;
  }

  /**
   * null when prebid setup has not succeeded. Otherwise keyed by MoPub ad unit id.
   */
  public static HashMap<String, AmazonPrebidConfigData> getAmazonPrebidConfigData() {
    return amazonPrebidData;
  }

  /**
   * Set the zliveId player ID associated with the app.
   *
   * This method adds a global targeting parameter to the Ads SDK, see
   * {@link #addGlobalTargetingParameter(String, AdTargetingValue)}.
   *
   * @param zliveId the zLiveId. When the value is not `nil`, it will be used
   *                            as the `alternateUserId.zLiveId` key-value pair in the `appClient`.
   *                            Passing `nil` will reset the `alternateUserId` to `nil` in the `appClient`.
   * @return void
   */
  public static void setZLiveId(String zliveId) {
    if (zliveId != null) {
      MeldelixAdsManager.addGlobalTargetingParameter("alternateUserId.zLiveId",
              new AdTargetingValue(zliveId));
    } else {
      MeldelixAdsManager.removeGlobalTargetingParameter("alternateUserId.zLiveId");
    }
  }

  /**
   * Sets Facebook ID associated with the app.
   *
   * This method adds a global targeting parameter to the Ads SDK, see
   * {@link #addGlobalTargetingParameter(String, AdTargetingValue)}.
   *
   * @param facebookId the Facebook id value.
   */
  public static void setFacebookId(String facebookId){
    if (facebookId != null) {
      MeldelixAdsManager.addGlobalTargetingParameter("alternateUserId.facebookId",
              new AdTargetingValue(facebookId));
    } else {
      MeldelixAdsManager.removeGlobalTargetingParameter("alternateUserId.facebookId");
    }
  }


  /**
   * Set the GWF ID associated with the app.
   *
   * This method adds a global targeting parameter to the Ads SDK, see
   * {@link #addGlobalTargetingParameter(String, AdTargetingValue)}.
   *
   * @param gwfId the Gwf Id. When the value is not `nil`, it will be used
   *                           as the `alternateUserId.gwfId` key-value pair in the `appClient`.
   *                           Passing `nil` will reset the `alternateUserId` to `nil` in the `appClient`.
   */

  public static void setGwfId(String gwfId) {

    AdLog.d(LOG_TAG, "setGwfId called with gwfId: " + gwfId);
    if (gwfId != null) {
      MeldelixAdsManager.addGlobalTargetingParameter("alternateUserId.gwfId",
              new AdTargetingValue(gwfId));
    } else {
      MeldelixAdsManager.removeGlobalTargetingParameter("alternateUserId.gwfId");
    }
  }

  /**
   * Set the game specific player ID associated with the app.
   *
   * This method adds a global targeting parameter to the Ads SDK, see
   * {@link #addGlobalTargetingParameter(String, AdTargetingValue)}.
   *
   * @param playerId the playerId. When the value is not `nil`, it will be used
   *                               as the `alternateUserId.playerId` key-value pair in the `appClient`.
   *                               Passing `nil` will reset the `alternateUserId` to `nil` in the `appClient`.
   */
  public static void setPlayerId(String playerId) {

    AdLog.d(LOG_TAG, "setPlayerId called with playerId: " + playerId);
    if (playerId != null) {
      MeldelixAdsManager.addGlobalTargetingParameter("alternateUserId.playerId",
              new AdTargetingValue(playerId));
    } else {
      MeldelixAdsManager.removeGlobalTargetingParameter("alternateUserId.playerId");
    }
  }

  /**
   * Set the GWF token, if available.
   *
   * This method adds a global targeting parameter to the Ads SDK, see
   * {@link #addGlobalTargetingParameter(String, AdTargetingValue)}.
   *
   * @param gwfToken the GWF token value. When the value is not `nil`, it will be used
   *                              as the `alternateUserToken.gwfToken` key-value pair in the
   *                              `appClient`. Passing `nil` to this value will reset the `alternateUserToken`
   *                              to `nil` in the `appClient`.
   *
   * @return void
   */
  public static void setGwfToken(String gwfToken) {

    AdLog.d(LOG_TAG, "setGWFToken called");
    if (gwfToken != null) {
      MeldelixAdsManager.addGlobalTargetingParameter("alternateUserToken.gwfToken",
              new AdTargetingValue(gwfToken));
    } else {
      MeldelixAdsManager.removeGlobalTargetingParameter("alternateUserToken.gwfToken");
    }
  }

  /**
   * Set the Facebook token, if available.
   *
   * This method adds a global targeting parameter to the Ads SDK, see
   * {@link #addGlobalTargetingParameter(String, AdTargetingValue)}.
   *
   * @param facebookToken the Facebook token value. When the value is not `nil`, it will be used
   *                              as the `alternateUserToken.facebookToken` key-value pair in the
   *                              `appClient`. Passing `nil` to this value will reset the `alternateUserToken`
   *                              to `nil` in the `appClient`.
   *
   * @return void
   */
  public static void setFacebookToken(String facebookToken) {
    AdLog.d(LOG_TAG, "setFacebookToken called");
    if (facebookToken != null) {
      MeldelixAdsManager.addGlobalTargetingParameter("alternateUserToken.facebookToken",
              new AdTargetingValue(facebookToken));
    } else {
      MeldelixAdsManager.removeGlobalTargetingParameter("alternateUserToken.facebookToken");
    }
  }

  /**
   * Set the ZLive token if available.
   *
   * This method adds a global targeting parameter to the Ads SDK, see
   * {@link #addGlobalTargetingParameter(String, AdTargetingValue)}.
   *
   * @param zliveToken the Zlive token.When the value is not `nil`, it will be used
   *                    as the `alternateUserToken.zliveToken` key-value pair in the
   *                    `appClient`. Passing `nil` to this value will reset the `alternateUserToken`
   *                    to `nil` in the `appClient`.
   *
   * @return void
   */
  public static void setZLiveToken(String zliveToken) {

    AdLog.d(LOG_TAG, "setZLiveToken called");
    if ((zliveToken != null)) {
      MeldelixAdsManager.addGlobalTargetingParameter("alternateUserToken.zliveToken",
              new AdTargetingValue(zliveToken));
    } else {
      MeldelixAdsManager.removeGlobalTargetingParameter("alternateUserToken.zliveToken");
    }
    }

    /**
     * Set the test user auth info.
     * Will create an AdTargetingValue with the following:
     * <snId>:<snZid>:<snAuthToken>
     *
     * Targeting param key is `user.authInfo`
     *
     * @param snId The sn id
     * @param snZid The sn zid
     * @param snAuthToken The sn auth token
     *
     * @void
     */
    public static void setUserAuthInfo(String snId, String snZid, String snAuthToken) {
        AdLog.d(LOG_TAG, "setUserAuthInfo called with snId: " + snId + ", snZid: " + snZid);

        // All three parts are required, otherwise the key is removed. For example, snId "fb",
        // snZid "42" and token "t" give "fb:42:t". The token is never logged.
        if ((snId != null && snZid != null && snAuthToken != null)) {
            String authInfoString = snId + ":" + snZid + ":" + snAuthToken;

            MeldelixAdsManager.addGlobalTargetingParameter("user.authInfo",
              new AdTargetingValue(authInfoString));

        } else {
            // Remove auth info if any of the params are null
            MeldelixAdsManager.removeGlobalTargetingParameter("user.authInfo");
        }
    }

  /**
   * Add a parameter to your global context, overwriting any current parameter with the same key.
   *
   * The global context is unique to a single instance of the Ads SDK. It is used as a source for
   * targeting parameters to the adengine via a eligibility call. All key-value pairs must be of a
   * supported type.
   *
   * @param key   the key of the global targeting parameter.
   * @param value the global targeting parameter.
   *
   * @return void
   */
  public static void addGlobalTargetingParameter(String key, AdTargetingValue value) {
    // The key is logged before the started check, so it appears in the log even when the call then
    // throws.
    AdLog.d(LOG_TAG, "addGlobalTargetingParameter called with key: " + key);
    INSTANCE.assertStarted();

    INSTANCE.mFactory.addGlobalContextParameter(key, value);
  }

  /**
   * Remove a parameter from your global context, newer global parameters will be sent in any newer
   * eligibility calls.
   *
   * The global context is unique to a single instance of the Ads SDK. It is used as a source for
   * targeting parameters to the adengine via a eligibility call. All key-value pairs must be of a
   * supported type.
   *
   * @param key the key for the global targeting parameter
   */
  public static void removeGlobalTargetingParameter(String key) {
    INSTANCE.assertStarted();

    INSTANCE.mFactory.removeGlobalContextParameter(key);
  }

  /**
   * Clear all parameters from your global context, newer global parameters will be sent in any
   * newer eligibility calls.
   *
   * The global context is unique to a single instance of the Ads SDK. It is used as a source for
   * targeting parameters to the adengine via a eligibility call. All key-value pairs must be of a
   * supported type.
   */
  public static void removeAllGlobalTargetingParameters() {
    INSTANCE.assertStarted();

    INSTANCE.mFactory.removeAllGlobalContextParameters();
  }

  /**
   * Set the app client's reward capable flag to specify whether the client is reward capable or
   * not.
   * Unlike other targeting parameters, setting this value will only set the global context when
   * true, and remove it when false.
   *
   * @param isRewardEnabled set to true if client is reward capable, false if not.
   */
  public static void setRewardEnabled(boolean isRewardEnabled) {
    // Checked here and again inside the add or remove call. false removes the key rather than
    // storing "false".
    INSTANCE.assertStarted();

    if (isRewardEnabled) {
      MeldelixAdsManager.addGlobalTargetingParameter("appClient.rewardEnabled",
              new AdTargetingValue("true"));
    } else {
      MeldelixAdsManager.removeGlobalTargetingParameter("appClient.rewardEnabled");
    }
  }

  /**
   * Set the optional features for the app such as "sendClosed", "sendClicked", "sendRequest", etc.
   *
   * @param supportedOptionalFeatureTypes a List of strings representing the supported feature types.
   * @return void
   */
  public static void setOptionalFeatures(List<String> supportedOptionalFeatureTypes) {

    // Only null removes the key. An empty list is stored as an empty feature list.
    if (supportedOptionalFeatureTypes != null) {
      MeldelixAdsManager.addGlobalTargetingParameter("appClient.optionalFeatures",
              new AdTargetingValue(supportedOptionalFeatureTypes));
    } else {
      MeldelixAdsManager.removeGlobalTargetingParameter("appClient.optionalFeatures");
    }
  }


  /**
   * Sets the ad engine url override.
   * @param urlFormat the url override, also passed to the factory if it exists
   */
  public static void setAdEngineUrlOverride(String urlFormat) {
    // Works before start, unlike most setters. The value is kept for the factory built by start,
    // and is forwarded at once if a factory already exists.
    INSTANCE.mAdEngineUrlOverride = urlFormat;

    if(INSTANCE.mFactory != null) {
      INSTANCE.mFactory.setAdEngineUrlOverride(urlFormat);
    }
  }

  /**
   * Fetches the last AdImpressionDetails from the local store.
   * This may be null.
   *
   * @return AdImpressionDetails
   */
  public static AdImpressionDetails getLastFullscreenImpressionDetails(Context context) {
    // Reads local storage directly, so it works without start. It may return null.
    return DefaultAdLocalStorage.getLastFullscreenAdImpressionDetails(context);
  }

  ////////////////////////////////////////////////////////
  // Getters
  ////////////////////////////////////////////////////////
  AdFactory getAdFactory() {
    return mFactory;
  }

  ////////////////////////////////////////////////////////
  // Private Methods
  ////////////////////////////////////////////////////////

  private static AdFactory createDefaultAdFactory(String gameId, int gameKey,
                                                  AnonymousAuthorizationProvider authProvider,
                                                  ClientConfigOptions options) {
    // Never true when reached from start, which checks the flag first. It stops a second factory
    // from being built for a running session.
    if (INSTANCE.mStarted.get()) {
      throw new IllegalStateException("MeldelixAdsManager has already been started - cannot created" +
              " default factory");
    }

    // PeriodicTasks handler thread
    // TODO: figure out best way to kill this thread after factory is stopped
    HandlerThread handlerThread = new HandlerThread("AdsPeriodicTasks");

    // Configuration
    AdConfiguration configuration = new DefaultAdConfiguration(handlerThread);

    // local storage
    DefaultAdLocalStorage localStorage = new DefaultAdLocalStorage(configuration);

    // remote service
    AdRemoteService remoteService = new DefaultCacheableAdRemoteService(authProvider,
            configuration, gameKey, INSTANCE.mAdEngineUrlOverride);

    // report service
    DefaultAdReportService reportService = new DefaultAdReportService(remoteService, localStorage
      , configuration, handlerThread);

    // incentivized credits service
    DefaultIncentivizedCreditQueue incentivizedCreditQueue = new DefaultIncentivizedCreditQueue
      (reportService, configuration);

    // stand-in service
    DefaultAdStandInLoadService standInLoadService = new DefaultAdStandInLoadService(configuration);

    // The report service is built with the remote service, so the remote service can only receive
    // its report service through this setter after both exist. The configuration gets both last,
    // once they are wired to each other.
    remoteService.setReportService(reportService);
    configuration.setRemoteService(remoteService);
    configuration.setReportService(reportService);

    // Adservices - or other adServices - such as fuse
    Map<String, AdService> adServices = setupAdServices(configuration, options);

    // AdFactory
    DefaultAdFactory$DefaultAdFactoryParameters params = new DefaultAdFactory$DefaultAdFactoryParameters();
    params.mConfiguration = configuration;
    params.mLocalStorage = localStorage;
    params.mRemoteService = remoteService;
    params.mIncentivizedCreditQueue = incentivizedCreditQueue;
    params.mReportService = reportService;
    params.mAdServices = adServices;
    params.mStandInLoadService = standInLoadService;
    params.mHandlerThread = handlerThread;

    // Only the factory gets the default options object. INSTANCE.start still receives the caller's
    // value, so mOptions stays null when options is null, and features read from mOptions (Amazon
    // prebid) then stay off.
    if (options != null) {
      params.mClientConfigOptions = options;
    } else {
      params.mClientConfigOptions = new ClientConfigOptions();
    }

    return new DefaultAdFactory(params, gameId);
  }


  private static Map<String, AdService> setupAdServices(final AdConfiguration configuration,
                                                        final ClientConfigOptions options) {
    // prepare keys to load ad services from server side classes
    Map<String, String> adServiceClassNameByKey = createAdServiceClassNameByKeyMap(options);
    // create hash map of ad services:
    // key is ad service key
    // value is ad service object
    Map<String, AdService> adServices = new HashMap<String, AdService>();

    // optional services - these will be instantiated and included in service map if they can load
    Set<Map.Entry<String, String>> adServiceClassNameByKeySet =
      adServiceClassNameByKey.entrySet();
    // HashMap iteration order is unspecified, so services are created in no fixed order. A service
    // that cannot be created is left out without any log. The returned map may be empty.
    for (Map.Entry<String, String> each : adServiceClassNameByKeySet) {
      String serviceKey = each.getKey();
      String serviceClassName = each.getValue();

      // try to create ad service from class name
      AdService adService = createAdService(serviceClassName, configuration);
      if (adService != null) {
        // if service was created successfully add it to services map
        adServices.put(serviceKey, adService);
      }
    }

    return adServices;
  }

  /**
   * Answers the prepared HashMap of keys used to load ad services by class name
   *
   * @param clientConfigOptions options from the game code, used to decide whether moat is added
   * @return hash map of keys in format
   * <serviceKey, serviceClassName>
   * serviceKey - key to access bridge initialized service
   * serviceClassName - name of service class for bridge to initialize
   */
  private static Map<String, String> createAdServiceClassNameByKeyMap
            (final ClientConfigOptions clientConfigOptions) {
    // Fuse and MoPub are always attempted. Moat is attempted only when options exist and enable
    // it.
    Map<String, String> adServiceClassNameByKey = new HashMap<String, String>();

    // Add Fuse and Mopub
    adServiceClassNameByKey.put(FUSE_AD_SERVICE_KEY, FUSE_AD_SERVICE_CLASS_NAME);
    adServiceClassNameByKey.put(MOPUB_AD_SERVICE_KEY, MOPUB_AD_SERVICE_CLASS_NAME);

    // Add moat to the list of service keys if moat is enabled
    if (clientConfigOptions != null && clientConfigOptions.isMoatEnabled()) {
      adServiceClassNameByKey.put(MOAT_AD_SERVICE_KEY, MOAT_AD_SERVICE_CLASS_NAME);
    }

    // get and return map of possible services that we will try to load
    return adServiceClassNameByKey;
  }

  /**
   * Create ad service based on class name
   *
   * @param adServiceClassName  ad service class to instantiate
   * @param configuration       adConfiguration to pass to ad service constructor
   * @return adService
   */
  private static AdService createAdService(final String adServiceClassName,
                                           final AdConfiguration configuration) {
    // prepare reflection for ad service with parameter AdConfiguration
    Class adServiceClass = ReflectionClass.load(adServiceClassName);
    // Class names are resolved at run time. An integration missing from the app, or a renamed
    // class, is skipped rather than failing start.
    ReflectionConstructor adServiceConstructor =
      new ReflectionConstructor(adServiceClass, AdConfiguration.class);

    //  instantiate ad service
    Object adServiceAsObject = adServiceConstructor.invoke(configuration);

    //  check if all instantiation succeeded
    AdService adService = null;
    // Yields null unless the constructor call returns an AdService. Any other result, including
    // null, leaves the service out.
    if (adServiceAsObject != null && adServiceAsObject instanceof AdService) {
      adService = (AdService) adServiceAsObject;
    }

    return adService;
  }

  /**
   * Order matters here. mStarted is set only after the factory has started, and before
   * setRewardEnabled and setOptionalFeatures run. Those two calls go through assertStarted, so
   * moving the flag below them would make start throw IllegalStateException. If mFactory.start
   * throws, the flag stays false while mOptions and mFactory already hold the new values.
   */
  void start(final Context context, final AdFactory factory, final AdsDelegate delegate,
             final ClientConfigOptions options) {
    if (!mStarted.get()) {
      mOptions = options;
      mFactory = factory;
      mFactory.start(context, delegate, options);
      mStarted.set(true);

      if (options != null && options.isDevelopmentModeEnabled()) {
        DevelopmentModeController.start();
      }

      // Only logged when setMemoryThresholdEnabled(true) was called before start.
      if (memoryThresholdEnabled) {
        AdLog.memory(LOG_TAG, "Initializing ZADEAdsManager with MemoryThreshold Enabled", context);
      }

      //Init rewards
      setRewardEnabled(true);
      List<String> list = new ArrayList<String>();
      list.add("sendRequest");
      setOptionalFeatures(list);

      AdLog.d(LOG_TAG, "MeldelixAdsManager started with context: " + context + ", factory:" +
        factory + ", delegate:" + delegate + ", options: " + options);
    }
  }

  /**
   * The flag is cleared before the factory is destroyed and released. Every call guarded by
   * assertStarted then throws, and a new start builds a fresh factory. The static settings (memory
   * threshold, prebid data, track callback) and mOptions are left as they were.
   */
  void stop(final Context context) {
    // TODO: check if destroy method should have context
    MeldelixAdsManager.INSTANCE.mStarted.set(false);

    if (MeldelixAdsManager.INSTANCE.mFactory != null) {
      MeldelixAdsManager.INSTANCE.mFactory.destroy();
    }
    MeldelixAdsManager.INSTANCE.mFactory = null;
  }

  /**
   * Guards every entry point that uses mFactory. Without it, calls before start, or after stop,
   * would fail with a NullPointerException instead.
   */
  private void assertStarted() {
    if (!INSTANCE.mStarted.get()) {
      throw new IllegalStateException("MeldelixAdsManager has not been started");
    }
  }

}
