/*
 * Wraps android.util.Log and puts "ZADE." before every tag, with one process-wide switch. Verbose,
 * debug, info and memory lines are dropped while the switch is off, but both error methods always
 * write. memory adds the process's total PSS to a debug line.
 */
package com.meldelix.sdk.mobileads.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

/**
 * The SDK's log. Errors are always written; the rest only while logging is enabled
 * (development mode turns it on).
 */
public final class AdLog {
    private static final String PREFIX = "ZADE.";
    /**
     * volatile, so a switch made on one thread is seen by logging calls on other threads without
     * locking.
     */
    private static volatile boolean sEnabled = false;

    private AdLog() {
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void v(String tag, String message) {
        if (sEnabled) {
            Log.v(PREFIX + tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (sEnabled) {
            Log.d(PREFIX + tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (sEnabled) {
            Log.i(PREFIX + tag, message);
        }
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(PREFIX + tag, message, t);
    }

    /**
     * Logs the message with the app's current memory use, for the memory threshold feature.
     */
    public static void memory(String tag, String message, Context context) {
        // Checked first, so the process memory query is skipped entirely while logging is off.
        if (!sEnabled) {
            return;
        }
        // Stays 0 when the context, the ActivityManager or the memory info is missing, so the line
        // still prints with usedPss=0KB.
        long usedKb = 0;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                android.os.Debug.MemoryInfo[] info =
                        am.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });
                if (info != null && info.length > 0 && info[0] != null) {
                    // getTotalPss reports kilobytes, which matches the KB suffix.
                    usedKb = info[0].getTotalPss();
                }
            }
        }
        Log.d(PREFIX + tag, message + " [usedPss=" + usedKb + "KB]");
    }
}
