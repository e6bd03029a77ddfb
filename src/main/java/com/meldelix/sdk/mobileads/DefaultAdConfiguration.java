/*
 * Keeps the SDK's runtime configuration as one in-memory JSON object built in layers: defaults
 * from the bundled default_settings.json asset, then the saved ad config, then the saved xpromo
 * config, with later layers overwriting same-named keys. start() builds that object and must
 * succeed before beginUpdatingConfig(), which posts the fetch runnable to the handler thread. Each
 * select-ads response reaches onSelectAdsComplete, which validates both config slots and rebuilds
 * the object from fresh defaults plus each new payload, or plus the saved copy when that slot
 * failed. It then saves the new payloads to preferences and schedules the next fetch after the
 * refresh interval. The getters read the current object with fixed fallbacks; the object is
 * assembled in a local variable and assigned whole.
 */
package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.config.ConfigHelper;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;
import com.meldelix.sdk.mobileads.util.ZMobileAdUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.meldelix.sdk.mobileads.model.LineItem$AdSlotType;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedLoadAdCause;

public class DefaultAdConfiguration implements AdConfiguration, SelectAdsListener {
    private static final String LOG_TAG = DefaultAdConfiguration.class.getSimpleName();

    /**
     * Slot names that pick the two config results out of a select-ads response; they also form the
     * default select-ads cache blacklist.
     */
    private static final String CONFIG_AD_SLOT = "ZAP_MAD_CONFIGURATION";
    private static final String XPROMO_CONFIG_AD_SLOT = "ZAP_MAD_XPROMO_CONFIGURATION";

    /**
     * Each slot's payload is saved to its own preferences file, so when one slot fails only that
     * slot falls back to its last saved copy.
     */
    private static final String ADS_CONFIG_SHARED_PREFS = "com.meldelix.sdk.mobileads.AdConfiguration";
    private static final String XPROMO_CONFIG_SHARED_PREFS = "com.meldelix.sdk.mobileads.XPromoConfiguration";

    private final HandlerThread mHandlerThread;
    /**
     * Created in start() from the thread's looper; fetches, preference writes and pause/resume
     * flag changes all run as messages on it, and it stays null until start() succeeds.
     */
    Handler mHandler;

    /**
     * Both services must be set before start(), which otherwise logs and returns without creating
     * the handler.
     */
    AdRemoteService mRemoteService;
    AdReportService mReportService;

    private SharedPreferences mPersistentConfig;
    private SharedPreferences mXPromoPersistentConfig;
    /**
     * Starts empty, so every getter returns its fallback until start() merges the real values.
     */
    private JSONObject mMemoryConfig;

    /**
     * Kept as raw text so each refresh parses a fresh defaults object instead of layering onto the
     * previous merge.
     */
    private String mSettingsJsonString;

    /**
     * Runnable that requests the config ad slots from the mediation backend.
     */
    SelectConfigAdSlotRunnable mSelectConfigRunnable;
    /**
     * Subtracted from the current time to report, in milliseconds, how long each config slot took
     * to load.
     */
    final AtomicLong mSelectAdsStartTime = new AtomicLong();

    // Keep track of whether we've been shut down. If so, maybe stop
    // what we're doing.
    private boolean mDead = false;

    // Keep track of whether we have a pending fetch.
    boolean mPendingFetch;

    // keep track of whether or not we're paused
    boolean mPaused;
    /**
     * Config key for the launch mappings that getXPromoInstalledGames passes to ConfigHelper
     * together with the context.
     */
    private final static String LAUNCH_MAPPINGS_KEY = "launchMappings";

    private Context mContext;

    /**
     * Only stores the thread; start() takes its looper, so the thread must be started before then.
     */
    public DefaultAdConfiguration(final HandlerThread handlerThread) {
        mMemoryConfig = new JSONObject();
        mHandlerThread = handlerThread;
    }

    @Override
    public void setRemoteService(final AdRemoteService remoteService) {
        mRemoteService = remoteService;
    }

    @Override
    public void setReportService(final AdReportService reportService) {
        mReportService = reportService;
    }

    @Override
    public void setAdsDelegate(AdsDelegate delegate){

    }

