/*
 * Runs an Amazon prebid for one ad unit and hands the bid to the caller as a key-value map, or
 * null when no bid is obtained. performPrebidAdLoad builds the request through the base class. If
 * that yields null, it tracks a failure and answers at once on the calling thread. Otherwise
 * loadAd answers later through BiddingInfoCallback. Each path tracks its outcome before calling
 * the callback once.
 */
package com.meldelix.sdk.mobileads.amazon;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.LineItem$AdSlotType;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.HashMap;

public class MeldelixDFPAmazonPrebidFetcher extends MeldelixBaseAmazonPrebidFetcher {
    public MeldelixDFPAmazonPrebidFetcher(LineItem$AdSlotType type, String adUnitId, String milestone) {
        super(type, adUnitId, milestone);
    }

    /**
     * This is the main function that needs to be called to trigger prebid for a given ad.
     *
     * @param callback is called once the async process of getting a {@link DTBAdRequest} completes
     */
    public void performPrebidAdLoad(final MeldelixDFPAmazonPrebidFetcher$FetcherCallback callback) {
        // without a callback there is nobody to hand the result to
        if (callback == null) {
            // A null callback returns before any request is built, so nothing is tracked.
            return;
        }

        // When config is missing, this call has already tracked not_started. That case therefore
        // records not_started and then failed, with ZFAMILY still null.
        final DTBAdRequest dtbAdRequest = initializeDTBAdRequest();

        if (dtbAdRequest == null) {
            AdLog.d(AdEvent.LOG_TAG, "Amazon Prebid: DTBAdRequest failed to initialize");
            MeldelixAdsManager.makeTrackCall(ZCOUNTER, ZKINGDOM, "failed", "amazon: request failed to initialize", ZFAMILY, ZGENUS, null, ZMILESTONE);
            callback.onResult(null);
        } else {
            dtbAdRequest.loadAd(new BiddingInfoCallback(this, callback));
        }
    }

    /**
     * Keeps the fetcher rather than copies of its fields, so tracking reads ZFAMILY, ZGENUS and
     * ZMILESTONE as they are when the response arrives.
     */
    static class BiddingInfoCallback implements DTBAdCallback {
        final MeldelixDFPAmazonPrebidFetcher fetcher;
        final MeldelixDFPAmazonPrebidFetcher$FetcherCallback callback;

        BiddingInfoCallback(MeldelixDFPAmazonPrebidFetcher fetcher, MeldelixDFPAmazonPrebidFetcher$FetcherCallback callback) {
            this.fetcher = fetcher;
            this.callback = callback;
        }

        @Override
        public void onFailure(AdError adError) {
            AdLog.d(AdEvent.LOG_TAG, "Amazon Prebid: Request failed with error: " + adError.getMessage());
            MeldelixAdsManager.makeTrackCall("ads_prebid", "load_ad", "failed", "amazon: failure with message: " + adError.getCode().name(), this.fetcher.ZFAMILY, this.fetcher.ZGENUS, null, this.fetcher.ZMILESTONE);
            // no bidding information on failure
            this.callback.onResult(null);
        }

        @Override
        public void onSuccess(DTBAdResponse dtbAdResponse) {
            String bidId = dtbAdResponse.getBidId();
            AdLog.d(AdEvent.LOG_TAG, "Amazon Prebid: Request succeeded with bid ID: " + bidId);
            MeldelixAdsManager.makeTrackCall("ads_prebid", "load_ad", "succeeded", "amazon:" + bidId, this.fetcher.ZFAMILY, this.fetcher.ZGENUS, null, this.fetcher.ZMILESTONE);
            // pass the bidding information along unchanged
            HashMap<String, String> biddingHashMap = new HashMap<String, String>();
            // The map gets three keys: amzn_h, amznslots and amzn_b. HashMap accepts null values,
            // so each key is present even if the response leaves a field null.
            biddingHashMap.put("amzn_h", dtbAdResponse.getHost());
            biddingHashMap.put("amznslots", dtbAdResponse.getDefaultPricePoints());
            biddingHashMap.put("amzn_b", bidId);
            this.callback.onResult(biddingHashMap);
        }
    }
}
