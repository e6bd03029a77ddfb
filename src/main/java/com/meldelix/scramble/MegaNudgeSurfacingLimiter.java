package com.meldelix.scramble;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Caps how often the mega boost nudge is shown: at most cap times within the last frequency
 * days. The times it was shown are kept in the preferences under the given key.
 */
public class MegaNudgeSurfacingLimiter
{
    private static final String PREFS_NAME = "mega_nudge_surfacing";
    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

    private final String mPreferenceKey;
    private final int mCap;
    private final int mFrequencyDays;

    public MegaNudgeSurfacingLimiter(String preferenceKey, int cap, int frequencyDays)
    {
        mPreferenceKey = preferenceKey;
        mCap = cap;
        mFrequencyDays = frequencyDays;
    }

    private SharedPreferences getPreferences()
    {
        return ScrambleApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Times within the window, oldest first; older ones are dropped. */
    private StringBuilder recentTimes(long nowMillis, int[] count)
    {
        StringBuilder kept = new StringBuilder();
        String stored = getPreferences().getString(mPreferenceKey, "");
        long windowStart = nowMillis - mFrequencyDays * DAY_MILLIS;
        for (String time : stored.split(","))
        {
            if (time.length() == 0)
            {
                continue;
            }
            if (Long.parseLong(time) > windowStart)
            {
                if (kept.length() > 0)
                {
                    kept.append(',');
                }
                kept.append(time);
                count[0]++;
            }
        }
        return kept;
    }

    public boolean isCapped()
    {
        int[] count = new int[1];
        recentTimes(System.currentTimeMillis(), count);
        return count[0] >= mCap;
    }

    public void recordSurfaced(long nowMillis)
    {
        int[] count = new int[1];
        StringBuilder kept = recentTimes(nowMillis, count);
        if (kept.length() > 0)
        {
            kept.append(',');
        }
        kept.append(nowMillis);
        getPreferences().edit().putString(mPreferenceKey, kept.toString()).apply();
    }
}
