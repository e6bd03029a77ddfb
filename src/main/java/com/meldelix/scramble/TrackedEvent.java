package com.meldelix.scramble;

/**
 * An install-tracking event: the name sent along as a callback parameter and the Adjust token.
 */
public class TrackedEvent {
    public final String eventName;
    public final String eventToken;

    public TrackedEvent(String eventName, String eventToken) {
        this.eventName = eventName;
        this.eventToken = eventToken;
    }
}
