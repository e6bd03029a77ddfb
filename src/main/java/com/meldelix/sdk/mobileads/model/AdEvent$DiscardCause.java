package com.meldelix.sdk.mobileads.model;

/**
 * Why a loaded ad was thrown away without being shown.
 */
public enum AdEvent$DiscardCause {
        Destroyed("DESTROYED"),
        Expired("EXPIRED");

        public final String causeString;

        AdEvent$DiscardCause(String value) {
            causeString = value;
        }
    }
