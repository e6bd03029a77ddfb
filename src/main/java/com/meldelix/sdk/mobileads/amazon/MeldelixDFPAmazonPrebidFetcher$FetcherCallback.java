package com.meldelix.sdk.mobileads.amazon;

import java.util.HashMap;

/**
 * Receives the bidding parameters, or null if the prebid failed
 */
public interface MeldelixDFPAmazonPrebidFetcher$FetcherCallback {
    /**
     * On success the map always holds three keys; on any failure it is null.
     */
    void onResult(HashMap<String, String> biddingHashMap);
}
