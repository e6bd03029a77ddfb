package com.meldelix.sdk.mobileads.amazon;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.HashMap;

/**
 * Relays the Amazon response to the callback. Tracking fields are read from the fetcher when the
 * response arrives, not when the request was made.
 */
class MeldelixDFPAmazonPrebidFetcher$1 implements DTBAdCallback {
    final MeldelixDFPAmazonPrebidFetcher fetcher;
    final MeldelixDFPAmazonPrebidFetcher$FetcherCallback callback;

    MeldelixDFPAmazonPrebidFetcher$1(MeldelixDFPAmazonPrebidFetcher fetcher, MeldelixDFPAmazonPrebidFetcher$FetcherCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onFailure(AdError adError) {
        AdLog.d(AdEvent.LOG_TAG, "Amazon Prebid: Request failed with error: " + adError.getMessage());
        // This tracks the error code name, while the log above shows the message text.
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
        // Keys amzn_h, amznslots and amzn_b hold the host, default price points and bid ID.
        biddingHashMap.put("amzn_h", dtbAdResponse.getHost());
        biddingHashMap.put("amznslots", dtbAdResponse.getDefaultPricePoints());
        biddingHashMap.put("amzn_b", bidId);
        this.callback.onResult(biddingHashMap);
    }
}
