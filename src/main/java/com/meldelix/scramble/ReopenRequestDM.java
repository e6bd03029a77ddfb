package com.meldelix.scramble;

/**
 * The agent's request to reopen a resolved conversation.
 */
public class ReopenRequestDM extends MessageDM {
    public ReopenRequestDM(String body, long createdAt) {
        super(body, createdAt);
    }
}
