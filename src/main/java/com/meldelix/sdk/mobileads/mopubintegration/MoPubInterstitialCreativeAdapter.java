/*
 * Loads a MoPub interstitial, shows it on request through showDirectAd, and forwards its lifecycle
 * callbacks to the delegate. loadAd collects keywords, optionally passes them through the Amazon
 * prebid fetcher, and then internalLoadAd replaces any previous interstitial and starts a load.
 * The mIsPresenting flag is set when showing begins and cleared on dismissal or failure. It
 * decides whether a failure is reported as a display failure or a load failure. destroyAd releases
 * the interstitial; showAd does nothing, because display never goes through a container.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.meldelix.sdk.mobileads.AdContainer;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdTargetingParameters;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.amazon.MeldelixMoPubAmazonPrebidFetcher;
import com.meldelix.sdk.mobileads.amazon.MeldelixMoPubAmazonPrebidFetcher$FetcherCallback;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

public class MoPubInterstitialCreativeAdapter extends BaseMoPubCreativeAdapter implements MoPubInterstitial.InterstitialAdListener {
	private static final String LOG_TAG = MoPubInterstitialCreativeAdapter.class.getSimpleName();
	private MoPubInterstitial mMoPubInterstitial;
	/**
	 * True from showDirectAd until the interstitial is dismissed or fails; it selects which
	 * delegate failure callback is used.
	 */
	private boolean mIsPresenting = false;

	/* package */MoPubInterstitialCreativeAdapter(LineItem line, CreativeAdapterDelegate delegate, AdReportService reportService, AdTargetingParameters targetingParams) {
		super(line, delegate, reportService, targetingParams);
	}

	// CreativeAdapter methods

	@Override
	public void cancelLoadAd() {
		if (mMoPubInterstitial != null) {
			mMoPubInterstitial.cancelLoadAd();
		}
	}
	
	@Override
	public void resetCancelFlag() {
		if (mMoPubInterstitial != null) {
			mMoPubInterstitial.resetCancelFlag();
		}
	}

    @Override
    public void loadAd(final Activity activity) {
        final String keywords = getKeywords();
        
        // With prebid on, internalLoadAd runs only once the fetcher calls onResult, using the
        // keywords that the callback supplies.
        if (MeldelixAdsManager.isAmazonPrebidEnabled) {
            MeldelixMoPubAmazonPrebidFetcher amazonPrebidFetcher = new MeldelixMoPubAmazonPrebidFetcher(mAd.getAdSlotType(), mContent.getVic(), mAd.getRequestId());
            amazonPrebidFetcher.performPrebidAdLoad(keywords, new MeldelixMoPubAmazonPrebidFetcher$FetcherCallback() {

                @Override
                public void onResult(String keywords) {
                    internalLoadAd(activity, keywords);
                }
            });

        } else {
            internalLoadAd(activity, keywords);
        }
    }

    
	/**
	 * Any previous interstitial is destroyed first. When the delegate is null, nothing new is
	 * created.
	 */
	public void internalLoadAd(Activity activity, String keywords) {
		if (mMoPubInterstitial != null) {
			mMoPubInterstitial.destroy();
		}

		if (mDelegate != null) {
			mMoPubInterstitial = new MoPubInterstitial(activity, mContent.getVic());
			mMoPubInterstitial.setInterstitialAdListener(this);
			mMoPubInterstitial.setKeywords(keywords);
			mMoPubInterstitial.load();
		}
	}

	@Override
	public void destroyAd() {		
		if (mMoPubInterstitial != null) {
			mMoPubInterstitial.destroy();
			mMoPubInterstitial = null;
		}

		super.destroyAd();
	}

	@Override
	public void showAd(AdContainer container) {
		// Interstitials are shown through showDirectAd
	}

	@Override
	public void showDirectAd() {
		if (mMoPubInterstitial != null) {
			// The flag is set before show() so that a failure raised during showing is routed to
			// onFailedToDisplayDirectAd.
			mIsPresenting = true;
			mMoPubInterstitial.show();
		}
	}

	// MoPubInterstitial.InterstitialAdListener methods

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		AdLog.d(LOG_TAG, "onInterstitialClicked");
		if (mDelegate != null) {
			mDelegate.onClickedAd(this);
		}

		// Report the click event
		mReportService.reportClick(mAd, null);
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		AdLog.d(LOG_TAG, "onInterstitialDismissed");
		mDelegate.onDirectAdClosed(this);
		mIsPresenting = false;
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		AdLog.e(LOG_TAG, "onInterstitialFailed, error code = " + errorCode);
		// For example, a failure after showDirectAd reports onFailedToDisplayDirectAd and clears
		// the flag. A failure during a plain load reports onFailedToLoadAd with the error code in
		// the message.
		if (mIsPresenting) {
			mDelegate.onFailedToDisplayDirectAd(this);
			mIsPresenting = false;
		} else {
			mDelegate.onFailedToLoadAd(this, "MoPub: onInterstitialFailed, error code = " + errorCode);
		}
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		AdLog.i(LOG_TAG, "onInterstitialLoaded");
		// Network data is stored before onLoadedAd so that tracking getters already see it.
		mNetwork = interstitial.getCustomEventClassName();
		mNetworkCreativeId = interstitial.getNetworkCreativeId();

		mDelegate.onLoadedAd(this);
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		AdLog.d(LOG_TAG, "onInterstitialShown");
		// Display is reported from MoPub's shown callback, not from showDirectAd itself.
		mDelegate.onDisplayedDirectAd(this);
	}

	// Interface for Meldelix Ads event tracking
	@Override
	public String getNetworkType() {
		// These getters read the live interstitial, so they need one to exist; they return nothing
		// stored from the last load.
		return mMoPubInterstitial.getCustomEventClassName();
	}

	@Override
	public String getNetworkCreativeId() {
		return mMoPubInterstitial.getNetworkCreativeId();
	}

	@Override
	public String getAdGroupId() {
		return mMoPubInterstitial.getAdGroupId();
	}
}
