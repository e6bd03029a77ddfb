package com.meldelix.sdk.mobileads;

import android.app.Activity;

/**
 * Controller of the prestitial slot, the full-screen ad shown as the game starts. The game
 * precaches it and shows it only if it is ready in time (showIfAvailable).
 */
public class PrestitialController extends InterstitialController implements PrestitialAd {
    private PrestitialAdDelegate mPrestitialDelegate;
    private long mLastLoadedTime;

    public PrestitialController(Activity activity, PrestitialControllerParameters params) {
        super(activity, params);
    }

    @Override
    public void setDelegate(PrestitialAdDelegate delegate) {
        mPrestitialDelegate = delegate;
    }

    @Override
    public boolean isReady() {
        return isLoaded();
    }

    /**
     * Shows only a precached ad; otherwise the attempt is reported as failed and nothing loads.
     */
    @Override
    public void showIfAvailable() {
        show(true);
    }

    /**
     * Within the configured prestitial load interval after an ad loaded, no new one loads: the game
     * that precaches on each resume shows the prestitial once, not after every return to its screen.
     */
    @Override
    public void precache() {
        long interval = getConfiguration().getDefaultPrestitialLoadIntervalSeconds() * 1000L;
        if (getLoadState() == Interstitial.LoadState.IDLE && mLastLoadedTime > 0
                && System.currentTimeMillis() - mLastLoadedTime < interval) {
            if (mPrestitialDelegate != null) {
                mPrestitialDelegate.onSkippedAdLoad(getAdSlotName());
            }
            return;
        }
        super.precache();
    }

    @Override
    protected boolean shouldShowAd() {
        return true;
    }

    @Override
    protected boolean canRetryLoadForConfiguration(AdConfiguration configuration) {
        return configuration.shouldRetryPrestitialLoad();
    }

    @Override
    public float getVolumeForAd() {
        return mPrestitialDelegate != null ? mPrestitialDelegate.getVolumeForAd(getAdSlotName()) : 1.0f;
    }

    @Override
    public void onClickedAd(CreativeAdapter creativeAdapter) {
        super.onClickedAd(creativeAdapter);
        if (mPrestitialDelegate != null) {
            mPrestitialDelegate.onClickedAd(getAdSlotName());
        }
    }

    @Override
    void notifyDelegateLoadedAd() {
        mLastLoadedTime = System.currentTimeMillis();
        if (mPrestitialDelegate != null) {
            mPrestitialDelegate.onLoadedAd(getAdSlotName());
        }
    }

    @Override
    void notifyDelegateFailedToLoadAd() {
        if (mPrestitialDelegate != null) {
            mPrestitialDelegate.onFailedToLoadAd(getAdSlotName());
        }
    }

    @Override
    void notifyDelegateDisplayedAd() {
        super.notifyDelegateDisplayedAd();
        if (mPrestitialDelegate != null) {
            mPrestitialDelegate.onDisplayedAd(getAdSlotName());
        }
    }

    @Override
    void notifyDelegateFailedToDisplayAd(boolean failureContinueLoading) {
        if (mPrestitialDelegate != null) {
            mPrestitialDelegate.onFailedToDisplayAd(getAdSlotName());
        }
    }

    @Override
    void notifyDelegateFailedMemoryThreshold(String action) {
        if (mPrestitialDelegate != null) {
            mPrestitialDelegate.onFailedMemoryThreshold(action, getAdSlotName());
        }
    }

    @Override
    void notifyDelegateDismissedAd() {
        if (mPrestitialDelegate != null) {
            mPrestitialDelegate.onDismissedAd(getAdSlotName(), mAdCompleted);
        }
    }

    @Override
    void notifyDelegateSkippedAd() {
        if (mPrestitialDelegate != null) {
            mPrestitialDelegate.onSkippedAd(getAdSlotName());
        }
    }
}
