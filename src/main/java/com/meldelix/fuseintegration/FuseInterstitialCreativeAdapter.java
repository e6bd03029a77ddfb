/*
 * Bridges Fuse ad events to the host's creative-adapter delegate for interstitials. The
 * constructor makes this adapter the service's one FuseAdDelegate and records it in a static
 * field. loadAd and showDirectAd pass the line item's vic to the service as the zone ID. Each
 * FuseAdDelegate callback is forwarded to mDelegate with this adapter as the source.
 */
package com.meldelix.fuseintegration;

import android.app.Activity;

import com.meldelix.sdk.mobileads.AdContainer;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdService;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.HashMap;

/**
 * Fuse interstitial creative adapter.
 */
public class FuseInterstitialCreativeAdapter extends BaseFuseCreativeAdapter implements FuseAdDelegate {

    private static final String LOG_TAG = FuseInterstitialCreativeAdapter.class.getSimpleName();

    /**
     * True from showDirectAd until the ad is dismissed or fails to display.
     */
    private boolean mIsPresenting = false;

    /**
     * Adapter most recently registered with the service as its ad delegate.
     */
    private static FuseInterstitialCreativeAdapter sRegisteredAdapter;

    /****************************************************************************************************************
     ------------------------------------------- CONTRUCTOR + INITIALIZATION ------------------------------------------
     ****************************************************************************************************************/

    FuseInterstitialCreativeAdapter(LineItem content, CreativeAdapterDelegate delegate,
                                    AdReportService mAdReportService, HashMap<String, AdService> services) {
        super(content, delegate, mAdReportService, services);
        // With no service, nothing is registered and loadAd fails at once.
        if (mFuseService != null) {
            mFuseService.setFuseAdDelegate(this);
            sRegisteredAdapter = this;
        }
    }

    /****************************************************************************************************************
     --------------------------------------------- Ad Provider Implementation -----------------------------------------
     ****************************************************************************************************************/

    @Override
    public void loadAd(Activity activity) {
        if (mFuseService == null) {
            onFailedToLoadAd();
            return;
        }
        mFuseService.loadFuseAd(activity, mContent.getVic());
    }

    @Override
    public void cancelLoadAd() {
       //Not needed
    }

    @Override
    public void resetCancelFlag() {
        //Not needed
    }

    @Override
    public void destroyAd() {
        // Example: adapter A registers, then B replaces it; destroying A leaves B's registration
        // intact because sRegisteredAdapter is B.
        if (mFuseService != null && sRegisteredAdapter == this) {
            mFuseService.setFuseAdDelegate(null);
            sRegisteredAdapter = null;
        }
        // Base cleanup runs whether or not this adapter was still registered.
        super.destroyAd();
    }

    /**
     * Display goes through showDirectAd; the container is ignored.
     */
    @Override
    public void showAd(final AdContainer container) {
        //Nothing
    }

    @Override
    public void showDirectAd() {
        if (mFuseService != null) {
            // Set before the request so a failure or dismissal callback that arrives during the
            // call can still clear it.
            mIsPresenting = true;
            mFuseService.showFuseAd(mContent.getVic());
        }
    }

    /****************************************************************************************************************
     -------------------------------------------- Fuse Callback Implementation ----------------------------------------
     ****************************************************************************************************************/

    @Override
    public void onLoadedAd() {
        mDelegate.onLoadedAd(this);
    }

    @Override
    public void onDisplayedAd() {
        mDelegate.onDisplayedDirectAd(this);
    }

    @Override
    public void onDismissedAd() {
        mDelegate.onDirectAdClosed(this);
        mIsPresenting = false;
    }

    @Override
    public void onFailedToLoadAd() {
        // The failure from loadAd's null-service path also comes through here.
        mDelegate.onFailedToLoadAd(this, "ERROR: Fuse Ad failed to load");
    }

    @Override
    public void onFailedToDisplayAd() {
        mDelegate.onFailedToDisplayDirectAd(this);
        mIsPresenting = false;
    }

    @Override
    public void onRewardedAdCompleted() {
        // Credit is reported without an adapter argument, unlike the other callbacks.
        mDelegate.onIncentivizedAdCredit();
    }
}
