/*
 * Loads, gates and reports rewarded ads by reusing the interstitial load and display machinery of
 * its superclass and adding reward-specific pieces. precache starts a load only from the IDLE
 * state, optionally wrapping it in memory snapshots that can abort it, while a FAILED state is
 * only reset. Once the state reaches AD_READY, the host can read the offer image and reward from
 * the shared mAdResult, report whether it offered the ad, and show it. Creative adapters are
 * chosen per line item type, and load, display, dismiss, expiry and click events are forwarded to
 * the optional RewardedAdDelegate together with the slot name.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.text.TextUtils;

import com.meldelix.sdk.mobileads.model.AdContent;
import com.meldelix.sdk.mobileads.model.AdContent$ContentClass;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedAdCause;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedLoadAdCause;
import com.meldelix.sdk.mobileads.model.AdEvent$MemoryState;
import com.meldelix.sdk.mobileads.model.IncentivizedReward;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.mraid.MRAIDWebView;
import com.meldelix.sdk.mobileads.reflection.ReflectionClass;
import com.meldelix.sdk.mobileads.reflection.ReflectionMethod;
import com.meldelix.sdk.mobileads.util.AdLog;
import com.meldelix.sdk.mobileads.util.MemoryUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes this instance into each creative adapter that createCreativeAdapter builds.
 */
public class RewardedController extends InterstitialController implements RewardedAd, SelectAdsListener {
    private static final String LOG_TAG = RewardedController.class.getSimpleName();
    /**
     * Null until setDelegate is called; every notify method checks for null, so events raised
     * without a delegate are dropped rather than queued.
     */
    private RewardedAdDelegate mAdDelegate;

    public RewardedController(Activity activity, RewardedControllerParameters rewardedControllerParameters) {
        super(activity, rewardedControllerParameters);
    }

    @Override
    public void precache() {
        // A failed slot is only reset here and no load starts in the same call; loads begin only
        // from IDLE, so a later precache call is needed. States other than FAILED and IDLE match
        // neither branch and nothing happens.
        if (getLoadState() == Interstitial.LoadState.FAILED) {
            reset(false);
        } else if (getLoadState() == Interstitial.LoadState.IDLE) {
            // With the memory feature on, a snapshot is reported before loading whether or not the
            // threshold is enforced; the enforcement flag only decides whether an out-of-threshold
            // reading blocks the load.
            if (MeldelixAdsManager.memoryFeatureEnabled) {
                AdLog.memory(LOG_TAG, "precaching " + getAdSlotName(), getActivityContext());
                HashMap<String, Object> withinMemoryThresholdInfo = MemoryUtils.getWithinMemoryThresholdInfo(getActivityContext(), "Precaching " + getAdSlotName());
                getReportService().reportMemoryStats(getAdSlotName(), null, AdEvent$MemoryState.BeforePrecache, (Long) withinMemoryThresholdInfo.get("USED_PSS"), (Long) withinMemoryThresholdInfo.get("AVAILABLE_PSS"), MeldelixAdsManager.getMemoryThreshold(), (Long) withinMemoryThresholdInfo.get("THRESHOLD_PSS"), (Long) withinMemoryThresholdInfo.get("TOTAL_DEVICE_MEM"), (String) withinMemoryThresholdInfo.get("MESSAGE"));
                // Threshold breach: the load is reported as a MemoryThreshold failure with the
                // snapshot's message and loadAd is never called, so no after-precache stats are
                // sent either.
                if (MeldelixAdsManager.isMemoryThresholdEnabled() && !((Boolean) withinMemoryThresholdInfo.get("IS_WITHIN_MEMORY_THRESHOLD")).booleanValue()) {
                    handleAdLoadFailure(AdEvent$FailedLoadAdCause.MemoryThreshold, (String) withinMemoryThresholdInfo.get("MESSAGE"));
                    return;
                }
            }
            loadAd();
            // The second snapshot is taken as soon as loadAd returns and tagged AfterPrecache, so
            // the two reports bracket the load call.
            if (MeldelixAdsManager.memoryFeatureEnabled) {
                HashMap<String, Object> withinMemoryThresholdInfo2 = MemoryUtils.getWithinMemoryThresholdInfo(getActivityContext(), "After precaching " + getAdSlotName());
                getReportService().reportMemoryStats(getAdSlotName(), null, AdEvent$MemoryState.AfterPrecache, (Long) withinMemoryThresholdInfo2.get("USED_PSS"), (Long) withinMemoryThresholdInfo2.get("AVAILABLE_PSS"), MeldelixAdsManager.getMemoryThreshold(), (Long) withinMemoryThresholdInfo2.get("THRESHOLD_PSS"), (Long) withinMemoryThresholdInfo2.get("TOTAL_DEVICE_MEM"), (String) withinMemoryThresholdInfo2.get("MESSAGE"));
            }
        }
    }

