package com.meldelix.sdk.mobileads.amazon;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.util.AdLog;

/**
 * Merges Amazon keywords into the caller's keywords. Any failure returns the caller's keywords
 * unchanged, possibly null.
 */
class MeldelixMoPubAmazonPrebidFetcher$1 implements DTBAdCallback {
    final String mopubKeywords;
    final MeldelixMoPubAmazonPrebidFetcher fetcher;
    final MeldelixMoPubAmazonPrebidFetcher$FetcherCallback callback;

    MeldelixMoPubAmazonPrebidFetcher$1(MeldelixMoPubAmazonPrebidFetcher fetcher, MeldelixMoPubAmazonPrebidFetcher$FetcherCallback callback, String mopubKeywords) {
        this.fetcher = fetcher;
        this.callback = callback;
        this.mopubKeywords = mopubKeywords;
    }

    @Override
    public void onFailure(AdError adError) {
        AdLog.d(AdEvent.LOG_TAG, "Amazon Prebid: Request failed with error: " + adError.getMessage());
        // This tracks the error code name, while the log above shows the message text.
        MeldelixAdsManager.makeTrackCall("ads_prebid", "load_ad", "failed", "amazon: failure with message: " + adError.getCode().name(), this.fetcher.ZFAMILY, this.fetcher.ZGENUS, null, this.fetcher.ZMILESTONE);
        // fall back to the original keywords
        this.callback.onResult(this.mopubKeywords);
    }

    @Override
    public void onSuccess(DTBAdResponse dtbAdResponse) {
        String bidId = dtbAdResponse.getBidId();
        AdLog.d(AdEvent.LOG_TAG, "Amazon Prebid: Request succeeded with bid ID: " + bidId);
        MeldelixAdsManager.makeTrackCall("ads_prebid", "load_ad", "succeeded", "amazon:" + bidId, this.fetcher.ZFAMILY, this.fetcher.ZGENUS, null, this.fetcher.ZMILESTONE);
        // append Amazon's keywords to the existing ones
        String updatedKeywords = dtbAdResponse.getMoPubKeywords();
        String originalKeywords = this.mopubKeywords;
        // k1 and k2 give k1,k2. With no original keywords, Amazon's are returned alone.
        if (updatedKeywords != null) {
            if (originalKeywords != null) {
                updatedKeywords = originalKeywords.concat(",").concat(updatedKeywords);
            }
        } else {
            // Missing Amazon keywords are tracked in the status slot, then the original keywords
            // stand in.
            MeldelixAdsManager.makeTrackCall("ads_prebid", "load_ad", "amazon: missing keywords", "amazon:" + bidId, this.fetcher.ZFAMILY, this.fetcher.ZGENUS, null, this.fetcher.ZMILESTONE);
            updatedKeywords = originalKeywords;
        }

        this.callback.onResult(updatedKeywords);
    }
}
