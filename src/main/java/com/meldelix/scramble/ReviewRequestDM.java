package com.meldelix.scramble;

/**
 * The agent's request to review the app. Once answered its button hides and stops taking taps.
 */
public class ReviewRequestDM extends MessageDM {
    public boolean isAnswered;
    public boolean isClickable = true;

    public ReviewRequestDM(String body, long createdAt) {
        super(body, createdAt);
    }
}
