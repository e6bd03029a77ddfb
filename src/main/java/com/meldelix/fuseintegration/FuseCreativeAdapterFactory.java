/*
 * Builds Fuse adapters from a parameter map keyed by the base factory's constants, and answers
 * only interstitial requests.
 */
package com.meldelix.fuseintegration;

import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdService;
import com.meldelix.sdk.mobileads.CreativeAdapter;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.CreativeAdapterFactory;
import com.meldelix.sdk.mobileads.CreativeAdapterType;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates Fuse adapters for the slot controllers, which load it by name. Fuse serves
 * full-screen ads only.
 */
public class FuseCreativeAdapterFactory extends CreativeAdapterFactory {
    @SuppressWarnings("unchecked")
    public static CreativeAdapter instantiate(CreativeAdapterType type, Map<String, Object> params) {
        // Any other adapter type gets null instead of an adapter.
        if (type != CreativeAdapterType.CreativeInterstitialAdapter) {
            return null;
        }
        // The casts are unchecked against the map's contents: a value of the wrong type throws
        // ClassCastException, while a missing key gives null, which is passed to the adapter as
        // is.
        LineItem ad = (LineItem) params.get(CreativeAdapterFactoryAd);
        CreativeAdapterDelegate delegate = (CreativeAdapterDelegate) params.get(CreativeAdapterFactoryDelegate);
        AdReportService reportService = (AdReportService) params.get(CreativeAdapterFactoryReportService);
        // This cast is the unchecked one the annotation covers; the entries are only type-checked
        // later, when the base adapter looks up "fuse" with instanceof.
        HashMap<String, AdService> services = (HashMap<String, AdService>) params.get(CreativeAdapterFactoryAdServiceMap);
        return new FuseInterstitialCreativeAdapter(ad, delegate, reportService, services);
    }
}
