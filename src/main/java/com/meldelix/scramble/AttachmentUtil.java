package com.meldelix.scramble;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Locale;

/**
 * Reads a picked attachment file: its bitmap, name and size for the new-conversation form.
 */
public class AttachmentUtil {
    /**
     * Decodes the file, scaled down by a power of two so its width fits maxWidth; -1 keeps the full size.
     * Returns null when the file can't be read as an image.
     */
    public static Bitmap getBitmap(String path, int maxWidth) {
        if (StringUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxWidth > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= maxWidth) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    public static String getFileSize(String path) {
        return formatSize(path == null ? 0 : new File(path).length());
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
    }
}
