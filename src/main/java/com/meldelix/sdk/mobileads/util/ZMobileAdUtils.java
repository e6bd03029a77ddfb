/*
 * Holds static helpers. readAssetTextFile loads a whole asset into memory and decodes it as UTF-8,
 * logging an error and returning null on an IOException.
 */
package com.meldelix.sdk.mobileads.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers of the SDK.
 */
public final class ZMobileAdUtils {
    /**
     * The simple class name; AdLog puts its own prefix in front of it.
     */
    private static final String LOG_TAG = ZMobileAdUtils.class.getSimpleName();

    private ZMobileAdUtils() {
    }

    /**
     * The UTF-8 text of an asset, or null when it cannot be read.
     */
    public static String readAssetTextFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4 KB chunks until read returns no more bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            AdLog.e(LOG_TAG, "Could not read asset " + fileName, e);
            return null;
        } finally {
            // in is still null if open failed, so only an opened stream is closed. An error while
            // closing is ignored, so the text or null already chosen is still returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
