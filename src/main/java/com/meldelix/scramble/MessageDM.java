package com.meldelix.scramble;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One message of a support conversation: its text and the time it was created.
 */
public class MessageDM {
    public String body;
    public final long createdAt;

    public MessageDM(String body, long createdAt) {
        this.body = body;
        this.createdAt = createdAt;
    }

    public String getDateText() {
        return new SimpleDateFormat("d MMM, HH:mm", Locale.getDefault()).format(new Date(createdAt));
    }
}
