/*
 * Opens a URL with an ACTION_VIEW intent in whatever app handles it and reports whether an
 * activity started.
 */
package com.meldelix.sdk.mobileads.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens URLs outside the app.
 */
public final class IntentHelper {
    private IntentHelper() {
    }

    /**
     * False when the URL is empty or nothing can open it.
     */
    public static boolean launchBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the intent start from a context that is not an activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AdLog.e("IntentHelper", "No activity for " + url, e);
            return false;
        }
    }
}