    /**
     * Stops early when either service is missing, leaving no handler or fetch runnable; the
     * getters still work on the empty config, but beginUpdatingConfig, pause, resume and destroy
     * need a successful start().
     */
    @Override
    public void start(final Context context, final AdsDelegate adsDelegate,
            final ClientConfigOptions overrideConfigOptions) {

        if (mRemoteService == null) {
            AdLog.e(LOG_TAG, "Cannot start: RemoteService has not been set!");
            return;
        } else if (mReportService == null) {
            AdLog.e(LOG_TAG, "Cannot start: ReportService has not been set!");
            return;
        }

        mContext = context;
        mHandler = new Handler(mHandlerThread.getLooper());
        mContext = context;
        // If this asset text fails to parse, the merge starts from an empty object and the getters
        // use their coded fallbacks.
        mSettingsJsonString = ZMobileAdUtils.readAssetTextFile(context, "default_settings.json");

        // Start with the defaults.
        JSONObject memoryConfig = createJSONObjectFromConfigJson(mSettingsJsonString);

        // Load the persisted ad config on top of the defaults.
        mPersistentConfig = context.getSharedPreferences(ADS_CONFIG_SHARED_PREFS, Context.MODE_PRIVATE);

        // Saved values overwrite same-named defaults: e.g. an asset
        // madConfiguration.refreshInterval of 600 and a saved 300 give 300.
        copyPersistentToMemoryConfig(mPersistentConfig, memoryConfig);

        // Load the persisted xpromo config on top of that.
        mXPromoPersistentConfig = context.getSharedPreferences(XPROMO_CONFIG_SHARED_PREFS, Context.MODE_PRIVATE);

        // Merged after the ad config, so a key present in both files takes the xpromo value.
        copyPersistentToMemoryConfig(mXPromoPersistentConfig, memoryConfig);

        // Finally, assign. Just once, after all values are merged.
        mMemoryConfig = memoryConfig;

        // create config runnable
        mSelectConfigRunnable = new SelectConfigAdSlotRunnable(this);
    }

    /**
     * The first fetch waits 5000 ms; later fetches are scheduled by onSelectAdsComplete.
     */
    @Override
    public void beginUpdatingConfig() {
        // Wait for a few seconds before beginning the update process.
        mHandler.postDelayed(mSelectConfigRunnable, 5000L);
    }

