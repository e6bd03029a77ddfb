/*
 * Builds a MoPub banner or interstitial adapter for a requested adapter type. It unpacks the line
 * item, delegate, report service and targeting parameters from a map keyed by fixed strings.
 * Before building anything it turns off MoPub location awareness. Any other adapter type yields
 * null.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

import com.mopub.common.MoPub;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdTargetingParameters;
import com.meldelix.sdk.mobileads.CreativeAdapter;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.CreativeAdapterFactory;
import com.meldelix.sdk.mobileads.CreativeAdapterType;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.Map;

public class MoPubCreativeAdapterFactory extends CreativeAdapterFactory {
	public static CreativeAdapter instantiate(CreativeAdapterType type, Map<String, Object> objects) {
	    // Runs on every instantiate call, before any adapter is built.
	    MoPub.setLocationAwareness(MoPub.LocationAwareness.DISABLED);
	    
		CreativeAdapter result = null;

		// The casts assume each key maps to the expected type; a missing key gives null, which is
		// passed on to the adapter.
		LineItem ad = (LineItem) objects.get("CreativeAdapterFactoryAd");
		CreativeAdapterDelegate delegate = (CreativeAdapterDelegate) objects.get("CreativeAdapterFactoryDelegate");
		AdReportService reportService = (AdReportService) objects.get("CreativeAdapterFactoryReportService");
		AdTargetingParameters targetingParameters = (AdTargetingParameters) objects.get("CreativeAdapterFactoryAdImpressionDetails");

		// Types other than banner and interstitial fall through and return null.
		switch (type) {
		case CreativeBannerAdapter:
			result = new MoPubBannerCreativeAdapter(ad, delegate, reportService, targetingParameters);
			break;
		case CreativeInterstitialAdapter:
			result = new MoPubInterstitialCreativeAdapter(ad, delegate, reportService, targetingParameters);
			break;
		}
		
		return result;
	}
}
