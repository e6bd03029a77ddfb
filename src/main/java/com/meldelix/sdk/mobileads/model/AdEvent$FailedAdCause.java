package com.meldelix.sdk.mobileads.model;

/**
 * Why an ad that the game asked to show was not shown. The string is what reports carry.
 */
public enum AdEvent$FailedAdCause {
        AdAbandoned("AD_ABANDONED"),
        NoAd("NO_AD"),
        LoadFailed("LOAD_FAILED"),
        Unfulfilled("UNFULFILLED"),
        DisplayFailed("DISPLAY_FAILED"),
        Timeout("TIMEOUT"),
        MemoryThreshold("LOW_MEMORY");

        public final String causeString;

        AdEvent$FailedAdCause(String value) {
            causeString = value;
        }
    }
