package com.mopub.common;

/**
 * Stand-in for the MoPub SDK's settings entry point (the ad network can't be had here). It keeps
 * the location setting the ads SDK gives it.
 */
public class MoPub {
    public enum LocationAwareness {
        NORMAL, TRUNCATED, DISABLED
    }

    private static volatile LocationAwareness sLocationAwareness = LocationAwareness.NORMAL;

    public static void setLocationAwareness(LocationAwareness locationAwareness) {
        sLocationAwareness = locationAwareness;
    }
}
