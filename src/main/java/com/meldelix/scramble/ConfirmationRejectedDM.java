package com.meldelix.scramble;

/**
 * The user's answer that the issue is not resolved.
 */
public class ConfirmationRejectedDM extends MessageDM {
    public ConfirmationRejectedDM(String body, long createdAt) {
        super(body, createdAt);
    }
}
