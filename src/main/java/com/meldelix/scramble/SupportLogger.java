package com.meldelix.scramble;

import android.util.Log;

/**
 * Logging for the customer-support pieces.
 */
public class SupportLogger
{
    public static void logError(String tag, String message)
    {
        Log.e(tag, message);
    }
}
