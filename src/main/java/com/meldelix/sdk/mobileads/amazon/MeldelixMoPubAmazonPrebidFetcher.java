package com.meldelix.sdk.mobileads.amazon;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.LineItem$AdSlotType;
import com.meldelix.sdk.mobileads.util.AdLog;

public class MeldelixMoPubAmazonPrebidFetcher extends MeldelixBaseAmazonPrebidFetcher {
    public MeldelixMoPubAmazonPrebidFetcher(LineItem$AdSlotType type, String adUnitId, String milestone) {
        super(type, adUnitId, milestone);
    }

    /**
     * This is the main function that needs to be called to trigger prebid for a given
     * ad.
     *
     * @param mopubKeywordParameters is the keywords already to be passed to the ad. The bidding
     *                               keywords from Amazon are appended to them.
     * @param callback               is called once the async process of getting a {@link com.amazon.device.ads.DTBAdRequest} completes
     *                               and is provided with the updated {@link String} parameter
     */
    public void performPrebidAdLoad(String mopubKeywordParameters, final MeldelixMoPubAmazonPrebidFetcher$FetcherCallback callback) {
        // without a callback there is nobody to hand the result to
        if (callback == null) {
            // A null callback means no request and no tracking.
            return;
        }

        DTBAdRequest dtbAdRequest = initializeDTBAdRequest();

        // Missing config: not_started was already tracked. This also tracks failed and hands back
        // the keywords unchanged and synchronously, which may be null.
        if (dtbAdRequest == null) {
            AdLog.d(AdEvent.LOG_TAG, "Amazon Prebid: DTBAdRequest failed to initialize");
            MeldelixAdsManager.makeTrackCall(ZCOUNTER, ZKINGDOM, "failed", "amazon: request failed to initialize", ZFAMILY, ZGENUS, null, ZMILESTONE);
            callback.onResult(mopubKeywordParameters);
        } else {
            // The original keywords travel with the callback so either outcome can return them.
            dtbAdRequest.loadAd(new KeywordMergingCallback(this, callback, mopubKeywordParameters));
        }
    }

    /**
     * Merges Amazon keywords into the caller's keywords. Any failure returns the caller's keywords
     * unchanged, possibly null.
     */
    static class KeywordMergingCallback implements DTBAdCallback {
        final String mopubKeywords;
        final MeldelixMoPubAmazonPrebidFetcher fetcher;
        final MeldelixMoPubAmazonPrebidFetcher$FetcherCallback callback;

        KeywordMergingCallback(MeldelixMoPubAmazonPrebidFetcher fetcher, MeldelixMoPubAmazonPrebidFetcher$FetcherCallback callback, String mopubKeywords) {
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
}
