package com.meldelix.sdk.mobileads;

/**
 * Outcome of preparing a MoPub-mediated in-house interstitial: the slot to load, or why not.
 */
class MoPubCustomEventInitializerResult {
    private final String mAdSlotName;
    private final String mErrorMessage;

    MoPubCustomEventInitializerResult(String adSlotName, String errorMessage) {
        mAdSlotName = adSlotName;
        mErrorMessage = errorMessage;
    }

    boolean isSuccess() {
        return mErrorMessage == null;
    }

    String getErrorMessage() {
        return mErrorMessage;
    }

    String getAdSlotName() {
        return mAdSlotName;
    }
}
