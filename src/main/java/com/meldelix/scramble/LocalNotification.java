package com.meldelix.scramble;

/**
 * A notification the server asks the app to show on the device itself after a background sync
 * (for example a reminder), when no game changed.
 */
public class LocalNotification {
    public long mId;
    public String mTitle;
    public String mMessage;
    /** When to show it, in ms since the epoch; 0 or past means now. */
    public long mFireTimeMillis;

    public LocalNotification(long id, String title, String message, long fireTimeMillis) {
        mId = id;
        mTitle = title;
        mMessage = message;
        mFireTimeMillis = fireTimeMillis;
    }
}
