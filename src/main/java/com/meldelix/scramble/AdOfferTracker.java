/*
 * Keeps a running offer count and the time of the latest offer in the app's private preferences.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often a watch-to-earn ad was offered, and when last.
 */
public class AdOfferTracker
{
    private static final String PREFS_NAME = "ad_offer_tracker";
    private static final String KEY_COUNT = "offer_count";
    private static final String KEY_LAST = "last_offer_time";

    public static void recordOffer()
    {
        SharedPreferences prefs = ScrambleApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing count reads as 0, so the first offer stores 1; both values go in one edit,
        // written asynchronously, with the time in epoch milliseconds.
        prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1).putLong(KEY_LAST, System.currentTimeMillis()).apply();
    }
}
