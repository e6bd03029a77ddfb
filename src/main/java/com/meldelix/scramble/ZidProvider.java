package com.meldelix.scramble;

/**
 * The tracking id (ZID) sent with install events: the signed-in user's id, else the device's
 * anonymous tracking id.
 */
public final class ZidProvider {

    private ZidProvider() {
    }

    public static long getZid() {
        long userId = ScrambleServices.getUserCenter().getCurrentUserId();
        return userId > 0L ? userId : ScrambleServices.getTrackingManager().getAnonymousUserId();
    }
}
