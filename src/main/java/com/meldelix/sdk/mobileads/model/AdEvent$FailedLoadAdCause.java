/*
 * Enumerates reasons an ad load can fail, each carrying a fixed upper-case string in causeString
 * that differs from the constant's Java name, for example MemoryThreshold maps to LOW_MEMORY.
 */
package com.meldelix.sdk.mobileads.model;

public enum AdEvent$FailedLoadAdCause {
        AdAbandoned("AD_ABANDONED"),
        NoSelectAdsResult("NO_SELECT_ADS_RESULT"),
        InvalidSelectAdsResult("INVALID_SELECT_ADS_RESULT"),
        Unfulfilled("UNFULFILLED"),
        LoadLineItemFailed("LOAD_LINE_ITEM_FAILED"),
        Timeout("TIMEOUT"),
        MemoryThreshold("LOW_MEMORY"),
        LoadingContinued("LOADING_CONTINUED");

        public final String causeString;

        AdEvent$FailedLoadAdCause(String cause) {
            causeString = cause;
        }
    }
