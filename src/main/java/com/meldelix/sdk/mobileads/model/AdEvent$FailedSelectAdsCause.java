package com.meldelix.sdk.mobileads.model;

/**
 * Why a select-ads call to the ad engine failed.
 */
public enum AdEvent$FailedSelectAdsCause {
        Offline("OFFLINE"),
        Http("HTTP"),
        AuthException("AUTH_EXCEPTION"),
        AuthExpired("AUTH_EXPIRED"),
        NoData("NO_DATA"),
        InvalidData("INVALID_DATA");

        public final String causeString;

        AdEvent$FailedSelectAdsCause(String value) {
            causeString = value;
        }
    }
