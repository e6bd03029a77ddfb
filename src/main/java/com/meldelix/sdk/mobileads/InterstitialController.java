/*
 * Drives a full-screen slot through loading and display. precache or show starts loadAd, which
 * asks the remote service for the slot's waterfall. onSelectAdsComplete then picks this slot's
 * result, and loadNextCreative walks its line items, validating each one, building an adapter and
 * loading it. A per-creative timeout moves on to the next item, and a failed precache can be
 * retried with exponential backoff. Once an ad is shown, a close delay gates closing; the creative
 * can pause, resume or restart it. mAdResult, mCreativeAdapter and the load and display states are
 * shared with the base class, and the delegate hears each outcome by slot name.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.text.TextUtils;

import com.meldelix.sdk.mobileads.model.AdContent;
import com.meldelix.sdk.mobileads.model.AdContent$ContentClass;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedLoadAdCause;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedLoadLineItemCause;
import com.meldelix.sdk.mobileads.model.AdEvent$RestartState;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.mraid.MRAIDWebView;
import com.meldelix.sdk.mobileads.reflection.ReflectionClass;
import com.meldelix.sdk.mobileads.reflection.ReflectionMethod;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller of an interstitial slot: selects ads for the slot, walks the returned waterfall until
 * a creative loads, and shows it full screen when the game calls show. Prestitial and rewarded
 * slots specialise it.
 */