    /**
     * After destroy() the whole body is skipped, which also ends the refresh loop because the
     * repost at its end is never reached.
     */
    @Override
    public void onSelectAdsComplete(final String requestId, final List<AdSlotResult> results) {
        if (!mDead) {
            AdSlotResult configResult = null;
            AdSlotResult xpromoResult = null;

            // Other slot names and null entries are ignored; if a slot name repeats, the last
            // match wins.
            for (AdSlotResult r : results) {
                if (r != null) {
                    if (CONFIG_AD_SLOT.equals(r.adSlotName)) {
                        configResult = r;
                    } else if (XPROMO_CONFIG_AD_SLOT.equals(r.adSlotName)) {
                        xpromoResult = r;
                    }
                }
            }

            // Both handlers run every time, so each slot reports its own success or failure even
            // when the other slot failed.
            JSONObject adConfigPayload = handleAdConfig(configResult);
            JSONObject xPromoConfigPayload = handleXPromoConfig(xpromoResult);

            // Start with the hardcoded defaults defined in the embedded settings file.
            JSONObject assetConfig = createJSONObjectFromConfigJson(mSettingsJsonString);

            // In each branch below, a new payload is merged onto fresh defaults without the saved
            // preferences, so a key that an older payload set but the new one omits drops out of
            // memory; with no payload, the saved copy is merged instead.
            try {
                // put in new ad config
                if (adConfigPayload != null) {
                    // Merge the ad config payload (served from our server) onto the baseline config.
                    Iterator<String> adConfigItr = adConfigPayload.keys();
                    while (adConfigItr.hasNext()) {
                        final String key = adConfigItr.next();
                        // put replaces any default of the same name and keeps the value's parsed
                        // JSON type.
                        assetConfig.put(key, adConfigPayload.get(key));
                    }

                    // Persist the new ad config payload...
                    saveConfigPayload(adConfigPayload, mPersistentConfig);
                } else {
                    // Keep the old ad config payload, as we didn't receive an updated one...
                    copyPersistentToMemoryConfig(mPersistentConfig, assetConfig);
                }

                // put in new xpromo config
                if (xPromoConfigPayload != null) {
                    // Merge the XPromo config payload (served from our server) onto the baseline config.
                    Iterator<String> xPromoConfigItr = xPromoConfigPayload.keys();
                    // Applied after the ad config, so xpromo keys override same-named ad config
                    // keys, matching the order used in start().
                    while (xPromoConfigItr.hasNext()) {
                        final String key = xPromoConfigItr.next();
                        assetConfig.put(key, xPromoConfigPayload.get(key));
                    }

                    // Persist the new XPromo config payload...
                    saveConfigPayload(xPromoConfigPayload, mXPromoPersistentConfig);
                } else {
                    // Keep the old XPromo data.
                    copyPersistentToMemoryConfig(mXPromoPersistentConfig, assetConfig);
                }

                // Finally, write our new values to the memory config...
                mMemoryConfig = assetConfig;

                if (AdLog.isEnabled()) {
                    AdLog.i(LOG_TAG, "Fetched client config data from server: " + getConfigVersion());
                }

                //Log the version of the ZADE SDK being used
                Log.i("ZADE", "ZADE SDK version 5.7.0");

                // The threshold can only grow: with a current 200, a config value "150" keeps 200
                // and "300" sets 300; a missing key counts as 0.
                MeldelixAdsManager.setMemoryThreshold(
                        Math.max(MeldelixAdsManager.getMemoryThreshold(),
                                getMemoryThreshold() != null
                                        ? Long.parseLong(getMemoryThreshold())
                                        : 0L)
                );
                // Stays enabled only if it was already enabled and the config text parses as true,
                // ignoring case; a missing key or any other text turns it off, and once off no
                // later refresh turns it back on.
                MeldelixAdsManager.setMemoryThresholdEnabled(
                        MeldelixAdsManager.isMemoryThresholdEnabled()
                                && (getMemoryThresholdEnabled() != null
                                        ? Boolean.parseBoolean(getMemoryThresholdEnabled())
                                        : false)
                );

                // Unlike the two settings above, this is replaced on every refresh: "true" in any
                // case enables it, while any other text or a missing key disables it.
                MeldelixAdsManager.memoryFeatureEnabled = getMemoryFeatureEnabled() != null
                        ? Boolean.parseBoolean(getMemoryFeatureEnabled())
                        : false;

                //Check to see if a newer version of the ZADE SDK is available
                final String latestZADEVersion = getLatestZADEVersion();
                // Compared, ignoring case, with the version logged above; a missing key logs
                // nothing.
                if (latestZADEVersion != null && !latestZADEVersion.equalsIgnoreCase("5.7.0")) {
                    Log.i("ZADE", "New ZADE SDK available. Please update to version " + latestZADEVersion);
                }

                // Checked on every refresh, so DevelopmentModeController.start() is called again
                // each time the flag is still true.
                if(isDevelopmentModeEnabled()) {
                    DevelopmentModeController.start();
                }

            } catch (JSONException jsonException) {
                // A JSONException from put, such as one for a non-finite number, skips the rest of
                // the try, so the in-memory config keeps its previous value. The next fetch is
                // still scheduled after getConfigRefreshInterval() seconds: e.g. 300 gives 300000
                // ms, and a missing interval of 0 reposts at once.
                AdLog.e(LOG_TAG, "JSONException updating config", jsonException);
            }


            // Repeat
            mHandler.postDelayed(mSelectConfigRunnable, getConfigRefreshInterval() * 1000L);


        }
    }

    /**
     * The flag goes first so a response that arrives later is ignored; removeCallbacks drops only
     * a queued fetch, not one already running.
     */
    @Override
    public void destroy() {
        mDead = true;

        // Cancel pending update, if it hasn't started yet...
        mHandler.removeCallbacks(mSelectConfigRunnable);
    }

    /**
     * Read for the log line after each refresh; gives "<unknown>" when no layer sets the key.
     */
    @Override
    public String getConfigVersion() {
        return mMemoryConfig.optString(ConfigKeys.CONFIG_VERSION.getKey(), "<unknown>");
    }

    /**
     * Seconds between config fetches, multiplied by 1000 when the next fetch is posted.
     */
    int getConfigRefreshInterval() {
        return mMemoryConfig.optInt(ConfigKeys.CONFIG_REFRESH_INTERVAL.getKey(), 0);
    }

