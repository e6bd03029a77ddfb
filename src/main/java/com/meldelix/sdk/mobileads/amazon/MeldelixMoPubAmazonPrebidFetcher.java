package com.meldelix.sdk.mobileads.amazon;

import com.amazon.device.ads.DTBAdRequest;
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
            dtbAdRequest.loadAd(new MeldelixMoPubAmazonPrebidFetcher$1(this, callback, mopubKeywordParameters));
        }
    }
}
