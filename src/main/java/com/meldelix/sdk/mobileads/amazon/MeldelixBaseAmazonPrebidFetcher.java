/*
 * Builds an Amazon bid request for one ad unit from the prebid config that MeldelixAdsManager
 * holds, and reports each attempt through its tracking calls. Subclasses call
 * initializeDTBAdRequest and then start loadAd themselves. That method is what sets ZFAMILY, so
 * their callbacks read a value that stays null until a config entry for adUnitId is found.
 * ZCOUNTER and ZKINGDOM tag the tracking calls made by these fetchers.
 */
package com.meldelix.sdk.mobileads.amazon;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdSize$DTBInterstitialAdSize;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.config.AmazonPrebidConfigData;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.LineItem$AdSlotType;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.HashMap;

public abstract class MeldelixBaseAmazonPrebidFetcher {
    protected static final String ZCOUNTER = "ads_prebid";
    protected static final String ZKINGDOM = "load_ad";

    protected String ZMILESTONE;
    protected LineItem$AdSlotType adSlotType;
    protected String ZFAMILY;
    protected String ZGENUS;
    protected String adUnitId;

    protected MeldelixBaseAmazonPrebidFetcher(LineItem$AdSlotType type, String adUnitId, String milestone) {
        this.ZGENUS = adUnitId;
        this.adUnitId = adUnitId;
        this.ZMILESTONE = milestone;
        this.adSlotType = type;
    }

    /**
     * Returns null when the map is null or lacks adUnitId, after tracking not_started with the
     * family amazon:unknown. Otherwise it sets ZFAMILY and tracks started. A slot type other than
     * Banner or Interstitial gets a request with no sizes set.
     */
    protected DTBAdRequest initializeDTBAdRequest() {
        DTBAdRequest request = null;

        // look up the prebid config for this ad unit
        HashMap<String, AmazonPrebidConfigData> configMap = MeldelixAdsManager.getAmazonPrebidConfigData();

        // sanity check
        if (configMap == null || !configMap.containsKey(adUnitId)) {
            MeldelixAdsManager.makeTrackCall(ZCOUNTER, ZKINGDOM, "not_started", "zade: config-data missing", "amazon:unknown", ZGENUS, null, ZMILESTONE);
            return request;
        }

        AmazonPrebidConfigData configData = configMap.get(adUnitId);

        ZFAMILY = "amazon:" + configData.getAmazonAppId();

        request = new DTBAdRequest();

        if (adSlotType == LineItem$AdSlotType.Banner) {
            request.setSizes(new DTBAdSize(configData.getWidth(), configData.getHeight(), configData.getAmazonUuId()));
        } else if (adSlotType == LineItem$AdSlotType.Interstitial) {
            request.setSizes(new DTBAdSize$DTBInterstitialAdSize(configData.getAmazonUuId()));
        }

        AdLog.d(AdEvent.LOG_TAG, "Requesting a bid from Amazon for " + configData.getAdPlacementName());

        MeldelixAdsManager.makeTrackCall(ZCOUNTER, ZKINGDOM, "started", null, ZFAMILY, ZGENUS, null, ZMILESTONE);

        return request;
    }
}
