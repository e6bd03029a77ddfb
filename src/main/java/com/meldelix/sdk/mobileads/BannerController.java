/*
 * Runs one rotating banner ad slot. A visible container or a rotation timer asks the remote
 * service for ad selections. The chosen result's line items are tried in order until a creative
 * adapter loads, and then that adapter is swapped onto the container. The next rotation is then
 * scheduled on the handler. The queued result and adapter hold what is loading, and the current
 * result and adapter hold what is shown; presentAd moves queued to current. Load state and display
 * state together decide whether rotate loads, presents or only records an attempt, and destroy
 * sets a flag that stops rotation and ignores later load callbacks.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.text.TextUtils;

import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.mraid.MRAIDWebView;
import com.meldelix.sdk.mobileads.reflection.ReflectionClass;
import com.meldelix.sdk.mobileads.reflection.ReflectionMethod;
import com.meldelix.sdk.mobileads.util.AdLog;
import com.meldelix.sdk.mobileads.util.MemoryUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import com.meldelix.sdk.mobileads.model.AdEvent$DiscardCause;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedAdCause;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedLoadAdCause;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedLoadLineItemCause;
import com.meldelix.sdk.mobileads.model.AdEvent$MemoryState;
import com.meldelix.sdk.mobileads.model.AdEvent$RestartState;
import com.meldelix.sdk.mobileads.model.AdEvent$UnfulfilledBitmask;

/**
 * Serves four roles at once: the public banner API, the container's visibility delegate, the
 * delegate of every creative adapter it creates, and the listener for ad selection results.
 */
