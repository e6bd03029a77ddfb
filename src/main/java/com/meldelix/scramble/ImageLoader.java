/*
 * Both methods lock the instance, so load can call initialize itself and callers never need to;
 * the cache holds at most 16 bitmaps, keyed by the path string.
 */
package com.meldelix.scramble;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Loads message images from local files, keeping the decoded bitmaps in a small memory cache.
 */
public class ImageLoader {
    private LruCache<String, Bitmap> mCache;

    public synchronized void initialize() {
        if (mCache == null) {
            mCache = new LruCache<String, Bitmap>(16);
        }
    }

    public synchronized Bitmap load(String path) {
        initialize();
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = mCache.get(path);
        // Only a successful decode is cached, so a missing or unreadable file is decoded again on
        // every load.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                mCache.put(path, bitmap);
            }
        }
        return bitmap;
    }
}
