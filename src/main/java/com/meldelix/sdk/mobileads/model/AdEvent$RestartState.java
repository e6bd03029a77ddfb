package com.meldelix.sdk.mobileads.model;

/**
 * Whether, and why, a load was restarted.
 */
public enum AdEvent$RestartState {
        Never("NEVER"),
        Retry("RETRY"),
        Expired("EXPIRED");

        public final String stateString;

        AdEvent$RestartState(String value) {
            stateString = value;
        }
    }
