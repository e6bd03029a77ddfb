package com.meldelix.sdk.mobileads.util;

import android.app.ActivityManager;
import android.content.Context;

import com.meldelix.sdk.mobileads.MeldelixAdsManager;

import java.util.HashMap;

/**
 * Memory figures for the memory threshold feature, in KB.
 */
public final class MemoryUtils {
    private MemoryUtils() {
    }

    /**
     * Total device RAM in bytes.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info.totalMem;
    }

    /**
     * Keys USED_PSS, AVAILABLE_PSS, THRESHOLD_PSS, TOTAL_DEVICE_MEM (Long, KB), MESSAGE (String)
     * and IS_WITHIN_MEMORY_THRESHOLD (Boolean). The app is within the threshold while its used PSS
     * stays at or below MeldelixAdsManager.getMemoryThreshold(); a threshold of 0 means no limit.
     */
    public static HashMap<String, Object> getWithinMemoryThresholdInfo(Context context, String action) {
        long usedPss = 0;
        long availableKb = 0;
        long totalKb = 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            availableKb = info.availMem / 1024L;
            totalKb = info.totalMem / 1024L;
            android.os.Debug.MemoryInfo[] pss =
                    am.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });
            if (pss != null && pss.length > 0 && pss[0] != null) {
                usedPss = pss[0].getTotalPss();
            }
        }
        long threshold = MeldelixAdsManager.getMemoryThreshold();
        boolean within = threshold <= 0 || usedPss <= threshold;
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("USED_PSS", usedPss);
        data.put("AVAILABLE_PSS", availableKb);
        data.put("THRESHOLD_PSS", threshold);
        data.put("TOTAL_DEVICE_MEM", totalKb);
        data.put("IS_WITHIN_MEMORY_THRESHOLD", within);
        data.put("MESSAGE", action + ": used " + usedPss + "KB of threshold " + threshold + "KB");
        return data;
    }
}
