package com.meldelix.scramble;

/**
 * The agent's request for a screenshot. Its attach button stays until a screenshot is attached.
 */
public class ScreenshotRequestDM extends MessageDM {
    public boolean isAttached;

    public ScreenshotRequestDM(String body, long createdAt) {
        super(body, createdAt);
    }

    public boolean isAttachmentButtonClickable() {
        return !isAttached;
    }
}
