package com.meldelix.sdk.mobileads.amazon;

import com.amazon.device.ads.DTBAdRequest;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.LineItem$AdSlotType;
import com.meldelix.sdk.mobileads.util.AdLog;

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
            // A null callback means no request and no tracking.
            return;
        }

        final DTBAdRequest dtbAdRequest = initializeDTBAdRequest();

        // Null here means the config was missing. not_started was already tracked, so this adds a
        // second, failed track call and answers synchronously with null.
        if (dtbAdRequest == null) {
            AdLog.d(AdEvent.LOG_TAG, "Amazon Prebid: DTBAdRequest failed to initialize");
            MeldelixAdsManager.makeTrackCall(ZCOUNTER, ZKINGDOM, "failed", "amazon: request failed to initialize", ZFAMILY, ZGENUS, null, ZMILESTONE);
            callback.onResult(null);
        } else {
            // The result arrives later through the DTBAdCallback.
            dtbAdRequest.loadAd(new MeldelixDFPAmazonPrebidFetcher$1(this, callback));
        }
    }
}