public class InterstitialController extends BaseInterstitialController implements InterstitialAd,
        SelectAdsListener {
    private static final String LOG_TAG = InterstitialController.class.getSimpleName();

    private InterstitialAdDelegate mDelegate;
    /**
     * Each timer runnable is kept so it can be removed from the handler, and each one clears its
     * own field when it runs.
     */
    private Runnable mDisplayTimeoutRunnable;
    private Runnable mCreativeLoadTimeoutRunnable;
    private Runnable mCloseDelayRunnable;
    private Runnable mRetryLoadRunnable;
    /**
     * Set when the close delay runs out or setCloseAllowed is called; cleared by cancelCloseDelay
     * and restartCloseDelay.
     */
    private boolean mCloseAllowed;
    /**
     * Wall-clock end of the running close delay, which pauseCloseDelayTimer uses to work out the
     * time left.
     */
    private long mCloseDelayEndTime;
    private long mCloseDelayRemaining;
    /**
     * Counts every show call for the frequency check and is never reset here.
     */
    private int mShowRequests;
    /**
     * Retries made in the current retry window. Reset when the window ends or an ad is displayed.
     */
    private int mLoadRetries;
    private long mFirstLoadFailureTime;

    public InterstitialController(Activity activityContext, BaseInterstitialControllerParameters params) {
        super(activityContext, params);
    }

    public void setDelegate(InterstitialAdDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Starts loading unless an ad is already loading or ready. A failed load is cleared first.
     */
    public void precache() {
        // A failed slot is reset first, so precache after a failure can load again. LOADING_AD and
        // AD_READY are left untouched.
        if (getLoadState() == Interstitial.LoadState.FAILED) {
            reset(true);
        }
        if (getLoadState() == Interstitial.LoadState.IDLE) {
            loadAd();
        }
    }

    public void show() {
        if (shouldShowAd()) {
            show(false);
        } else {
            // A request skipped by frequency is reported and the delegate gets onSkippedAd; no ad
            // is loaded or shown.
            getReportService().reportSkippedAd(getAdSlotName(), getAdSlotType());
            notifyDelegateSkippedAd();
        }
    }

    /**
     * With an interstitial frequency of N above 1, only every Nth show request shows an ad.
     */
    protected boolean shouldShowAd() {
        int frequency = getConfiguration().getDefaultInterstitialAdFrequency();
        mShowRequests++;
        // The counter rises before the check, even on calls that show. With frequency 3, requests
        // 1 and 2 are skipped, 3 is shown (3 % 3 == 0), 4 and 5 are skipped and 6 is shown. A
        // frequency of 0 or 1 shows every time.
        return frequency <= 1 || (mShowRequests % frequency) == 0;
    }

    protected boolean canRetryLoadForConfiguration(AdConfiguration configuration) {
        return configuration.shouldRetryInterstitialLoad();
    }

    public boolean isLoaded() {
        return getLoadState() == Interstitial.LoadState.AD_READY;
    }

    /**
     * The first branded asset of the loaded ad, shown by the game next to the offer; null when no
     * ad is ready.
     */
    public String offerImageUrl() {
        // The loaded line item is mAdResult.ad, which loadNextCreative sets once an adapter is
        // chosen.
        if (mAdResult == null || mAdResult.ad == null || !isLoaded()) {
            return null;
        }
        // Null contents and branded assets with an empty payload are passed over in favour of a
        // later one.
        for (AdContent content : mAdResult.ad.getAdContents()) {
            if (content != null && content.getContentClass() == AdContent$ContentClass.BRANDED_ASSET
                    && !TextUtils.isEmpty(content.getPayload())) {
                return content.getPayload();
            }
        }
        return null;
    }

    public void onPauseActivity() {
        // Forwarded only while an adapter exists; before a load, or after a timeout dropped it,
        // there is nothing to notify.
        if (mCreativeAdapter != null) {
            mCreativeAdapter.onCallerActivityPause();
        }
    }

    public void onResumeActivity() {
        if (mCreativeAdapter != null) {
            mCreativeAdapter.onCallerActivityResume();
        }
    }

    protected String getRequestId() {
        return mRequestId;
    }

    @Override
    public void destroy() {
        // Cancelled before super.destroy, so a pending retry cannot call loadAd on a destroyed
        // controller.
        cancelRetryLoad();
        super.destroy();
    }

    /**
     * Asks the ad engine for this slot's waterfall, unless an ad is already loading or ready.
     */
    @Override
    void loadAd() {
        if (getLoadState() == Interstitial.LoadState.LOADING_AD
                || getLoadState() == Interstitial.LoadState.AD_READY) {
            return;
        }
        super.loadAd();
        // Resets the count that reportLoadLineItem receives as each attempted creative's position.
        mCreativesAttempted = 0;
        // Only this slot is requested, capped at getMaxInterstitialLineItems line items.
        // mRequestId travels with the request and is compared in onSelectAdsComplete.
        getRemoteService().selectAds(Collections.singletonList(getAdSlotName()), mRequestId,
                getLocalTargetingParameters(), getConfiguration().getMaxInterstitialLineItems(), this);
    }

    @Override
    public void onSelectAdsComplete(String requestId, List<AdSlotResult> results) {
        // Drops answers to an older request, and answers that arrive after the slot has left
        // LOADING_AD.
        if (mRequestId == null || !mRequestId.equals(requestId)
                || getLoadState() != Interstitial.LoadState.LOADING_AD) {
            return;
        }
        mAdResult = null;
        for (AdSlotResult result : results) {
            // A result with no slot name is taken as this slot's, and the first match wins.
            if (result != null && (result.adSlotName == null || result.adSlotName.equals(getAdSlotName()))) {
                mAdResult = result;
                break;
            }
        }
        // Per-load flags, cleared before the waterfall walk sets them again.
        mProviderFailed = false;
        mClientTargetingFailed = false;
        if (mAdResult == null) {
            failLoad(AdEvent$FailedLoadAdCause.NoSelectAdsResult, "No select ads result.");
        } else if (!TextUtils.isEmpty(mAdResult.serverUnfulfilledBitmask)) {
            failLoad(AdEvent$FailedLoadAdCause.Unfulfilled, mAdResult.errorMessage);
        } else {
            // Default cause if no skip records another one. Validation and adapter failures
            // overwrite it; a client-targeting skip keeps it.
            mFailedLoadAdCause = AdEvent$FailedLoadAdCause.Unfulfilled;
            loadNextCreative();
        }
    }

    /**
     * Tries the next line item of the waterfall that has not been attempted.
     */
    void loadNextCreative() {
        // An empty waterfall fails as an invalid result rather than an unfulfilled one.
        if (mAdResult == null || mAdResult.ads == null || mAdResult.ads.isEmpty()) {
            failLoad(AdEvent$FailedLoadAdCause.InvalidSelectAdsResult,
                    mAdResult != null ? mAdResult.errorMessage : "mAdResult was null");
            return;
        }
        for (LineItem lineItem : mAdResult.ads) {
            // A later call, after a creative timed out, resumes where the walk stopped instead of
            // trying the same item again.
            if (lineItem.hasAttemptedLoad()) {
                continue;
            }
            // Marked before any check, so an item that fails validation is never tried again in
            // this load.
            lineItem.onAttemptedLoad();
            long elapsed = System.currentTimeMillis() - mLoadStartTime;
            // The value before the increment is this item's zero-based position among attempted
            // items, e.g. 0 for the first.
            getReportService().reportLoadLineItem(lineItem, elapsed, mCreativesAttempted);
            mCreativesAttempted++;
            AdValidation validation = validateAdModel(lineItem);
            if (!validation.isValid()) {
                mFailedLoadAdCause = AdEvent$FailedLoadAdCause.LoadLineItemFailed;
                getReportService().reportFailedLoadLineItem(lineItem, elapsed,
                        AdEvent$FailedLoadLineItemCause.InvalidLineItem, validation.errorMessage);
                continue;
            }
            // Unlike the other skips, a client-targeting failure leaves mFailedLoadAdCause as it
            // was.
            if (!isClientTargetingValid(lineItem)) {
                mClientTargetingFailed = true;
                getReportService().reportFailedLoadLineItem(lineItem, elapsed,
                        AdEvent$FailedLoadLineItemCause.ClientTargetingFailed, "client targeting failed");
                continue;
            }
            CreativeAdapter adapter = createCreativeAdapter(lineItem);
            if (adapter == null) {
                mFailedLoadAdCause = AdEvent$FailedLoadAdCause.LoadLineItemFailed;
                getReportService().reportFailedLoadLineItem(lineItem, elapsed,
                        AdEvent$FailedLoadLineItemCause.ContentUnsupported, "could not create adapter");
                continue;
            }
            AdValidation contentValidation = adapter.validateAd();
            if (!contentValidation.isValid()) {
                // The rejected adapter is destroyed at once, since it never becomes
                // mCreativeAdapter.
                adapter.destroyAd();
                mFailedLoadAdCause = AdEvent$FailedLoadAdCause.LoadLineItemFailed;
                getReportService().reportFailedLoadLineItem(lineItem, elapsed,
                        AdEvent$FailedLoadLineItemCause.InvalidContent, contentValidation.errorMessage);
                continue;
            }
            // An adapter left from an earlier attempt is released before the new one replaces it,
            // with onBeforeDestroy running before destroyAd.
            if (mCreativeAdapter != null) {
                onBeforeDestroy(mCreativeAdapter);
                mCreativeAdapter.destroyAd();
            }
            mCreativeAdapter = adapter;
            // Records the chosen item; startCreativeLoadTimeout and offerImageUrl read it from
            // here.
            mAdResult.ad = lineItem;
            onCreatedCreativeAdapter(adapter);
            // Returns after starting one load. The creative load timeout comes back to this method
            // to try the next item.
            loadAdCreative();
            return;
        }
        // Reached when every item has been attempted; the cause is the last one a skip recorded.
        failLoad(mFailedLoadAdCause != null ? mFailedLoadAdCause : AdEvent$FailedLoadAdCause.LoadLineItemFailed,
                "No more creatives to fallback to");
    }

    /**
     * Reports the failed load; while the game is not waiting, a precache may be retried with
     * backoff when the configuration allows it for this slot type.
     */
    private void failLoad(AdEvent$FailedLoadAdCause cause, String message) {
        // Reports the failure first. The checks below read the load and display states as they
        // stand after it.
        handleAdLoadFailure(cause, message);
        // Ends without scheduling when the load is not in FAILED, a show is under way, or the slot
        // type's retry flag is off.
        if (getLoadState() != Interstitial.LoadState.FAILED
                || getDisplayState() != Interstitial.DisplayState.IDLE
                || !canRetryLoadForConfiguration(getConfiguration())) {
            return;
        }
        long now = System.currentTimeMillis();
        // The retry window opens at the first failure of a run of retries.
        if (mLoadRetries == 0) {
            mFirstLoadFailureTime = now;
        }
        long limitMs = getConfiguration().getLoadRetryDurationSeconds() * 1000L;
        // Example: with 30 seconds configured, a failure 31 s after the first stops retrying and
        // resets the counter, so the next failure opens a new window.
        if (now - mFirstLoadFailureTime > limitMs) {
            mLoadRetries = 0;
            return;
        }
        // The delay is 1000 ms times the exponent raised to the retry count. With exponent 2,
        // successive retries wait 1 s, 2 s, 4 s, 8 s.
        long delay = (long) (1000L * Math.pow(getConfiguration().getLoadRetryBackoffExponent(), mLoadRetries));
        mLoadRetries++;
        // Keeps at most one retry pending.
        cancelRetryLoad();
        mRetryLoadRunnable = new Runnable() {
            @Override
            public void run() {
                mRetryLoadRunnable = null;
                // Checked again when the timer fires, since a show or precache may have changed
                // the state in the meantime.
                if (getLoadState() == Interstitial.LoadState.FAILED
                        && getDisplayState() == Interstitial.DisplayState.IDLE) {
                    reset(true);
                    // Set after reset(true), so the load that follows is marked as a retry.
                    mRestartState = AdEvent$RestartState.Retry;
                    loadAd();
                }
            }
        };
        getHandler().postDelayed(mRetryLoadRunnable, delay);
    }

    private void cancelRetryLoad() {
        if (mRetryLoadRunnable != null) {
            getHandler().removeCallbacks(mRetryLoadRunnable);
            mRetryLoadRunnable = null;
        }
    }

    CreativeAdapter createCreativeAdapter(LineItem lineItem) {
        // A missing creative type is handled like an unsupported one: the walk reports
        // ContentUnsupported and moves on.
        if (lineItem.getAdCreativeType() == null) {
            return null;
        }
        switch (lineItem.getAdCreativeType()) {
            case Image:
                return new ImageCreativeAdapter(lineItem, ImageCreativeAdapter.PlacementType.Interstitial, this,
                        getReportService());
            case Video:
                return new VideoCreativeAdapter(lineItem, this, getReportService());
            case Rich:
                // Rich creatives with internal features access get the internal MRAID adapter;
                // others get the plain one.
                if (lineItem.hasInternalFeaturesAccess()) {
                    return new MRAIDInternalCreativeAdapter(lineItem, MRAIDWebView.PlacementType.Interstitial, this,
                            null, getReportService());
                }
                return new MRAIDCreativeAdapter(lineItem, MRAIDWebView.PlacementType.Interstitial, this,
                        getReportService());
            case ThirdParty:
                return createThirdPartyAdapter(lineItem);
            default:
                AdLog.e(LOG_TAG, "CreativeAdapter not implemented for [" + lineItem.getAdCreativeType() + ", "
                        + lineItem.getProviderId() + "]");
                return null;
        }
    }

    /**
     * The provider's adapter factory is found by name, so a provider missing from the app only
     * skips its line items.
     */
    private CreativeAdapter createThirdPartyAdapter(LineItem lineItem) {
        String providerId = lineItem.getProviderId();
        String factoryName = null;
        // Only three provider ids map to a factory class name. Any other id returns null, and the
        // walk skips the item.
        if ("mopub".equals(providerId)) {
            factoryName = CreativeAdapterFactory.MoPubCreativeAdapterFactoryClass;
        } else if ("fuse".equals(providerId)) {
            factoryName = CreativeAdapterFactory.FuseCreativeAdapterFactoryClass;
        } else if ("dfp".equals(providerId)) {
            factoryName = CreativeAdapterFactory.DFPCreativeAdapterFactoryClass;
        }
        if (factoryName == null) {
            return null;
        }
        // Everything the factory may need goes in one map keyed by CreativeAdapterFactory
        // constants.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(CreativeAdapterFactory.CreativeAdapterFactoryAppID, mAppId);
        params.put(CreativeAdapterFactory.CreativeAdapterFactoryAd, lineItem);
        params.put(CreativeAdapterFactory.CreativeAdapterFactoryDelegate, this);
        params.put(CreativeAdapterFactory.CreativeAdapterFactoryReportService, getReportService());
        params.put(CreativeAdapterFactory.CreativeAdapterFactoryAdConfiguration, getConfiguration());
        params.put(CreativeAdapterFactory.CreativeAdapterFactoryAdImpressionDetails, getLocalTargetingParameters());
        params.put(CreativeAdapterFactory.CreativeAdapterFactoryClientConfigOptions, getClientConfigOptions());
        params.put(CreativeAdapterFactory.CreativeAdapterFactoryAdServiceMap, getAdServiceMap());
        // Calls the factory class's instantiate(CreativeAdapterType, Map) with a null target.
        Object adapter = new ReflectionMethod(ReflectionClass.load(factoryName), "instantiate",
                CreativeAdapterType.class, Map.class)
                .invokeObject(null, CreativeAdapterType.CreativeInterstitialAdapter, params);
        // Anything that is not a CreativeAdapter, including null, counts as no adapter.
        return adapter instanceof CreativeAdapter ? (CreativeAdapter) adapter : null;
    }

    // Timeouts

    @Override
    void startDisplayTimeout() {
        cancelDisplayTimeout();
        // A value of 0 or less disables the display timeout.
        int seconds = getConfiguration().getDefaultInterstitialTimeoutSeconds();
        if (seconds <= 0) {
            return;
        }
        mDisplayTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                mDisplayTimeoutRunnable = null;
                // Fails the load only while the game is still waiting; once the ad is displayed,
                // the timer does nothing.
                if (getDisplayState() == Interstitial.DisplayState.WAITING_FOR_AD) {
                    handleAdLoadFailure(AdEvent$FailedLoadAdCause.Timeout, "Timed out waiting for the ad");
                }
            }
        };
        // For example, 5 seconds posts the check 5000 ms later.
        getHandler().postDelayed(mDisplayTimeoutRunnable, seconds * 1000L);
    }

    @Override
    void cancelDisplayTimeout() {
        if (mDisplayTimeoutRunnable != null) {
            getHandler().removeCallbacks(mDisplayTimeoutRunnable);
            mDisplayTimeoutRunnable = null;
        }
    }

    /**
     * The line item's provider timeout, else the configured one; a creative that has not loaded by
     * then is dropped for the next one.
     */
    @Override
    void startCreativeLoadTimeout() {
        cancelCreativeLoadTimeout();
        if (mAdResult == null || mAdResult.ad == null) {
            return;
        }
        // A negative line-item value means the configured timeout is used. A line-item value of 0
        // disables the timeout without falling back.
        int seconds = mAdResult.ad.getProviderTimeout();
        if (seconds < 0) {
            seconds = getConfiguration().getProviderTimeout();
        }
        if (seconds <= 0) {
            return;
        }
        // Captured so the timer acts only if the same adapter is still loading when it fires.
        final CreativeAdapter adapter = mCreativeAdapter;
        final LineItem lineItem = mAdResult.ad;
        mCreativeLoadTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                mCreativeLoadTimeoutRunnable = null;
                if (adapter == mCreativeAdapter && getLoadState() == Interstitial.LoadState.LOADING_AD) {
                    getReportService().reportFailedLoadLineItem(lineItem,
                            System.currentTimeMillis() - mLoadStartTime,
                            AdEvent$FailedLoadLineItemCause.LoadContentTimeout, "onCreativeLoadTimeout");
                    // The timed-out adapter is released and cleared before moving on, so
                    // loadNextCreative finds no old adapter to destroy.
                    onBeforeDestroy(adapter);
                    adapter.destroyAd();
                    mCreativeAdapter = null;
                    loadNextCreative();
                }
            }
        };
        getHandler().postDelayed(mCreativeLoadTimeoutRunnable, seconds * 1000L);
    }

    @Override
    void cancelCreativeLoadTimeout() {
        if (mCreativeLoadTimeoutRunnable != null) {
            getHandler().removeCallbacks(mCreativeLoadTimeoutRunnable);
            mCreativeLoadTimeoutRunnable = null;
        }
    }

    // Close delay

    @Override
    void startCloseDelay() {
        // Seconds to milliseconds, e.g. 5 becomes 5000.
        startCloseDelay(getConfiguration().getDefaultInterstitialCloseDelaySeconds() * 1000L);
    }

    private void startCloseDelay(long delayMs) {
        // Restarting replaces a running delay instead of adding a second one.
        if (mCloseDelayRunnable != null) {
            getHandler().removeCallbacks(mCloseDelayRunnable);
        }
        // The end time is kept so a pause can compute what is left.
        mCloseDelayEndTime = System.currentTimeMillis() + delayMs;
        mCloseDelayRunnable = new Runnable() {
            @Override
            public void run() {
                mCloseDelayRunnable = null;
                setCloseAllowed();
            }
        };
        getHandler().postDelayed(mCloseDelayRunnable, delayMs);
    }

    @Override
    void cancelCloseDelay() {
        if (mCloseDelayRunnable != null) {
            getHandler().removeCallbacks(mCloseDelayRunnable);
            mCloseDelayRunnable = null;
        }
        // Clears both the permission to close and any paused remainder, so a resume after a cancel
        // does nothing.
        mCloseAllowed = false;
        mCloseDelayRemaining = 0;
    }

    /**
     * Closing is allowed once the close delay has passed; without a configured delay, at once.
     */
    @Override
    public boolean isCloseAllowed() {
        // With a configured delay of 0 or less, closing is allowed even before startCloseDelay
        // runs.
        return mCloseAllowed || getConfiguration().getDefaultInterstitialCloseDelaySeconds() <= 0;
    }

    @Override
    public void setCloseAllowed() {
        // Ends a running delay early when called directly; the delay's own runnable also calls it.
        if (mCloseDelayRunnable != null) {
            getHandler().removeCallbacks(mCloseDelayRunnable);
            mCloseDelayRunnable = null;
        }
        mCloseAllowed = true;
        // The adapter is notified of the change.
        if (mCreativeAdapter != null) {
            mCreativeAdapter.onCloseAllowedChanged();
        }
    }

    @Override
    public void restartCloseDelay() {
        // Blocks closing again, and the full configured delay starts over.
        mCloseAllowed = false;
        if (mCreativeAdapter != null) {
            mCreativeAdapter.onCloseAllowedChanged();
        }
        startCloseDelay();
    }

    @Override
    public void pauseCloseDelayTimer() {
        if (mCloseDelayRunnable != null) {
            getHandler().removeCallbacks(mCloseDelayRunnable);
            mCloseDelayRunnable = null;
            // Example: a 5 s delay paused 2 s in leaves about 3000 ms to resume with.
            mCloseDelayRemaining = Math.max(0L, mCloseDelayEndTime - System.currentTimeMillis());
        }
    }

    @Override
    public void resumeCloseDelayTimer() {
        // Resumes only a delay that was paused with time left and has not been allowed since.
        if (mCloseDelayRemaining > 0 && !mCloseAllowed) {
            long remaining = mCloseDelayRemaining;
            mCloseDelayRemaining = 0;
            startCloseDelay(remaining);
        }
    }

    // CreativeAdapterDelegate

    @Override
    public float getVolumeForAd() {
        // Full volume when no delegate is set.
        return mDelegate != null ? mDelegate.getVolumeForAd(getAdSlotName()) : 1.0f;
    }

    @Override
    public void onClickedAd(CreativeAdapter creativeAdapter) {
        // The base class handles the click first, and the game is told afterwards.
        super.onClickedAd(creativeAdapter);
        if (mDelegate != null) {
            mDelegate.onClickedAd(getAdSlotName());
        }
    }

    @Override
    public void onAdCollapsed() {
    }

    @Override
    public void onAdResized() {
    }

    // Delegate notifications

    @Override
    void notifyDelegateLoadedAd() {
        // Like every notification below, this is dropped silently when no delegate is set.
        if (mDelegate != null) {
            mDelegate.onLoadedAd(getAdSlotName());
        }
    }

    @Override
    void notifyDelegateFailedToLoadAd() {
        if (mDelegate != null) {
            mDelegate.onFailedToLoadAd(getAdSlotName());
        }
    }

    @Override
    void notifyDelegateDisplayedAd() {
        // A shown ad ends the retry run, so the next failure opens a fresh retry window.
        mLoadRetries = 0;
        if (mDelegate != null) {
            mDelegate.onDisplayedAd(getAdSlotName());
        }
    }

    @Override
    void notifyDelegateFailedToDisplayAd(boolean failureContinueLoading) {
        if (mDelegate != null) {
            mDelegate.onFailedToDisplayAd(getAdSlotName(), failureContinueLoading);
        }
    }

    @Override
    void notifyDelegateFailedMemoryThreshold(String action) {
        if (mDelegate != null) {
            mDelegate.onFailedMemoryThreshold(getAdSlotName(), action);
        }
    }

    @Override
    void notifyDelegateDismissedAd() {
        if (mDelegate != null) {
            // Passes the base class's mAdCompleted flag along with the slot name.
            mDelegate.onDismissedAd(getAdSlotName(), mAdCompleted);
        }
    }

    @Override
    void notifyDelegateSkippedAd() {
        if (mDelegate != null) {
            mDelegate.onSkippedAd(getAdSlotName());
        }
    }
}
