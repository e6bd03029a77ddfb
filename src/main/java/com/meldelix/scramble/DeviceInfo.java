package com.meldelix.scramble;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Facts about the device and this build, as sent with tracking and shown in the about line.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : null;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static String getBuildNumber(Context context) {
        return String.valueOf(getAppVersionCode(context));
    }

    /**
     * When this build was installed or last updated on the device.
     */
    public static String getBuildTime(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(info.lastUpdateTime)) : null;
    }

    /**
     * "tablet" for large and extra-large screens, else "phone".
     */
    public static String getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    /**
     * The per-app memory class in megabytes, which ranks how capable the device is.
     */
    public static String getDeviceClass(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null ? String.valueOf(manager.getMemoryClass()) : null;
    }

    public static String getConnectionTypeName(Context context) {
        return NetworkUtils.getConnectionTypeName(context);
    }

    public static String getDeviceTrackingInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + getDeviceType(context);
    }
}
