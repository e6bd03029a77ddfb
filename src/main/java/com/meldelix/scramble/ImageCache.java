package com.meldelix.scramble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Images by URL or by file name, kept in memory once decoded. A name is a file the app saved under
 * its files folder (remote content, player tiles). A URL's image lives in the cache folder: the
 * first ask starts its download in the background and answers null; later asks find it.
 */
public class ImageCache {

    private static final String DIR_NAME = "images";

    private final LruCache<String, Bitmap> mMemory = new LruCache<String, Bitmap>(32);
    private final Set<String> mDownloading = new HashSet<String>();

    ImageCache() {
    }

    private File getFile(Context context, String key) {
        if (key.startsWith("http://") || key.startsWith("https://")) {
            return new File(new File(context.getCacheDir(), DIR_NAME), Integer.toHexString(key.hashCode()));
        }
        return new File(context.getFilesDir(), key);
    }

    public Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = mMemory.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        Context context = ScrambleApplication.getInstance();
        File file = getFile(context, key);
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                mMemory.put(key, bitmap);
            }
        } else if (!file.getPath().startsWith(context.getFilesDir().getPath())) {
            download(context, key, file);
        }
        return bitmap;
    }

    private void download(final Context context, final String url, final File file) {
        synchronized (mDownloading) {
            if (!mDownloading.add(url)) {
                return;
            }
        }
        new PooledAsyncTask<Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                byte[] data = NetworkUtils.downloadBytes(context, url);
                if (data != null) {
                    file.getParentFile().mkdirs();
                    // written beside it, then renamed, so that a look-up never decodes a part
                    File part = new File(file.getPath() + ".part");
                    try {
                        OutputStream out = new FileOutputStream(part);
                        try {
                            out.write(data);
                        } finally {
                            out.close();
                        }
                        part.renameTo(file);
                    } catch (IOException e) {
                        part.delete();
                    }
                }
                synchronized (mDownloading) {
                    mDownloading.remove(url);
                }
                return null;
            }
        }.executeLowPriority();
    }

    /**
     * Forgets every image in memory and drops the downloaded ones.
     */
    public void clearCache(Context context) {
        mMemory.evictAll();
        File[] files = new File(context.getCacheDir(), DIR_NAME).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
