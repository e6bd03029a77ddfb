package com.meldelix.sdk.mobileads.amazon;

/**
 * Receives the MoPub keywords, updated with the bidding information if the prebid succeeded
 */
public interface MeldelixMoPubAmazonPrebidFetcher$FetcherCallback {
    /**
     * The value is null only when the caller's keywords were null and Amazon added none.
     */
    void onResult(String updatedMopubKeywordParameters);
}
