package com.meldelix.scramble;

/**
 * Keys of the device and install events that carry their own field list.
 */
public enum ScrambleAnalytics$ZtKey {
    ADJUST_DEVICE_TRACKING, DEVICE_LAUNCH, DEVICE_SESSION, DEVICE_START;
}