    @Override
    public boolean isAvailable() {
        // Only AD_READY counts; any other load state reports false.
        return getLoadState() == Interstitial.LoadState.AD_READY;
    }

    @Override
    public String offerImageUrl() {
        LineItem lineItem;
        // Returns nothing until an ad is ready, even if a result with a line item is already held.
        if (this.mAdResult == null || (lineItem = this.mAdResult.ad) == null || !isAvailable()) {
            return null;
        }
        // Picks the first content that is a BRANDED_ASSET with a non-empty payload, skipping null
        // entries; for contents [null, a BRANDED_ASSET with an empty payload, a BRANDED_ASSET with
        // a URL], the third one's payload is returned. Null if none qualifies.
        for (AdContent adContent : lineItem.getAdContents()) {
            if (adContent != null && adContent.getContentClass() == AdContent$ContentClass.BRANDED_ASSET && !TextUtils.isEmpty(adContent.getPayload())) {
                return adContent.getPayload();
            }
        }
        return null;
    }

    @Override
    public IncentivizedReward reward() {
        LineItem lineItem;
        // Unlike offerImageUrl this does not require AD_READY, so a reward can be read from any
        // held result that has a line item.
        if (this.mAdResult == null || (lineItem = this.mAdResult.ad) == null) {
            return null;
        }
        return lineItem.getIncentivizedReward();
    }

    @Override
    public void didOfferAd() {
        // Nothing is reported when no result is held.
        if (this.mAdResult != null) {
            getReportService().reportPrompted(this.mAdResult.ad);
        }
    }

    @Override
    public void didNotOfferAd() {
        // Skipped once an ad has been displayed. Otherwise the report depends on the result: none
        // held gives an unavailable NoAd report with no impression id, a non-empty server
        // unfulfilled bitmask gives an unfulfilled report with that mask, and any other result
        // counts as an unavailable LoadFailed.
        if (getDisplayState() != Interstitial.DisplayState.DISPLAYED_AD) {
            String impressionId = getImpressionId(this.mAdResult, getRequestId());
            if (this.mAdResult == null) {
                getReportService().reportUnavailable(getAdSlotName(), null, null, AdEvent$FailedAdCause.NoAd);
            } else if (!TextUtils.isEmpty(this.mAdResult.serverUnfulfilledBitmask)) {
                getReportService().reportUnfulfilled(getAdSlotName(), impressionId, getUnfulfilledMask(this.mAdResult));
            } else {
                getReportService().reportUnavailable(getAdSlotName(), impressionId, this.mAdResult, AdEvent$FailedAdCause.LoadFailed);
            }
        }
    }

    @Override
    public void destroy() {
        // The superclass runs first; the delegate is cleared only if mDestroyDeferred is false
        // afterwards, so a deferred destroy keeps callbacks flowing to it.
        super.destroy();
        if (!this.mDestroyDeferred) {
            this.mAdDelegate = null;
        }
    }

    @Override
    public void setDelegate(RewardedAdDelegate rewardedAdDelegate) {
        // Replaces any earlier delegate; passing null silences all callbacks.
        this.mAdDelegate = rewardedAdDelegate;
    }

    @Override
    protected boolean shouldShowAd() {
        // Always true, so this controller adds no condition of its own on showing an ad.
        return true;
    }

    @Override
    protected boolean canRetryLoadForConfiguration(AdConfiguration adConfiguration) {
        // Whether a failed load may be retried comes from the configuration's rewarded-load flag.
        return adConfiguration.shouldRetryRewardedLoad();
    }

