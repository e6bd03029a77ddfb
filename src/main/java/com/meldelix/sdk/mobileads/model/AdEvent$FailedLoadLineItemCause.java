/*
 * Fixed reasons why one line item of a waterfall failed to load, each tied to the uppercase string
 * that reports carry.
 */
package com.meldelix.sdk.mobileads.model;

/**
 * Why one line item of a waterfall could not be loaded.
 */
public enum AdEvent$FailedLoadLineItemCause {
        InvalidLineItem("INVALID_LINE_ITEM"),
        ContentUnsupported("CONTENT_UNSUPPORTED"),
        InvalidContent("INVALID_CONTENT"),
        LoadContentFailed("LOAD_CONTENT_FAILED"),
        LoadContentTimeout("LOAD_CONTENT_TIMEOUT"),
        ProviderFailed("PROVIDER_FAILED"),
        ClientTargetingFailed("CLIENT_TARGETING_FAILED");

        /**
         * Public and final, so callers read the report string directly and it never changes.
         */
        public final String causeString;

        AdEvent$FailedLoadLineItemCause(String value) {
            causeString = value;
        }
    }