    @Override
    public long getIncentivizedCreditRetryInterval() {
        return mMemoryConfig.optLong(ConfigKeys.INC_CREDIT_RETRY_INTERVAL.getKey(), 0);
    }

    @Override
    public int getIncentivizedCreditRetryLimit() {
        return mMemoryConfig.optInt(ConfigKeys.INC_CREDIT_RETRY_LIMIT.getKey(), 0);
    }

    @Override
    public int getEventRetryLimit() {
        return mMemoryConfig.optInt(ConfigKeys.EVENT_RETRY_LIMIT.getKey(), 0);
    }

    @Override
    public long getEventRetryInterval() {
        return mMemoryConfig.optLong(ConfigKeys.EVENT_RETRY_INTERVAL.getKey(), 0);
    }

    @Override
    public int getEventRecordMax() {
        // Falls back to 100, not 0 like most numeric getters here.
        return mMemoryConfig.optInt(ConfigKeys.EVENT_RECORD_MAX.getKey(), 100);
    }

    @Override
    public int getClientSideStorageValueExpiration() {
        return mMemoryConfig.optInt(ConfigKeys.CLIENT_STORAGE_EXPIRATION.getKey(), 0);
    }

    @Override
    public String getSelectAdsOutputFormat() {
        return mMemoryConfig.optString(ConfigKeys.SELECT_ADS_OUTPUT_FORMAT.getKey(), null);
    }

    @Override
    public int getSelectAdsMaxLineItems() {
        return mMemoryConfig.optInt(ConfigKeys.SELECT_ADS_MAX_LINE_ITEMS.getKey(), 0);
    }

    @Override
    public int getDefaultBannerRotationInterval() {
        return mMemoryConfig.optInt(ConfigKeys.BANNER_ROTATION_INTERVAL.getKey(), 0);
    }

    @Override
    public int getDefaultInterstitialCloseDelaySeconds() {
        return mMemoryConfig.optInt(ConfigKeys.INTERSTITIAL_CLOSE_DELAY.getKey(), 0);
    }

    @Override
    public int getDefaultInterstitialTimeoutSeconds() {
        return mMemoryConfig.optInt(ConfigKeys.INTERSTITIAL_TIMEOUT.getKey(), 0);
    }

    @Override
    public int getDefaultInterstitialAdFrequency(){
        return mMemoryConfig.optInt(ConfigKeys.INTERSTITIAL_AD_FREQUENCY.getKey(), 0);
    }

    @Override
    public long getDefaultBannerLoadDelaySeconds() {
        return mMemoryConfig.optLong(ConfigKeys.BANNER_LOAD_DELAY.getKey(), 0);
    }

    @Override
    public long getDefaultBannerTimeoutSeconds() {
        return mMemoryConfig.optLong(ConfigKeys.BANNER_TIMEOUT.getKey(), 0);
    }

    @Override
    public long getDefaultBannerExpirySeconds() {
        return mMemoryConfig.optLong(ConfigKeys.BANNER_EXPIRY.getKey(), 0);
    }

    @Override
    public boolean shouldReportEvents() {
        // Reporting stays on when no layer sets the key.
        return mMemoryConfig.optBoolean(ConfigKeys.REPORT_EVENTS.getKey(), true);
    }

    @Override
    public int getDefaultPrestitialLoadIntervalSeconds() {
        return mMemoryConfig.optInt(ConfigKeys.PRESTITIAL_LOAD_INTERVAL.getKey(), 0);
    }

    @Override
    public int getProviderTimeout() {
        return mMemoryConfig.optInt(ConfigKeys.PROVIDER_TIMEOUT.getKey(), 0);
    }

    @Override
    public int getMaxBannerLineItems() {
        return mMemoryConfig.optInt(ConfigKeys.MAX_BANNER_LINE_ITEMS.getKey(), 0);
    }

    @Override
    public int getMaxInterstitialLineItems() {
        return mMemoryConfig.optInt(ConfigKeys.MAX_INTERSTITIAL_LINE_ITEMS.getKey(), 0);
    }

    @Override
    public int getMaxCustomContentLineItems() {
        return mMemoryConfig.optInt(ConfigKeys.MAX_CUSTOMCONTENT_LINE_ITEMS.getKey(), 0);
    }