    @Override
    CreativeAdapter createCreativeAdapter(LineItem lineItem) {
        // Chooses an adapter from the line item's creative type; null means no adapter could be
        // built, which the default branch logs.
        CreativeAdapter videoCreativeAdapter;
        Object factoryResult;
        switch (lineItem.getAdCreativeType()) {
            case Video:
                videoCreativeAdapter = new VideoCreativeAdapter(lineItem, this, getReportService());
                break;
            case Image:
                // Image and rich creatives reuse the interstitial placement type.
                videoCreativeAdapter = new ImageCreativeAdapter(lineItem, ImageCreativeAdapter.PlacementType.Interstitial, this, getReportService());
                break;
            case Rich:
                // Line items with internal feature access get the internal MRAID adapter, whose
                // fourth argument is passed as null here.
                if (lineItem.hasInternalFeaturesAccess()) {
                    videoCreativeAdapter = new MRAIDInternalCreativeAdapter(lineItem, MRAIDWebView.PlacementType.Interstitial, this, null, getReportService());
                    break;
                } else {
                    videoCreativeAdapter = new MRAIDCreativeAdapter(lineItem, MRAIDWebView.PlacementType.Interstitial, this, getReportService());
                    break;
                }
            case ThirdParty:
                // Only one provider id is handled; its factory class is loaded by name and its
                // static instantiate method is called with a null receiver, the adapter type and a
                // map of everything the factory needs under fixed keys.
                String providerId = lineItem.getProviderId();
                if (providerId != null && providerId.equals("fuse")) {
                    Class load = ReflectionClass.load("com.meldelix.fuseintegration.FuseCreativeAdapterFactory");
                    HashMap hashMap = new HashMap();
                    hashMap.put("CreativeAdapterFactoryAppID", this.mAppId);
                    hashMap.put("CreativeAdapterFactoryAd", lineItem);
                    hashMap.put("CreativeAdapterFactoryDelegate", this);
                    hashMap.put("CreativeAdapterFactoryReportService", getReportService());
                    hashMap.put("CreativeAdapterFactoryAdConfiguration", getConfiguration());
                    hashMap.put("CreativeAdapterFactoryAdImpressionDetails", getLocalTargetingParameters());
                    hashMap.put("CreativeAdapterFactoryAdServiceMap", getAdServiceMap());
                    factoryResult = new ReflectionMethod(load, "instantiate", CreativeAdapterType.class, Map.class).invokeObject(null, CreativeAdapterType.CreativeInterstitialAdapter, hashMap);
                    // A result that is not a CreativeAdapter, like an unmatched provider id, drops
                    // through to the default branch.
                    if (factoryResult instanceof CreativeAdapter) {
                        videoCreativeAdapter = (CreativeAdapter) factoryResult;
                        break;
                    }
                }
                // Unsupported third-party providers are reported like unknown creative types
            default:
                // Logs the creative type and provider id, then the method returns null to the
                // caller.
                AdLog.e(LOG_TAG, "CreativeAdapter not implemented for [" + lineItem.getAdCreativeType() + ", " + lineItem.getProviderId() + "]");
                videoCreativeAdapter = null;
                break;
        }
        return videoCreativeAdapter;
    }

    @Override
    void notifyDelegateLoadedAd() {
        if (this.mAdDelegate != null) {
            // Forwards only when a delegate is set, passing the slot name as every notify method
            // here does.
            this.mAdDelegate.onLoadedAd(getAdSlotName());
        }
    }

    @Override
    void notifyDelegateFailedToLoadAd() {
        if (this.mAdDelegate != null) {
            this.mAdDelegate.onFailedToLoadAd(getAdSlotName());
        }
    }

    @Override
    void notifyDelegateFailedMemoryThreshold(String message) {
        if (this.mAdDelegate != null) {
            this.mAdDelegate.onFailedMemoryThreshold(message, getAdSlotName());
        }
    }

    @Override
    void notifyDelegateDisplayedAd() {
        if (this.mAdDelegate != null) {
            this.mAdDelegate.onDisplayedAd(getAdSlotName());
        }
    }

    @Override
    void notifyDelegateDismissedAd() {
        if (this.mAdDelegate != null) {
            // Dismissal also passes the mRewardCreditGranted flag as it stands at that moment.
            this.mAdDelegate.onDismissedAd(getAdSlotName(), this.mRewardCreditGranted);
        }
    }

    void notifyDelegateExpiredAd() {
        if (this.mAdDelegate != null) {
            // Forwards expiry of a loaded ad by slot name.
            this.mAdDelegate.onExpiredAd(getAdSlotName());
        }
    }

    @Override
    void notifyDelegateFailedToDisplayAd(boolean flag) {
        if (this.mAdDelegate != null) {
            // The boolean argument does not change what is sent; the delegate receives only the
            // slot name.
            this.mAdDelegate.onFailedToDisplayAd(getAdSlotName());
        }
    }

    @Override
    public void onClickedAd(CreativeAdapter creativeAdapter) {
        if (this.mAdDelegate != null) {
            // Click events from an adapter are forwarded by slot name; the adapter argument itself
            // is not passed on.
            this.mAdDelegate.onClickedAd(getAdSlotName());
        }
    }
}
