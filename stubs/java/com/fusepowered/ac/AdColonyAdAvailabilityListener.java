package com.fusepowered.ac;

/**
 * Stand-in for AdColony's zone availability listener.
 */
public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