    @Override
    public int getPrecacheTTL() {
        return mMemoryConfig.optInt(ConfigKeys.PRECACHE_TTL.getKey(), 3600); // default value is 3600 sec - 1 hour
    }

    @Override
    public String getRedirectorHost() {
        return mMemoryConfig.optString(ConfigKeys.REDIRECTOR_HOST.getKey(), null);
    }

    @Override
    public List<Long> getXPromoInstalledGames(){
        List<Long> installedGames = new ArrayList<>();

        try {
            // optString returns the JSON text of a stored object, and a saved string is already
            // that text; malformed text is caught below and yields an empty list.
            JSONObject mappings = new JSONObject(mMemoryConfig.optString(LAUNCH_MAPPINGS_KEY, "{}"));
            installedGames.addAll(ConfigHelper.getInstalledXPromoGames(mContext, mappings));
        } catch (JSONException e) {
            AdLog.e(LOG_TAG, "Unable to create JSON from stored XPromo Games", e);
        }

        return installedGames;
    }

    @Override
    public boolean isDevelopmentModeEnabled(){
        return mMemoryConfig.optBoolean(ConfigKeys.DEVELOPMENT_MODE_ENABLED.getKey(), false);
    }

    @Override
    public String getLatestZADEVersion() {
        return mMemoryConfig.optString(ConfigKeys.ZADE_SDK_VERSION.getKey(), null);
    }

    @Override
    public boolean shouldLogMoat() { return mMemoryConfig.optBoolean(ConfigKeys.SHOULD_LOG_MOAT.getKey(), false); }

    /**
     * Looked up inside the shouldRetryLoad object, not at the top level; e.g.
     * {"interstitial":true} makes this true and the prestitial and rewarded checks false.
     */
    @Override
    public boolean shouldRetryInterstitialLoad() {
        return getRetryLoadData().optBoolean(ConfigKeys.SHOULD_RETRY_INTERSTITIAL_LOAD.getKey(), false);
    }

    @Override
    public boolean shouldRetryPrestitialLoad() {
        return getRetryLoadData().optBoolean(ConfigKeys.SHOULD_RETRY_PRESTITIAL_LOAD.getKey(), false);
    }

    @Override
    public boolean shouldRetryRewardedLoad() {
        return getRetryLoadData().optBoolean(ConfigKeys.SHOULD_RETRY_REWARDED_LOAD.getKey(), false);
    }

    @Override
    public long getLoadTimeoutSeconds() {
        return mMemoryConfig.optLong(ConfigKeys.LOAD_TIMEOUT_SECONDS.getKey(), 60L);
    }

    @Override
    public long getLoadRetryDurationSeconds() {
        return mMemoryConfig.optLong(ConfigKeys.LOAD_RETRY_DURATION_SECONDS.getKey(), 1L);
    }

    @Override
    public float getLoadRetryBackoffExponent() {
        // Read as a double and narrowed to float, with 2.0 when unset.
        return (float)mMemoryConfig.optDouble(ConfigKeys.LOAD_RETRY_BACKOFF_EXPONENT.getKey(), 2.0);
    }

    @Override
    public boolean isSelectAdsCacheEnabled() {
        return mMemoryConfig.optBoolean(ConfigKeys.SELECT_ADS_CACHE_ENABLED.getKey(), false);
    }

    @Override
    public long getSelectAdsCacheTTL() {
        return mMemoryConfig.optLong(ConfigKeys.SELECT_ADS_CACHE_TTL.getKey(), 60L);
    }

    /**
     * A configured list, even an empty one, replaces the default entirely, so the two config slots
     * are then included only if listed; empty names are dropped. A value that is neither an array
     * nor array text falls back to the default, a fixed-size list from Arrays.asList.
     */
    @Override
    public List<String> getSelectAdsCacheBlacklist() {
        final List<String> defaultBlacklist = Arrays.asList(
                CONFIG_AD_SLOT,
                XPROMO_CONFIG_AD_SLOT
        );

        final JSONArray blacklistJSONArray = optJSONArrayOrText(ConfigKeys.SELECT_ADS_CACHE_BLACKLIST.getKey());
        final List<String> finalBlacklist;
        if (blacklistJSONArray != null) {
            final int length = blacklistJSONArray.length();
            finalBlacklist = new ArrayList<>(length);

            for (int i = 0; i < length; i++) {
                final String adSlotName = blacklistJSONArray.optString(i);
                if (adSlotName != null && !adSlotName.isEmpty()) {
                    finalBlacklist.add(adSlotName);
                }
            }
        } else {
            finalBlacklist = defaultBlacklist;
        }

        return finalBlacklist;
    }

