package com.meldelix.sdk.mobileads.config;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the cross-promotion launch mappings of the configuration: each entry maps a game id to
 * the package name of that game.
 */
public final class ConfigHelper {
    private ConfigHelper() {
    }

    /**
     * The ids of the mapped games installed on this device. Keys that are not numbers are skipped.
     */
    public static List<Long> getInstalledXPromoGames(Context context, JSONObject launchMappings) {
        List<Long> installed = new ArrayList<Long>();
        if (context == null || launchMappings == null) {
            return installed;
        }
        PackageManager pm = context.getPackageManager();
        Iterator<String> keys = launchMappings.keys();
        while (keys.hasNext()) {
            String gameId = keys.next();
            String packageName = launchMappings.optString(gameId, null);
            if (packageName == null) {
                continue;
            }
            try {
                pm.getPackageInfo(packageName, 0);
                installed.add(Long.parseLong(gameId));
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            } catch (NumberFormatException e) {
                // not a game id
            }
        }
        return installed;
    }
}
