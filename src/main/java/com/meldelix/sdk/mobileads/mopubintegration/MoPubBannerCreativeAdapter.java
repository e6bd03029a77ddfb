/*
 * Loads a MoPub banner view, reports its events to the delegate and click reporting, and exposes
 * the view so it can be shown in a container. loadAd collects keywords and, when Amazon prebid is
 * enabled, waits for the fetcher callback before calling internalLoadAd. Otherwise it calls
 * internalLoadAd directly. That method replaces any previous view with a fresh one using
 * auto-refresh off. The BannerAdListener callbacks then drive the delegate: onBannerLoaded records
 * network data and the refresh interval, onBannerFailed reports a load failure, and clicks are
 * reported. destroyAd must run before the adapter is dropped, so the view is destroyed and its
 * listener cleared.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

import android.app.Activity;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.meldelix.sdk.mobileads.AdContainer;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdTargetingParameters;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.amazon.MeldelixMoPubAmazonPrebidFetcher;
import com.meldelix.sdk.mobileads.amazon.MeldelixMoPubAmazonPrebidFetcher$FetcherCallback;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

public class MoPubBannerCreativeAdapter extends BaseMoPubCreativeAdapter implements MoPubView.BannerAdListener {
	private static final String LOG_TAG = MoPubBannerCreativeAdapter.class.getSimpleName();
	private MoPubView mMoPubBannerView;
	/**
	 * Stays 0 until onBannerLoaded copies the view's refresh interval into it.
	 */
	private int mRotationInterval = 0;
	
	/* package */MoPubBannerCreativeAdapter(LineItem line, CreativeAdapterDelegate delegate, AdReportService reportService, AdTargetingParameters targetingParams) {
		super(line, delegate, reportService, targetingParams);
	}

	// CreativeAdapter methods

	@Override
	public View getContent() {
		return mMoPubBannerView;
	}

	@Override
	public void cancelLoadAd() {
		if (mMoPubBannerView != null) {
			mMoPubBannerView.cancelLoadAd();
		}
	}
	
	@Override
	public void resetCancelFlag() {
		if (mMoPubBannerView != null) {
			mMoPubBannerView.resetCancelFlag();
		}
	}
	
	@Override
	public void loadAd(final Activity activity) {
	    final String keywords = getKeywords();
	    
	    // With prebid, the load is asynchronous, and the keywords passed to onResult replace the
	    // ones gathered here.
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
	 * Destroys any earlier view first, so only one MoPub view is held at a time. When the delegate
	 * is null, no new view is created and no load starts.
	 */
	public void internalLoadAd(final Activity activity, String keywords) {
	    if (mMoPubBannerView != null) {
            mMoPubBannerView.destroy();
        }

        if (mDelegate != null) {
            mMoPubBannerView = new MoPubView(activity);
            // The delegate receives the view before the listener, ad unit id and keywords are set,
            // and before loading starts.
            mDelegate.onCreatedView(mMoPubBannerView, this);

            // Set the listener and mopub inventory ID
            mMoPubBannerView.setBannerAdListener(this);
            mMoPubBannerView.setAdUnitId(mContent.getVic());
            mMoPubBannerView.setKeywords(keywords);
            // MoPub's own refresh is turned off, so a new ad is fetched only by another loadAd or
            // by onReusedAd.
            mMoPubBannerView.setAutorefreshEnabled(false);
            
            // Start the ad fetch
            mMoPubBannerView.loadAd();
        }
	}

	@Override
	public void destroyAd() {		
		if (mMoPubBannerView != null) {
			// The view is destroyed before the listener is cleared and the field nulled, so later
			// calls such as cancelLoadAd become no-ops.
			mMoPubBannerView.destroy();
			mMoPubBannerView.setBannerAdListener(null);
			mMoPubBannerView = null;
		}

		super.destroyAd();
	}

	@Override
	public void showAd(AdContainer inContainer) {
		// The container is stored even when no view exists yet; in that case nothing is shown and
		// onAdVisible is not called.
		mContainer = inContainer;

		if (mMoPubBannerView != null) {			
			mContainer.showAd(mMoPubBannerView);
			onAdVisible(); // Mopub banner ads are visible as soon as they are used
		}
	}
	
	public int getRotationInterval() {
		return mRotationInterval;
	}

	@Override
	public void onReusedAd(LineItem line) {
		AdLog.i(LOG_TAG, "onReusedAd");
		if (mMoPubBannerView != null) {
			// Reloads the existing view with its previous ad unit id and keywords, skipping prebid
			// and skipping creation of a new view.
			mMoPubBannerView.loadAd();
		}
	}

	// MoPubView.BannerAdListener methods

	@Override
	public void onBannerClicked(MoPubView banner) {
		AdLog.i(LOG_TAG, "onBannerClicked");
		if (mDelegate != null) {
			mDelegate.onClickedAd(this);
		}
		
		// Report the click event
		mReportService.reportClick(mAd, null);
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		AdLog.d(LOG_TAG, "onBannerCollapsed");
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
		AdLog.d(LOG_TAG, "onBannerExpanded");
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		AdLog.e(LOG_TAG, "onBannerFailed, error code = " + errorCode);
		if (mDelegate != null) {
			mDelegate.onFailedToLoadAd(this, "onBannerFailed");
		}
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		AdLog.i(LOG_TAG, "onBannerLoaded");
		// Network data is captured before the delegate is told, so tracking getters called from
		// onLoadedAd already see it.
		mNetwork = banner.getCustomEventClassName();
		mNetworkCreativeId = banner.getNetworkCreativeId();

		mRotationInterval = banner.getRefreshInterval();

		mDelegate.onLoadedAd(this);
	}

	// Interface for Meldelix Ads event tracking
	@Override
	public String getNetworkType() {
		// These tracking getters read the current view directly instead of the stored fields, so
		// they need a view to exist.
		return mMoPubBannerView.getCustomEventClassName();
	}

	@Override
	public String getNetworkCreativeId() {
		return mMoPubBannerView.getNetworkCreativeId();
	}

	@Override
	public String getAdGroupId() {
		return mMoPubBannerView.getAdGroupId();
	}
}