    @Override
    public int getSelectAdsRetryMax() {
        // These fallbacks apply when no layer sets the keys: 3 retries, an initial delay of 5 and
        // a multiplier of 1.2.
        return mMemoryConfig.optInt(ConfigKeys.SELECT_ADS_CACHE_RETRY_MAX.getKey(), 3);
    }

    @Override
    public long getSelectAdsRetryDelayInitial() {
        return mMemoryConfig.optLong(ConfigKeys.SELECT_ADS_CACHE_RETRY_DELAY_INITIAL.getKey(), 5);
    }

    @Override
    public double getSelectAdsRetryDelayMultiplier() {
        return mMemoryConfig.optDouble(ConfigKeys.SELECT_ADS_CACHE_RETRY_DELAY_MULTIPLIER.getKey(), 1.2);
    }

    @Override
    public int getSelectAdsCacheConnectionTimeout() {
        return mMemoryConfig.optInt(ConfigKeys.SELECT_ADS_CACHE_CONNECTION_TIMEOUT.getKey(), 0);
    }

    /**
     * A missing key, or one that is neither a JSON object nor its text, gives an empty object, so
     * every retry flag reads false.
     */
    private JSONObject getRetryLoadData() {
        final JSONObject retryLoadData = optJSONObjectOrText(ConfigKeys.SHOULD_RETRY_LOAD.getKey());
        if (retryLoadData != null) {
            return retryLoadData;
        } else {
            return new JSONObject();
        }
    }

