package com.meldelix.scramble;

/**
 * The user's answer that the app review was accepted.
 */
public class AcceptedAppReviewDM extends MessageDM {
    public AcceptedAppReviewDM(String body, long createdAt) {
        super(body, createdAt);
    }
}