class BannerController extends BaseAdSlotController implements BannerAd, BannerAdContainerDelegate,
        CreativeAdapterDelegate, SelectAdsListener {
    private static final String LOG_TAG = BannerController.class.getSimpleName();

    /**
     * The container comes from the parameters and is final, so a controller always shows every ad
     * into the same container.
     */
    public BannerController(Activity activity, BannerControllerParameters parameters) {
        super(activity, parameters);
        this.mAdContainer = parameters.mAdContainer;
        AdLog.memory(LOG_TAG, "constructor called " + getAdSlotName() + " ", getActivityContext());
    }

    private final AdContainer mAdContainer;
    /**
     * The queued pair holds the result and adapter being loaded for the next rotation. presentAd
     * moves them into mAdResult and mCreativeAdapter, which describe what is on screen.
     */
    protected AdSlotResult mQueuedAdResult;
    protected AdSlotResult mAdResult;
    protected CreativeAdapter mCreativeAdapter;
    protected CreativeAdapter mQueuedCreativeAdapter;
    /**
     * The load state moves from IDLE to LOADING_AD in loadAd. It then becomes AD_READY in
     * handleAdLoad or FAILED_TO_LOAD_AD in handleAdLoadFailure, and returns to IDLE after
     * presentAd, on hide without hidden loading, or on destroy.
     */
    protected Banner.LoadState mLoadState = Banner.LoadState.IDLE;
    /**
     * READY_TO_ROTATE marks an attempt in progress while visible. A success moves it to
     * DISPLAYED_AD, a failure moves it to ROTATION_FAILED, and a hidden container always resets it
     * to HIDDEN.
     */
    protected Banner.DisplayState mDisplayState = Banner.DisplayState.HIDDEN;
    private BannerAdDelegate mAdDelegate;
    /**
     * A non-null value means a rotate call is posted on the handler. stopRotation clears it and
     * reports whether one was pending.
     */
    private Runnable mRotationDelayRunnable = null;
    private FacebookDelegate mFBDelegate = null;
    private AdEvent$FailedLoadAdCause mFailedLoadAdCause;
    /**
     * True when the load began while no visible attempt was waiting, for example when precache
     * runs while hidden.
     */
    private boolean mIsPrecache = false;
    /**
     * Counts rotation attempts. Reports pass this count minus one, so the first attempt is
     * reported as 0.
     */
    private int mAttemptCount = 0;
    private long mLastHiddenTime = 0;
    private long mLastVisibleTime = 0;
    private int mVisibleCount = 0;
    private long mRequestStartTime = 0;
    /**
     * Time from load start to AD_READY. When adaptive rotation is on, startRotation subtracts it
     * from the next delay.
     */
    private long mRequestDuration = 0;
    private boolean mIsRotating = false;
    private long mRotationStartTime = 0;
    private int mRotationInterval = 0;
    /**
     * Feeds the rotation cap check in rotate and is reset to 1 when rotation starts. The next
     * field counts renders since the container last became visible and is cleared on hide.
     */
    private int mRenderCount = 0;
    private int mRenderCountSinceRotationEnabled = 0;
    private long mAttemptStartTime;
    private long mCreativeLoadStartTime;
    private long mCreativeNewAndReusableLoadStartTime;
    protected String mRequestId = null;
    /**
     * Checked at the start of rotate, startRotation, onLoadedAd and onAdContainerVisible, so
     * handler posts or adapter callbacks arriving after destroy do nothing there.
     */
    private volatile boolean mDestroyed = false;
    /**
     * Non-null while a creative load timeout is posted. cancelCreativeLoadTimeout removes it.
     */
    private Runnable mCreativeLoadTimeoutRunnable = null;

    /*
     * CreativeAdapter Factory
     */
    CreativeAdapter createCreativeAdapter(LineItem lineItem) {
        // Maps the line item's creative type to an adapter, or returns null if it cannot. Rich
        // items get the internal MRAID adapter, which also receives the Facebook delegate, only
        // when the item has internal feature access.
        CreativeAdapter creativeAdapter = null;
        switch (lineItem.getAdCreativeType()) {
            case Image:
                creativeAdapter = new ImageCreativeAdapter(lineItem, ImageCreativeAdapter.PlacementType.Banner, this,
                        getReportService());
                break;
            case Rich:
                if (lineItem.hasInternalFeaturesAccess()) {
                    creativeAdapter = new MRAIDInternalCreativeAdapter(lineItem, MRAIDWebView.PlacementType.Inline,
                            this, mFBDelegate, getReportService());
                } else {
                    creativeAdapter = new MRAIDCreativeAdapter(lineItem, MRAIDWebView.PlacementType.Inline, this,
                            getReportService());
                }
                break;
            case ThirdParty:
                String providerId = lineItem.getProviderId();
                if (providerId != null) {
                    // Only the three known provider ids select a factory class by name; any other
                    // id leaves factoryClass null.
                    Class<?> factoryClass = null;
                    if (providerId.equals("mopub")) {
                        factoryClass = ReflectionClass.load(
                                "com.meldelix.sdk.mobileads.mopubintegration.MoPubCreativeAdapterFactory");
                    } else if (providerId.equals("fuse")) {
                        factoryClass = ReflectionClass.load("com.meldelix.fuseintegration.FuseCreativeAdapterFactory");
                    } else if (providerId.equals("dfp")) {
                        factoryClass = ReflectionClass.load(
                                "com.meldelix.sdk.mobileads.dfpintegration.DFPCreativeAdapterFactory");
                    }
                    // The factory gets all its inputs through this string-keyed map, including
                    // this controller as the adapter's delegate.
                    Map<String, Object> params = new HashMap<>();
                    params.put("CreativeAdapterFactoryAppID", mAppId);
                    params.put("CreativeAdapterFactoryAd", lineItem);
                    params.put("CreativeAdapterFactoryDelegate", this);
                    params.put("CreativeAdapterFactoryReportService", getReportService());
                    params.put("CreativeAdapterFactoryAdConfiguration", getConfiguration());
                    params.put("CreativeAdapterFactoryAdImpressionDetails",
                            this.getLocalTargetingParameters());
                    params.put("CreativeAdapterFactoryClientConfigOptions", this.getClientConfigOptions());

                    ReflectionMethod instantiate = new ReflectionMethod(factoryClass, "instantiate",
                            CreativeAdapterType.class, Map.class);
                    // instantiate is invoked with a null receiver, so the factory method is called
                    // statically with the banner adapter type and the map.
                    Object creativeAdapterObject = instantiate.invokeObject(null,
                            CreativeAdapterType.CreativeBannerAdapter, params);
                    // Only a real CreativeAdapter leaves the switch here. Any other object, null
                    // included, goes on to the default branch, which logs and returns null.
                    if (creativeAdapterObject instanceof CreativeAdapter) {
                        creativeAdapter = (CreativeAdapter) creativeAdapterObject;
                        break;
                    } else {
                        AdLog.e(LOG_TAG,
                                "CreativeAdapterObject loaded through reflection is not an instance of CreativeAdapter. (Likely null)");
                    }
                }
                // falls through: no adapter could be created for this provider
            default:
                AdLog.e(LOG_TAG, "CreativeAdapter not implemented for [" +
                        lineItem.getAdCreativeType() + ", " + lineItem.getProviderId() + "]");
                creativeAdapter = null;
                break;
        }
        return creativeAdapter;
    }

    @Override
    public void precache() {
        // While hidden, rotate only loads; the ad is shown once the container becomes visible.
        rotate();
    }

    /**
     * Returns true when the memory check fails, which is the opposite of what the name suggests.
     * Memory stats are always reported before showing, but a failure is only acted on when the
     * memory feature is enabled. On failure, handleAdFailure is called with MemoryThreshold, which
     * also sends onFailedAd to the delegate, and then onFailedMemoryThreshold is sent as well.
     */
    private boolean memoryThreshold() {
        AdLog.memory(LOG_TAG, "showing " + getAdSlotName(), getActivityContext());
        HashMap<String, Object> memoryInfo = MemoryUtils.getWithinMemoryThresholdInfo(getActivityContext(),
                "SHOW " + getAdSlotName());
        getReportService().reportMemoryStats(getAdSlotName(), null,
                AdEvent$MemoryState.BeforeShow,
                (Long) memoryInfo.get("USED_PSS"),
                (Long) memoryInfo.get("AVAILABLE_PSS"),
                MeldelixAdsManager.getMemoryThreshold(),
                (Long) memoryInfo.get("THRESHOLD_PSS"),
                (Long) memoryInfo.get("TOTAL_DEVICE_MEM"),
                (String) memoryInfo.get("MESSAGE"));
        boolean memCheckFailed = false;
        if (MeldelixAdsManager.memoryFeatureEnabled) {
            if (!((Boolean) memoryInfo.get("IS_WITHIN_MEMORY_THRESHOLD"))) {
                handleAdFailure(AdEvent$FailedAdCause.MemoryThreshold,
                        (String) memoryInfo.get("MESSAGE"), false);
                if (mAdDelegate != null) {
                    mAdDelegate.onFailedMemoryThreshold("SHOW", getAdSlotName());
                }
                memCheckFailed = true;
            }
        }
        return memCheckFailed;
    }

    /**
     * Acts only when the global cancel behaviour flag is set. It cancels the queued adapter and
     * the shown adapter, and skips the second call when both fields hold the same object so it is
     * not cancelled twice.
     */
    public void cancelLoadAd() {
        if (MeldelixAdsManager.mopubBannerCancelBehavior) {
            if (mQueuedCreativeAdapter != null) {
                mQueuedCreativeAdapter.cancelLoadAd();
            }
            if (mCreativeAdapter != null && mQueuedCreativeAdapter != mCreativeAdapter) {
                mCreativeAdapter.cancelLoadAd();
            }
        }
    }

    /**
     * Mirrors cancelLoadAd: each distinct adapter gets exactly one reset, and only when the same
     * flag is set.
     */
    public void resetCancelFlag() {
        if (MeldelixAdsManager.mopubBannerCancelBehavior) {
            if (mQueuedCreativeAdapter != null) {
                mQueuedCreativeAdapter.resetCancelFlag();
            }
            if (mCreativeAdapter != null && mQueuedCreativeAdapter != mCreativeAdapter) {
                mCreativeAdapter.resetCancelFlag();
            }
        }
    }

    /**
     * Each load gets a fresh request id, and onSelectAdsComplete ignores any response carrying an
     * older id.
     */
    private void loadAd() {
        AdLog.memory(LOG_TAG, "loading " + getAdSlotName() + " ", getActivityContext());
        mLoadState = Banner.LoadState.LOADING_AD;
        mRequestId = UUID.randomUUID().toString();
        mRequestStartTime = mLoadStartTime = System.currentTimeMillis();
        // A load started for a visible, waiting attempt is not a precache. A load started while
        // hidden or already displayed is.
        mIsPrecache = mDisplayState != Banner.DisplayState.READY_TO_ROTATE;
        getReportService().reportLoadAd(getAdSlotName(), this.getAdSlotType(), mRequestId, mIsPrecache);
        // Exactly one slot name is requested, which is why onSelectAdsComplete uses only the first
        // result.
        getRemoteService().selectAds(Collections.singletonList(getAdSlotName()), mRequestId,
                this.getLocalTargetingParameters(),
                getConfiguration().getMaxBannerLineItems(), this);
    }

    /**
     * The timeout is posted before loadAd runs. If the adapter reports success or failure
     * synchronously, the cancel in that callback then finds and removes it.
     */
    private void loadAdCreative() {
        startCreativeLoadTimeout();
        mCreativeLoadStartTime = System.currentTimeMillis();
        // Both start times begin equal. Only the reuse path in presentAd moves the second one
        // later, and it is used for the hidden-impression duration.
        mCreativeNewAndReusableLoadStartTime = mCreativeLoadStartTime;
        mQueuedCreativeAdapter.loadAd(getActivityContext());
    }

    /**
     * Reached from handleAdLoad and from rotate when an ad is already AD_READY. If no visible
     * attempt is waiting, it returns and the load state stays AD_READY, so the next rotate
     * presents it.
     */
    private void presentAd() {
        // Make sure we are still in a state to rotate
        if (mDisplayState != Banner.DisplayState.READY_TO_ROTATE) {
            return;
        }
        // True when a newly loaded adapter is queued. Otherwise the shown adapter is kept and
        // handed the new line item through onReusedAd.
        boolean reusableCreative = mQueuedCreativeAdapter != null;
        if (MeldelixAdsManager.memoryFeatureEnabled) {
            if (memoryThreshold()) {
                return;
            }
        }
        // When the shown adapter cannot be replaced yet, the attempt fails. handleAdFailure then
        // schedules another rotation while the queued ad stays ready.
        if (mCreativeAdapter != null && !mCreativeAdapter.isSafeToRotate()) {
            handleAdFailure(AdEvent$FailedAdCause.DisplayFailed, "creativeAdapter is not isSafeToRotate", false);
            return;
        }
        mDisplayState = Banner.DisplayState.DISPLAYED_AD;
        mLoadState = Banner.LoadState.IDLE;
        // From here on, mAdResult describes the ad being shown, and the queued slot is empty until
        // the next load.
        mAdResult = mQueuedAdResult;
        mQueuedAdResult = null;
        getReportService().reportDisplayedAd(mAdResult.ad, System.currentTimeMillis() - mAttemptStartTime,
                System.currentTimeMillis() - mLoadCompleteTime, mAttemptCount - 1);
        // Both counters rise per displayed ad. rotate compares mRenderCount with the line item's
        // rotation cap.
        mRenderCount++;
        mRenderCountSinceRotationEnabled++;
        // The new adapter is shown into the container first, and only then is the old adapter
        // destroyed and the queued adapter promoted to current.
        if (reusableCreative) {
            onBeforeShow(mQueuedCreativeAdapter, mAdContainer);
            mQueuedCreativeAdapter.showAd(mAdContainer);
            if (mCreativeAdapter != null) {
                onBeforeDestroy(mCreativeAdapter);
                mCreativeAdapter.destroyAd();
            }
            mCreativeAdapter = mQueuedCreativeAdapter;
            mQueuedCreativeAdapter = null;
        } else {
            onBeforeReuse(mCreativeAdapter);
            // Restarting this timestamp makes a later hidden-impression report measure from the
            // reuse rather than from the original load.
            mCreativeNewAndReusableLoadStartTime = System.currentTimeMillis();
            mCreativeAdapter.onReusedAd(mAdResult.ad);
        }
        // A third-party item reused in place reports nothing here. Its impression and delegate
        // callback come later from onLoadedAd, once the shown adapter finishes loading the new
        // content.
        if (reusableCreative || mAdResult.ad.getAdCreativeType() != LineItem.AdCreativeType.ThirdParty) {
            // Each getter is guarded on its own, so an adapter that throws still yields an
            // impression with the placeholder text for that field.
            String loadedNetworkType = "networkType_missing";
            try {
                loadedNetworkType = mCreativeAdapter.getNetworkType();
            } catch (Exception e) {
            }
            String networkCreativeId = "networkCreativeId_missing";
            try {
                networkCreativeId = mCreativeAdapter.getNetworkCreativeId();
            } catch (Exception e) {
            }
            String adGroupId = "adGroupId_missing";
            try {
                adGroupId = mCreativeAdapter.getAdGroupId();
            } catch (Exception e) {
            }
            getReportService().reportImpression(mAdResult.ad, loadedNetworkType, networkCreativeId);
            getReportService().reportImpressionDetails(mAdResult.ad.getImpressionId(), loadedNetworkType, networkCreativeId,
                    adGroupId);
            if (mAdDelegate != null) {
                mAdDelegate.onDisplayedAd(getAdSlotName());
            }
        }
        AdLog.memory(LOG_TAG, "displaying " + getAdSlotName() + " ", getActivityContext());
        // Scheduling happens after the impression reports, so the next interval is computed from
        // the newly shown adapter and line item.
        startRotation();


        // A second memory snapshot after display pairs with the BeforeShow report taken in
        // memoryThreshold.
        if (MeldelixAdsManager.memoryFeatureEnabled) {
            HashMap<String, Object> memoryInfo = MemoryUtils.getWithinMemoryThresholdInfo(getActivityContext(),
                    "After precaching " + getAdSlotName());
            getReportService().reportMemoryStats(getAdSlotName(), null,
                    AdEvent$MemoryState.AfterShow,
                    (Long) memoryInfo.get("USED_PSS"),
                    (Long) memoryInfo.get("AVAILABLE_PSS"),
                    MeldelixAdsManager.getMemoryThreshold(),
                    (Long) memoryInfo.get("THRESHOLD_PSS"),
                    (Long) memoryInfo.get("TOTAL_DEVICE_MEM"),
                    (String) memoryInfo.get("MESSAGE"));

        }
    }

    /**
     * Returns seconds, and 0 when nothing is shown. The MoPub adapter's refresh rate wins only if
     * the line item allows third-party rates and the adapter's class is that class or one of its
     * supertypes. Otherwise the line item's interval is used, then the configured default.
     * Example: 45500 ms from the adapter becomes 45 s by integer division, while 800 ms becomes 0
     * and falls back.
     */
    private int getBannerRotationInterval() {
        int rotationIntervalInSeconds = 0;
        if (mAdResult != null && mAdResult.ad != null) {
            Class<?> moPubBannerCreativeAdapterClass = ReflectionClass
                    .load("com.meldelix.sdk.mobileads.mopubintegration.MoPubBannerCreativeAdapter");
            if (mAdResult.ad.getUseThirdPartyRefreshRate()
                    && mCreativeAdapter != null
                    && moPubBannerCreativeAdapterClass != null
                    && mCreativeAdapter.getClass().isAssignableFrom(moPubBannerCreativeAdapterClass)) {
                // MoPub rotation interval
                rotationIntervalInSeconds = (int) (((Integer) new ReflectionMethod(moPubBannerCreativeAdapterClass,
                        "getRotationInterval").invokeObject(mCreativeAdapter)) / 1000L);
            }
            if (rotationIntervalInSeconds <= 0) {
                // this rotation interval if available
                rotationIntervalInSeconds = mAdResult.ad.getRotationInterval();
                if (rotationIntervalInSeconds <= 0) {
                    // default rotation interval
                    rotationIntervalInSeconds = getConfiguration().getDefaultBannerRotationInterval();
                }
            }
        }
        return rotationIntervalInSeconds;
    }

    /**
     * Has three outcomes. With a positive interval it posts rotate. After a failed load with
     * nothing shown, it retries after the default interval. Otherwise it reports that rotation
     * stopped because the interval was zero.
     */
    private void startRotation() {
        if (mDestroyed) {
            return;
        }
        // Only the first start after rotation is enabled resets the render count, so later
        // reschedules keep counting toward the cap.
        if (!mIsRotating) {
            mIsRotating = true;
            mRenderCount = 1;
        }
        mRotationInterval = getBannerRotationInterval();

        if (mAdResult != null && mAdResult.ad != null && mRotationInterval > 0) {
            // Any pending rotation is removed first, so at most one rotate is ever posted from
            // here.
            stopRotation();
            mRotationStartTime = System.currentTimeMillis();
            mRotationDelayRunnable = new Runnable() {
                public void run() {
                    rotate();
                }
            };

            // With a 30 s interval and a 4000 ms request under adaptive rotation, rotate is posted
            // after 26000 ms. A request of 30000 ms or more makes the delay zero or less, and
            // rotate then runs synchronously inside this call.
            long skipTime = mRotationInterval * 1000L;
            if (getClientConfigOptions().isAdaptiveRotateEnabled()) {
                skipTime -= mRequestDuration;
            }
            if (skipTime <= 0) {
                mRotationDelayRunnable.run();
            } else {
                getHandler().postDelayed(mRotationDelayRunnable, skipTime);
            }
        } else if (mLoadState == Banner.LoadState.FAILED_TO_LOAD_AD) {
            stopRotation();
            mRotationDelayRunnable = new Runnable() {
                public void run() {
                    rotate();
                }
            };

            getHandler().postDelayed(mRotationDelayRunnable,
                    getConfiguration().getDefaultBannerRotationInterval() * 1000L);
        } else {
            long duration = 0;
            if (mLastVisibleTime != 0) {
                duration = System.currentTimeMillis() - mLastVisibleTime;
            }
            getReportService()
                    .reportStoppedRotation(getAdSlotName(), mRequestId, mAdResult,
                            RotationStoppedCause.RotationIntervalZero.getJsonValue(),
                            mRenderCountSinceRotationEnabled,
                            duration);
        }
    }

    /**
     * Entry point for the rotation timer, container visibility and precache. The rotation cap only
     * applies when it is non-zero. With a cap of 3, the rotate after the third render stops
     * rotation instead of loading.
     */
    final void rotate() {
        if (mDestroyed) {
            return;
        }
        if (mAdResult != null && mAdResult.ad.getRotationCap() != 0
                && mRenderCount >= mAdResult.ad.getRotationCap()) {
            if (AdLog.isEnabled()) {
                AdLog.d(LOG_TAG, "Not rotating anymore, reached rotation cap of " + mRenderCount);
            }
            long duration = 0;
            if (mLastVisibleTime != 0) {
                duration = System.currentTimeMillis() - mLastVisibleTime;
            }
            getReportService().reportStoppedRotation(getAdSlotName(), mRequestId, mAdResult,
                    RotationStoppedCause.RotationCap.getJsonValue(),
                    mRenderCountSinceRotationEnabled,
                    duration);
            stopRotation();
            return;
        }
        // While visible, every call marks an attempt as waiting. A new attempt is counted and
        // reported only when no load is in flight, so a rotate during LOADING_AD does not count
        // twice.
        if (mDisplayState != Banner.DisplayState.HIDDEN) {
            mDisplayState = Banner.DisplayState.READY_TO_ROTATE;
            long secondsSinceLoadStart = 0;
            // Despite the name, this holds milliseconds since the last load began, and it stays 0
            // when the state is IDLE.
            if (mLoadState != Banner.LoadState.IDLE) {
                secondsSinceLoadStart = System.currentTimeMillis() - mLoadStartTime;
            }
            if (mLoadState != Banner.LoadState.LOADING_AD) {
                mAttemptCount++;
                mAttemptStartTime = System.currentTimeMillis();
                getReportService().reportAttemptAd(getAdSlotName(), this.getAdSlotType(),
                        mLoadState.getJsonValue(),
                        secondsSinceLoadStart, mAttemptCount - 1, null);
            }
        }
        // AD_READY presents at once, LOADING_AD waits for its completion to present, and IDLE or
        // FAILED_TO_LOAD_AD start a new selection request. While hidden this only loads, and
        // presentAd later declines to show.
        if (mLoadState != Banner.LoadState.LOADING_AD) {
            if (mLoadState == Banner.LoadState.AD_READY) {
                presentAd();
            } else {
                loadAd();
            }
        }
    }

    /**
     * Returns whether a posted rotation was actually removed. onAdContainerHidden uses this to
     * decide whether to report a stopped rotation.
     */
    private boolean stopRotation() {
        boolean hadRotation = false;
        if (mRotationDelayRunnable != null) {
            getHandler().removeCallbacks(mRotationDelayRunnable);
            mRotationDelayRunnable = null;
            hadRotation = true;
        }
        return hadRotation;
    }

    /**
     * Acts only during LOADING_AD, so repeated or late success callbacks after a failure, hide or
     * present are ignored. The measured request duration later shortens the rotation delay when
     * adaptive rotation is on.
     */
    void handleAdLoad(boolean doSerialW2E) {
        if (mLoadState == Banner.LoadState.LOADING_AD) {
            mLoadState = Banner.LoadState.AD_READY;
            long currentTime = System.currentTimeMillis();
            mRequestDuration = currentTime - mLoadStartTime;
            getReportService().reportLoadedAd(mQueuedAdResult.ad, mIsPrecache, doSerialW2E,
                    mRequestDuration,
                    currentTime - mCreativeLoadStartTime,
                    mCreativesAttempted,
                    mDisplayState.getEventState(), AdEvent$RestartState.Never);
            if (mAdDelegate != null) {
                mAdDelegate.onLoadedAd(getAdSlotName());
            }
            presentAd();
        }
    }

    /**
     * A memory-threshold cause is reported and failed as a rotation first, which moves a waiting
     * attempt to ROTATION_FAILED so the final block skips it. Other causes mark the load failed
     * and, if an attempt is waiting, fail it with a mapped cause: Unfulfilled and AdAbandoned keep
     * their meaning and all others become LoadFailed.
     */
    void handleAdLoadFailure(AdEvent$FailedLoadAdCause cause, String errorMessage) {
        if (cause == AdEvent$FailedLoadAdCause.MemoryThreshold) {
            getReportService().reportFailedLoadAd(getAdSlotName(), mQueuedAdResult, this.getAdSlotType(), mIsPrecache,
                    System.currentTimeMillis() - mLoadStartTime, cause, errorMessage, mCreativesAttempted,
                    mDisplayState.getEventState(), AdEvent$RestartState.Never);
            handleAdFailure(AdEvent$FailedAdCause.MemoryThreshold, errorMessage, false);
        }
        if (mLoadState == Banner.LoadState.LOADING_AD) {
            mLoadState = Banner.LoadState.FAILED_TO_LOAD_AD;
            getReportService().reportFailedLoadAd(getAdSlotName(), mQueuedAdResult, this.getAdSlotType(), mIsPrecache,
                    System.currentTimeMillis() - mLoadStartTime, cause, errorMessage, mCreativesAttempted,
                    mDisplayState.getEventState(), AdEvent$RestartState.Never);
        }
        if (mDisplayState == Banner.DisplayState.READY_TO_ROTATE) {
            AdEvent$FailedAdCause rotationCause = AdEvent$FailedAdCause.LoadFailed;
            if (cause == AdEvent$FailedLoadAdCause.Unfulfilled) {
                rotationCause = AdEvent$FailedAdCause.Unfulfilled;
            } else if (cause == AdEvent$FailedLoadAdCause.AdAbandoned) {
                rotationCause = AdEvent$FailedAdCause.AdAbandoned;
            }
            handleAdFailure(rotationCause, errorMessage, false);
        }
    }

    /**
     * Apart from the memory-threshold delegate call, this only acts on a waiting attempt. It moves
     * that attempt to ROTATION_FAILED, so a second failure for the same attempt reports nothing.
     * Another rotation is scheduled unless the attempt was abandoned by hiding.
     */
    void handleAdFailure(AdEvent$FailedAdCause cause, String errorMessage, boolean isAbandonAd) {
        if (cause == AdEvent$FailedAdCause.MemoryThreshold) {
            if (mAdDelegate != null) {
                mAdDelegate.onFailedAd(getAdSlotName());
            }
        }
        if (mDisplayState == Banner.DisplayState.READY_TO_ROTATE) {
            mDisplayState = Banner.DisplayState.ROTATION_FAILED;
            getReportService().reportFailedAd(getAdSlotName(), mQueuedAdResult, this.getAdSlotType(),
                    System.currentTimeMillis() - mAttemptStartTime, mAttemptCount - 1, cause, errorMessage, 0);
            if (!isAbandonAd) {
                startRotation();
            }
            String impressionId = getImpressionId(mQueuedAdResult, mRequestId);
            // Only unfulfilled failures notify the delegate here. Other causes are recorded as
            // unavailable without any callback.
            if (cause == AdEvent$FailedAdCause.Unfulfilled) {
                getReportService().reportUnfulfilled(getAdSlotName(), impressionId, getUnfulfilledMask(mQueuedAdResult));
                if (mAdDelegate != null) {
                    mAdDelegate.onFailedAd(getAdSlotName());
                }
            } else {
                getReportService().reportUnavailable(getAdSlotName(), impressionId, mQueuedAdResult, cause);
            }
        }
    }

    @Override
    public void destroy() {
        // A loaded ad that was never shown is reported as discarded before the result is cleared
        // below.
        if (mLoadState == Banner.LoadState.AD_READY && mQueuedAdResult != null) {
            getReportService().reportDiscardedAd(mQueuedAdResult.ad, System.currentTimeMillis() - mLoadCompleteTime, AdEvent$DiscardCause.Destroyed);
        }
        mDestroyed = true;
        mLoadState = Banner.LoadState.IDLE;
        mDisplayState = Banner.DisplayState.HIDDEN;
        // The posted timeout and rotation are removed and both adapters are destroyed, so no
        // handler callback from this controller should run afterwards.
        cancelCreativeLoadTimeout();
        stopRotation();
        if (mQueuedCreativeAdapter != null) {
            onBeforeDestroy(mQueuedCreativeAdapter);
            mQueuedCreativeAdapter.destroyAd();
            mQueuedCreativeAdapter = null;
        }
        if (mCreativeAdapter != null) {
            onBeforeDestroy(mCreativeAdapter);
            mCreativeAdapter.destroyAd();
            mCreativeAdapter = null;
        }
        mAdResult = null;
        mFBDelegate = null;
        mQueuedAdResult = null;
        mRequestId = null;
        mLoadCompleteTime = 0;
    }

    /*
     * BannerAd
     */
    @Override
    public void onViewHidden() {
        // Only has an effect when the global cancel behaviour flag is on.
        cancelLoadAd();
    }

    @Override
    public void onViewShown() {
        resetCancelFlag();
    }

    @Override
    public void setDelegate(BannerAdDelegate delegate) {
        // Each delegate use in this class checks for null, so passing null just silences
        // callbacks.
        mAdDelegate = delegate;
    }

    /*
     * Facebook specific
     */
    @Override
    public void setFacebookDelegate(FacebookDelegate facebookDelegate) {
        // Only Rich line items with internal access created after this call receive it, and
        // destroy clears it.
        mFBDelegate = facebookDelegate;
    }

    @Override
    public void disableWebViewInteraction() {
        // Not Applicable for Banner Ads at this time.
    }

    @Override
    public void doExplicitClick() {
        // Forwards to the shown adapter only; a queued adapter that is still loading is not
        // clicked.
        if (mCreativeAdapter != null) {
            mCreativeAdapter.doExplicitClick();
        }
    }

    @Override
    public boolean isCloseAllowed() {
        // Not Applicable for Banner Ads at this time.
        return true;
    }

    @Override
    public void setCloseAllowed() {
        // Not Applicable for Banner Ads
    }

    @Override
    public void restartCloseDelay() {
        // Not Applicable for Banner Ads
    }

    @Override
    public void pauseCloseDelayTimer() {

    }

    @Override
    public void resumeCloseDelayTimer() {
        // Not Applicable for Banner Ads at this time.
    }

    /*
     * Creative Adapter Support
     */

    @Override
    public void onLoadedAd(CreativeAdapter adapter) {
        // Handles two cases. A third-party adapter already on screen has finished loading reused
        // content and now gets its deferred impression. A queued adapter has finished loading and
        // completes the pending load. Other adapters are ignored.
        if (!mDestroyed) {
            boolean isQueuedAdapter = mQueuedCreativeAdapter == adapter;

            // Records a trace when a load arrives with no queued result.
            if (mQueuedAdResult == null && adapter != null) {
                MeldelixAdsManager.makeTrackCall("ZADE_tracing",
                        "bannerControllerFailure",
                        "mQueuedAdResult=null",
                        adapter.getNetworkType(),
                        adapter.getNetworkCreativeId(),
                        mDisplayState.getEventState().toString(),
                        Boolean.toString(isQueuedAdapter),
                        getAdSlotName());
            }
            /*
             * A third party creative may finish loading after the banner has
             * been hidden. In that case no impression is reported and the
             * rotation interval is left unchanged; only a hidden impression
             * is reported.
             */

            if (mCreativeAdapter == adapter
                    && mAdResult.ad.getAdCreativeType() == LineItem.AdCreativeType.ThirdParty
                    && mDisplayState != Banner.DisplayState.HIDDEN) {
                // non-mraid third party banner
                String loadedNetworkType = "networkType_missing";
                try {
                    loadedNetworkType = mCreativeAdapter.getNetworkType();
                } catch (Exception ignore) {
                }
                String loadedCreativeId = "networkCreativeId_missing";
                try {
                    loadedCreativeId = mCreativeAdapter.getNetworkCreativeId();
                } catch (Exception ignore) {
                }
                // This is the impression that presentAd skipped for third-party items reused in
                // place.
                getReportService().reportImpression(mAdResult.ad, loadedNetworkType, loadedCreativeId);

                if (mAdDelegate != null) {
                    mAdDelegate.onDisplayedAd(getAdSlotName());
                }

                // Retimes a running rotation to the adapter's interval. Example: the interval
                // changes from 30 s to 45 s and 10 s have passed, so rotate is reposted after
                // 35000 ms. If the new interval is 8 s, the 10 s elapsed already exceed it, so
                // rotate is posted at once.
                int newRotationInterval = getBannerRotationInterval();
                if (mIsRotating && newRotationInterval != mRotationInterval) {
                    mRotationInterval = newRotationInterval;
                    long skipTime = System.currentTimeMillis() - mRotationStartTime;
                    getHandler().removeCallbacks(mRotationDelayRunnable);
                    if (skipTime >= (newRotationInterval * 1000L)) {
                        getHandler().post(mRotationDelayRunnable);
                    } else {
                        getHandler().postDelayed(mRotationDelayRunnable, (mRotationInterval * 1000L) - skipTime);
                    }
                }
            } else {
                if (mCreativeAdapter == adapter
                        && mAdResult.ad.getAdCreativeType() == LineItem.AdCreativeType.ThirdParty
                        && mDisplayState == Banner.DisplayState.HIDDEN) {
                    // non-mraid third party banner, but hidden at this point.
                    getReportService().reportHiddenImpression(mAdResult.ad,
                            System.currentTimeMillis() - mCreativeNewAndReusableLoadStartTime,
                            mLoadState.getJsonValue());
                }
                // The timeout is cancelled before anything else, so it cannot later treat this
                // adapter as failed. The completion time stamped here is used by the display and
                // discard reports.
                if (mQueuedCreativeAdapter == adapter) {
                    cancelCreativeLoadTimeout();
                    mLoadCompleteTime = System.currentTimeMillis();
                    handleAdLoad(false);
                }
            }
        }
    }

    @Override
    public void onFailedToLoadAd(CreativeAdapter adapter, String errorMessage) {
        // A shown third-party adapter whose reused content fails while visible reports an
        // unfulfilled impression with a mask holding the single cause code 29, and notifies the
        // delegate.
        if (mCreativeAdapter == adapter && mAdResult.ad.getAdCreativeType() == LineItem.AdCreativeType.ThirdParty
                && mDisplayState != Banner.DisplayState.HIDDEN) {
            // suppressed impression - previously displayed banner no longer displayable
            AdEvent$UnfulfilledBitmask mask = new AdEvent$UnfulfilledBitmask();
            mask.addCauseCode(29);
            getReportService().reportUnfulfilled(getAdSlotName(), getImpressionId(mAdResult, mRequestId),
                    mask.getBitmask());
            if (mAdDelegate != null) {
                mAdDelegate.onFailedAd(getAdSlotName());
            }
        } else if (mQueuedCreativeAdapter == adapter) {
            // load failed, fall back to the next line item
            cancelCreativeLoadTimeout();
            // A third-party failure sets the provider-failed flag but leaves mFailedLoadAdCause
            // alone. If every item fails, the final cause is whatever an earlier step set,
            // starting from Unfulfilled in onSelectAdsComplete.
            if (mQueuedAdResult != null && mQueuedAdResult.ad != null && mQueuedAdResult.ad
                    .getAdCreativeType() == LineItem.AdCreativeType.ThirdParty) {
                mProviderFailed = true;
                getReportService().reportFailedLoadLineItem(mQueuedAdResult.ad,
                        System.currentTimeMillis() - mLoadStartTime,
                        AdEvent$FailedLoadLineItemCause.ProviderFailed,
                        errorMessage);
            } else {
                mFailedLoadAdCause = AdEvent$FailedLoadAdCause.LoadLineItemFailed;
                getReportService().reportFailedLoadLineItem(getAdSlotName(), mRequestId, null,
                        System.currentTimeMillis() - mLoadStartTime,
                        AdEvent$FailedLoadLineItemCause.LoadContentFailed, errorMessage);
            }
            // Resumes the walk from the next unattempted line item. The failed adapter stays
            // queued until a valid replacement is found.
            loadNextCreative();
        }
    }

    @Override
    public void onDisplayedDirectAd(CreativeAdapter adapter) {
        // Not Applicable for Banner Ads
    }

    @Override
    public void onFailedToDisplayDirectAd(CreativeAdapter adapter) {
        // Not Applicable for Banner Ads
    }

    @Override
    public void onDirectAdClosed(CreativeAdapter adapter) {
        // Not Applicable for Banner Ads
    }

    @Override
    public float getVolumeForAd() {
        // Full volume, 1.0, when no delegate is set.
        return mAdDelegate == null ? 1.0f : mAdDelegate.getVolumeForExpandedBannerAd(getAdSlotName());
    }

    @Override
    public void onIncentivizedAdCredit() {
        // Not Applicable for Banner Ads
    }

    /*
     * AdContainerDelegate
     */

    @Override
    public void onAdContainerVisible(AdContainer adContainer) {
        // Becoming visible always cancels any posted rotation and starts an attempt immediately,
        // rather than waiting out the remaining interval. The enable report carries the visible
        // count starting at 1 and how long the container was hidden, which is 0 the first time.
        if (mDestroyed) {
            return;
        }
        mLastVisibleTime = System.currentTimeMillis();
        long duration = 0;
        stopRotation();
        if (mCreativeAdapter != null) {
            mCreativeAdapter.onAdVisible();
        }
        mDisplayState = Banner.DisplayState.READY_TO_ROTATE;
        rotate();
        if (mLastHiddenTime != 0) {
            duration = mLastVisibleTime - mLastHiddenTime;
        }
        getReportService().reportEnableRotation(getAdSlotName(), ++mVisibleCount, duration);
    }

    @Override
    public void onAdContainerHidden(AdContainer adContainer) {
        // An attempt in progress is abandoned with isAbandonAd true, so no new rotation is
        // scheduled while hidden. The stopped-rotation report is sent only if a rotation was
        // actually pending, and the disable report only if the slot was not already hidden.
        if (mCreativeAdapter != null) {
            mCreativeAdapter.onAdHidden();
        }
        mLastHiddenTime = System.currentTimeMillis();
        if (mDisplayState == Banner.DisplayState.READY_TO_ROTATE) {
            handleAdFailure(AdEvent$FailedAdCause.AdAbandoned, "adContainer hidden while loading the next ad", true);
        }
        boolean didOperation = stopRotation();
        long duration = 0;
        if (mLastVisibleTime != 0) {
            duration = mLastHiddenTime - mLastVisibleTime;
        }
        if (didOperation) {
            getReportService().reportStoppedRotation(getAdSlotName(), mRequestId, mAdResult,
                    RotationStoppedCause.Disabled.getJsonValue(),
                    mRenderCountSinceRotationEnabled, duration);
        }
        if (mDisplayState != Banner.DisplayState.HIDDEN) {
            getReportService().reportDisableRotation(getAdSlotName(), mRequestId, mAdResult,
                    mRenderCountSinceRotationEnabled, duration);
        }
        mRenderCountSinceRotationEnabled = 0;
        mDisplayState = Banner.DisplayState.HIDDEN;
        // Without hidden loading, the queued adapter and result are dropped and the request id is
        // cleared, so an in-flight selection response fails the id check and is ignored. With
        // hidden loading, the load continues and ends in AD_READY, ready to show when the
        // container becomes visible.
        if (!getClientConfigOptions().isBannerHiddenLoadEnabled()) {
            if (mQueuedCreativeAdapter != null) {
                onBeforeDestroy(mQueuedCreativeAdapter);
                mQueuedCreativeAdapter.destroyAd();
                mQueuedCreativeAdapter = null;
            }
            mQueuedAdResult = null;
            mLoadState = Banner.LoadState.IDLE;
            mRequestId = null;
        }
    }

    /**
     * Requires a queued result. The line item's timeout is in seconds, a negative value falls back
     * to the configured one, and 0 means no timeout. The result's lastAd item never gets one.
     * Example: 5 becomes a 5000 ms post.
     */
    void startCreativeLoadTimeout() {
        int loadContentTimeout = mQueuedAdResult.ad.getProviderTimeout();
        if (loadContentTimeout < 0) {
            loadContentTimeout = getConfiguration().getProviderTimeout();
        }
        if (loadContentTimeout > 0 && mQueuedAdResult.ad != mQueuedAdResult.lastAd) {
            if (AdLog.isEnabled()) {
                AdLog.i(LOG_TAG, "Starting Creative load time out.");
            }
            // The adapter queued now is captured, so the timeout only counts for it.
            // onCreativeLoadTimeout ignores the call if another adapter has been queued since.
            final CreativeAdapter mQueuedCreativeAdapter = this.mQueuedCreativeAdapter;
            this.mCreativeLoadTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    onCreativeLoadTimeout(mQueuedCreativeAdapter);
                }
            };
            getHandler().postDelayed(this.mCreativeLoadTimeoutRunnable, loadContentTimeout * 1000L);
        } else {
            if (AdLog.isEnabled()) {
                AdLog.i(LOG_TAG, "Not Starting Creative load time out");
            }
        }
    }

    /**
     * Treats a timeout like a failed load: it reports a load-content timeout and moves on to the
     * next line item, leaving the slow adapter queued until a replacement is found.
     */
    final void onCreativeLoadTimeout(CreativeAdapter adapter) {
        if (adapter == mQueuedCreativeAdapter) {
            if (AdLog.isEnabled()) {
                AdLog.i(LOG_TAG, "Creative load timed out.");
            }
            getReportService().reportFailedLoadLineItem(mQueuedAdResult.ad,
                    System.currentTimeMillis() - mLoadStartTime,
                    AdEvent$FailedLoadLineItemCause.LoadContentTimeout,
                    "onCreativeLoadTimeout");
            loadNextCreative();
        }
    }

    /**
     * Does nothing when no timeout is posted, so every load callback can call it unconditionally.
     */
    void cancelCreativeLoadTimeout() {
        if (mCreativeLoadTimeoutRunnable != null) {
            if (AdLog.isEnabled()) {
                AdLog.i(LOG_TAG, "Cancelling Creative load time out.");
            }
            getHandler().removeCallbacks(mCreativeLoadTimeoutRunnable);
            mCreativeLoadTimeoutRunnable = null;
        }
    }

    /*
     * SelectAdsListener
     */
    @Override
    public void onSelectAdsComplete(String requestId, List<AdSlotResult> results) {
        // The trace is recorded for every response, including stale ones. Only the response for
        // the current request id is processed, so responses after a newer load, a hide without
        // hidden loading or destroy are dropped.
        MeldelixAdsManager.makeTrackCall("ZADE_tracing",
                "banner_selectAdsDidComplete",
                getAdSlotName(),
                null,
                null,
                null,
                Integer.toString(results.size()),
                Long.toString(System.currentTimeMillis() - mRequestStartTime));


        if (mRequestId != null && mRequestId.equals(requestId)) {
            mQueuedAdResult = null;
            // These per-request counters and failure flags restart for each accepted response,
            // because loadNextCreative accumulates them across fallbacks.
            mCreativesAttempted = 0;
            mProviderFailed = false;
            mClientTargetingFailed = false;

            if (results.size() > 0) {
                mQueuedAdResult = results.get(0);
            }
            if (mQueuedAdResult == null) {
                handleAdLoadFailure(AdEvent$FailedLoadAdCause.NoSelectAdsResult, "No select ads result.");
            } else if (!TextUtils.isEmpty(mQueuedAdResult.serverUnfulfilledBitmask)) {
                // A non-empty server bitmask means the server itself left the slot unfulfilled, so
                // no line item is tried.
                handleAdLoadFailure(AdEvent$FailedLoadAdCause.Unfulfilled, mQueuedAdResult.errorMessage);
            } else {
                // Unfulfilled is the default failure cause if the walk finds nothing loadable.
                // Items that fail validation or loading replace it with LoadLineItemFailed.
                mFailedLoadAdCause = AdEvent$FailedLoadAdCause.Unfulfilled;
                loadNextCreative();
            }
        }
    }

    /**
     * Walks the result's line items in order, skipping those already attempted, so each call
     * resumes after the last one tried. With items A, B and C, where A has invalid content and B
     * is valid, B is queued and loaded. If B later fails, the next call tries C. A is reported
     * with index 0 and B with index 1.
     */
    private void loadNextCreative() {
        boolean creativeAdapterLoaded = false;
        if (mQueuedAdResult == null) {
            handleAdLoadFailure(AdEvent$FailedLoadAdCause.NoSelectAdsResult, "mQueuedAdResult was null");
        } else if (mQueuedAdResult.ads == null || mQueuedAdResult.ads.size() == 0) {
            handleAdLoadFailure(AdEvent$FailedLoadAdCause.InvalidSelectAdsResult, mQueuedAdResult.errorMessage);
        } else {
            for (LineItem lineItem : mQueuedAdResult.ads) {
                if (lineItem.hasAttemptedLoad()) {
                    continue;
                }
                // An item is marked attempted before it is validated, so a failing item is never
                // retried within this result.
                lineItem.onAttemptedLoad();
                getReportService().reportLoadLineItem(lineItem,
                        System.currentTimeMillis() - mLoadStartTime, mCreativesAttempted);
                mCreativesAttempted++;
                AdValidation adModelValidation = validateAdModel(lineItem);
                if (adModelValidation.isValid()) {
                    CreativeAdapter creativeAdapater = createCreativeAdapter(lineItem);
                    if (creativeAdapater == null) {
                        mFailedLoadAdCause = AdEvent$FailedLoadAdCause.LoadLineItemFailed;
                        getReportService().reportFailedLoadLineItem(lineItem,
                                System.currentTimeMillis() - mLoadStartTime,
                                AdEvent$FailedLoadLineItemCause.ContentUnsupported,
                                "could not create adapter");
                        continue;
                    }
                    AdValidation contentValidation = creativeAdapater.validateAd();
                    if (contentValidation.isValid()) {
                        // The previously queued adapter, which has failed or timed out, is
                        // destroyed only once a valid replacement exists.
                        if (mQueuedCreativeAdapter != null) {
                            onBeforeDestroy(mQueuedCreativeAdapter);
                            mQueuedCreativeAdapter.destroyAd();
                            mQueuedCreativeAdapter = null;
                        }
                        creativeAdapterLoaded = true;
                        mQueuedCreativeAdapter = creativeAdapater;
                        // Pointing the result at the chosen item matters because the timeout, the
                        // load reports and presentAd all read mQueuedAdResult.ad.
                        mQueuedAdResult.ad = lineItem;
                        onCreatedCreativeAdapter(mQueuedCreativeAdapter);
                        break;
                    } else {
                        if (creativeAdapater != null) {
                            creativeAdapater.destroyAd();
                        }
                        mFailedLoadAdCause = AdEvent$FailedLoadAdCause.LoadLineItemFailed;
                        getReportService().reportFailedLoadLineItem(lineItem,
                                System.currentTimeMillis() - mLoadStartTime,
                                AdEvent$FailedLoadLineItemCause.InvalidContent,
                                contentValidation.errorMessage);
                        continue;
                    }
                } else {
                    mFailedLoadAdCause = AdEvent$FailedLoadAdCause.LoadLineItemFailed;
                    getReportService().reportFailedLoadLineItem(lineItem,
                            System.currentTimeMillis() - mLoadStartTime,
                            AdEvent$FailedLoadLineItemCause.InvalidLineItem,
                            adModelValidation.errorMessage);
                }
            }
            MeldelixAdsManager.makeTrackCall("ZADE_tracing",
                    "banner_loadNextCreative",
                    getAdSlotName(),
                    creativeAdapterLoaded ? "foundAd" : "failed",
                    null,
                    null,
                    null,
                    Integer.toString(mCreativesAttempted));
            // Either a load starts or the whole load fails with the last recorded cause.
            if (creativeAdapterLoaded) {
                loadAdCreative();
            } else {
                handleAdLoadFailure(mFailedLoadAdCause, "No more creatives to fallback to");
            }
        }
    }

    @Override
    public void handleSerialW2EProceed() {
        //Not Applicable for Banner Ads at this time
    }

    @Override
    public void onCreativeAdapterRequestClose(CreativeAdapter creativeAdapter) {
        // Not Applicable for Banner Ads
    }

    @Override
    public void onClickedAd(CreativeAdapter adapter) {
        // Forwards any adapter's click to the delegate, without checking which adapter it came
        // from.
        if (mAdDelegate != null) {
            mAdDelegate.onClickedAd(getAdSlotName());
        }
    }

    @Override
    public void onAdResized() {
        // A resize cancels any posted rotation. onAdCollapsed schedules it again through
        // startRotation, which recomputes the interval and starts the full delay over.
        stopRotation();
    }

    @Override
    public void onAdCollapsed() {
        startRotation();
    }
}