    /**
     * Accepts a real array or text holding one, because saveConfigPayload stores arrays as their
     * JSON text and they come back from preferences as strings after a restart; a missing key or
     * unparseable text gives null.
     */
    private JSONArray optJSONArrayOrText(final String key) {
        final JSONObject config = mMemoryConfig;
        final JSONArray array = config.optJSONArray(key);
        if (array != null) {
            return array;
        }
        final String text = config.optString(key, null);
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same approach as optJSONArrayOrText for objects, e.g. a saved string {"rewarded":true}
     * parses back into an object.
     */
    private JSONObject optJSONObjectOrText(final String key) {
        final JSONObject config = mMemoryConfig;
        final JSONObject object = config.optJSONObject(key);
        if (object != null) {
            return object;
        }
        final String text = config.optString(key, null);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returned as text for the caller to parse; optString converts a stored boolean or number,
     * e.g. true becomes "true" and 150 becomes "150", and gives null when the key is missing.
     */
    public String getMemoryThresholdEnabled() {
        return mMemoryConfig.optString(ConfigKeys.MEMORY_THRESHOLD_ENABLED.getKey(), null);
    }

    public String getMemoryThreshold() {
        return mMemoryConfig.optString(ConfigKeys.MEMORY_THRESHOLD.getKey(), null);
    }

    public String getMemoryFeatureEnabled() { return mMemoryConfig.optString(ConfigKeys.MEMORY_FEATURE_ENABLED.getKey(), null); }

    @Override
    public String getStandInPayload() {
        return mMemoryConfig.optString(ConfigKeys.STANDIN_PAYLOAD.getKey(), null);
    }

    @Override
    public String getStandInPayloadType() {
        return mMemoryConfig.optString(ConfigKeys.STANDIN_PAYLOAD_TYPE.getKey(), null);
    }

    /**
     * Checks in order: no result, a non-empty unfulfilled bitmask, no line item, failed
     * validation, then an unparseable payload. Each failure is reported with its own cause and
     * returns null; only a parsed payload is reported as loaded and returned.
     */
    private JSONObject handleXPromoConfig(AdSlotResult adSlotResult) {
        JSONObject adConfig = null;

        if (adSlotResult == null) {
            mReportService.reportFailedLoadConfig(XPROMO_CONFIG_AD_SLOT, adSlotResult,
                    System.currentTimeMillis() - mSelectAdsStartTime.get(),
                    AdEvent$FailedLoadAdCause.NoSelectAdsResult,
                    "no select ads result");

        } else if (!TextUtils.isEmpty(adSlotResult.serverUnfulfilledBitmask)) {
            mReportService.reportFailedLoadConfig(XPROMO_CONFIG_AD_SLOT, adSlotResult,
                    System.currentTimeMillis() - mSelectAdsStartTime.get(),
                    AdEvent$FailedLoadAdCause.Unfulfilled,
                    "config was unfulfilled");

        } else if (adSlotResult.ad == null) {
            mReportService.reportFailedLoadConfig(XPROMO_CONFIG_AD_SLOT, adSlotResult,
                    System.currentTimeMillis() - mSelectAdsStartTime.get(),
                    AdEvent$FailedLoadAdCause.InvalidSelectAdsResult,
                    "select ads result was invalid");

        } else {
            AdValidation validationResult = validateConfigSlot(adSlotResult.ad);
            if (!validationResult.isValid()) {
                mReportService.reportFailedLoadConfig(XPROMO_CONFIG_AD_SLOT, adSlotResult,
                        System.currentTimeMillis() - mSelectAdsStartTime.get(),
                        AdEvent$FailedLoadAdCause.LoadLineItemFailed,
                        validationResult.errorMessage);
            } else {
                try {
                    // Validation has ensured a non-empty payload, but the text may still not be a
                    // JSON object, which lands in the catch.
                    adConfig = new JSONObject(adSlotResult.ad.getFirstAdContent().getPayload());

                    if (AdLog.isEnabled()) {
                        AdLog.v(LOG_TAG, adConfig.toString());
                    }
                    // The duration runs from mSelectAdsStartTime to now.
                    mReportService.reportLoadedConfig(adSlotResult.ad,
                            System.currentTimeMillis() - mSelectAdsStartTime.get());

                } catch (JSONException e) {
                    if (AdLog.isEnabled()) {
                        AdLog.e(LOG_TAG, "Failed to process config from server: " + adSlotResult.ad.getFirstAdContent().getPayload(), e);
                    }
                    mReportService.reportFailedLoadConfig(XPROMO_CONFIG_AD_SLOT, adSlotResult,
                            System.currentTimeMillis() - mSelectAdsStartTime.get(),
                            AdEvent$FailedLoadAdCause.LoadLineItemFailed,
                            e.getMessage());
                }
            }
        }

        return adConfig;
    }

    /**
     * Same checks and reports as handleXPromoConfig, made under the main config slot name.
     */
    private JSONObject handleAdConfig(AdSlotResult adSlotResult) {
        JSONObject adConfig = null;

        if (adSlotResult == null) {
            mReportService.reportFailedLoadConfig(CONFIG_AD_SLOT, adSlotResult,
                    System.currentTimeMillis() - mSelectAdsStartTime.get(),
                    AdEvent$FailedLoadAdCause.NoSelectAdsResult,
                    "no select ads result");

        } else if (!TextUtils.isEmpty(adSlotResult.serverUnfulfilledBitmask)) {
            mReportService.reportFailedLoadConfig(CONFIG_AD_SLOT, adSlotResult,
                    System.currentTimeMillis() - mSelectAdsStartTime.get(),
                    AdEvent$FailedLoadAdCause.Unfulfilled,
                    "config was unfulfilled");

        } else if (adSlotResult.ad == null) {
            mReportService.reportFailedLoadConfig(CONFIG_AD_SLOT, adSlotResult,
                    System.currentTimeMillis() - mSelectAdsStartTime.get(),
                    AdEvent$FailedLoadAdCause.InvalidSelectAdsResult,
                    "select ads result was invalid");

        } else {
            AdValidation validationResult = validateConfigSlot(adSlotResult.ad);
            if (!validationResult.isValid()) {
                mReportService.reportFailedLoadConfig(CONFIG_AD_SLOT, adSlotResult,
                        System.currentTimeMillis() - mSelectAdsStartTime.get(),
                        AdEvent$FailedLoadAdCause.LoadLineItemFailed,
                        validationResult.errorMessage);
            } else {
                try {
                    adConfig = new JSONObject(adSlotResult.ad.getFirstAdContent().getPayload());

                    if (AdLog.isEnabled()) {
                        AdLog.v(LOG_TAG, adConfig.toString());
                    }
                    mReportService.reportLoadedConfig(adSlotResult.ad,
                            System.currentTimeMillis() - mSelectAdsStartTime.get());

                } catch (JSONException e) {
                    if (AdLog.isEnabled()) {
                        AdLog.e(LOG_TAG, "Failed to process config from server: " + adSlotResult.ad.getFirstAdContent().getPayload(), e);
                    }
                    mReportService.reportFailedLoadConfig(CONFIG_AD_SLOT, adSlotResult,
                            System.currentTimeMillis() - mSelectAdsStartTime.get(),
                            AdEvent$FailedLoadAdCause.LoadLineItemFailed,
                            e.getMessage());
                }
            }
        }

        return adConfig;
    }

    /**
     * Only the first failing check sets errorMessage; later checks are not reached.
     */
    private AdValidation validateConfigSlot(LineItem ad) {
        AdValidation result = new AdValidation();

        if (ad.getAdSlotType() != LineItem$AdSlotType.Configuration) {
            result.errorMessage = "wrong ad slot type";
        } else if (ad.getAdCreativeType() != LineItem.AdCreativeType.Configuration) {
            result.errorMessage = "wrong creative type";
        } else if (ad.getFirstAdContent() == null || TextUtils.isEmpty(ad.getFirstAdContent().getPayload())) {
            result.errorMessage = "content payload is empty";
        }

        return result;
    }

    /**
     * Never returns a null object: malformed text is logged and gives an empty object.
     */
    private JSONObject createJSONObjectFromConfigJson(final String json) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            if (AdLog.isEnabled()) {
                AdLog.e(LOG_TAG, "Failed to parse config JSON", e);
            }
        }

        return jsonObject == null ? new JSONObject() : jsonObject;
    }

