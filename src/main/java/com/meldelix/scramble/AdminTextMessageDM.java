package com.meldelix.scramble;

/**
 * A text message from the support agent.
 */
public class AdminTextMessageDM extends MessageDM {
    public AdminTextMessageDM(String body, long createdAt) {
        super(body, createdAt);
    }
}