    /**
     * Values keep their saved types, such as Boolean, Integer, Long, Float or String, so a number
     * saved as float comes back as Float; null prefs are skipped.
     */
    private void copyPersistentToMemoryConfig(final SharedPreferences prefs, final JSONObject memoryConfig) {
        // Copy the ad config data into the memory data structure.
        if (prefs != null) {
            // Locks the same object as the save runnable, so this read does not interleave with an
            // edit to that file.
            synchronized (prefs) {
                for (Map.Entry<String, ?> setting : prefs.getAll().entrySet()) {
                    final String key = setting.getKey();
                    final Object value = setting.getValue();

                    try {
                        // put throws for a non-finite number; that entry is logged and skipped
                        // while the rest are still copied.
                        memoryConfig.put(key, value);
                    } catch (JSONException e) {
                        if (AdLog.isEnabled()) {
                            AdLog.e(LOG_TAG, String.format("Failed to store memory config %s=%s", key, value));
                        }
                    }
                }
            }
        }
    }

    /**
     * The write runs later on the handler thread, and apply() saves to disk asynchronously. Keys
     * are only added or overwritten, never removed, so a key dropped from a newer payload stays
     * saved.
     */
    private synchronized void saveConfigPayload(final JSONObject adConfig, final SharedPreferences prefs) {
        if (prefs != null) {
            // Write the payload into the preferences on the handler thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (prefs) {
                        SharedPreferences.Editor editor = prefs.edit();
                        Iterator<String> keys = adConfig.keys();
                        while (keys.hasNext()) {
                            final String key = keys.next();
                            final Object value = adConfig.opt(key);
                            if (value instanceof Boolean) {
                                editor.putBoolean(key, (Boolean) value);
                            } else if (value instanceof Integer) {
                                editor.putInt(key, (Integer) value);
                            } else if (value instanceof Long) {
                                editor.putLong(key, (Long) value);
                            } else if (value instanceof Number) {
                                editor.putFloat(key, ((Number) value).floatValue());
                            } else if (value != null) {
                                // Everything else, including nested objects and arrays, is stored
                                // as its text, which the OrText helpers parse back.
                                editor.putString(key, value.toString());
                            }
                        }
                        editor.apply();
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        // Posted so the flag changes on the handler thread, in order with queued fetches.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPaused = true;
            }
        });
    }

    @Override
    public void resume() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPaused = false;
                // Run a fetch that was deferred while paused.
                if (mPendingFetch) {
                    mPendingFetch = false;
                    // Posted rather than run inline, so the fetch goes behind the messages already
                    // queued.
                    mHandler.post(mSelectConfigRunnable);
                }
            }
        });
    }

}
