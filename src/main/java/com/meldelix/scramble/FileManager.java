package com.meldelix.scramble;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files under the app's files folder, and the content patch: the patch server's file, fetched in
 * the background into patch/ there, one fetch at a time.
 */
public class FileManager {

    private static final String PATCH_DIR = "patch";

    private volatile boolean mPatching;

    FileManager() {
    }

    public boolean deleteFile(String name) {
        return ScrambleApplication.getInstance().deleteFile(name);
    }

    public boolean isPatching() {
        return mPatching;
    }

    /**
     * Fetches the patch at patchServer; onDone (may be null) runs on the UI thread afterwards.
     */
    public synchronized void startPatch(final String patchServer, final Runnable onDone) {
        if (mPatching || patchServer == null) {
            return;
        }
        mPatching = true;
        final Context context = ScrambleApplication.getInstance();
        new PooledAsyncTask<Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                byte[] data = NetworkUtils.downloadBytes(context, patchServer);
                if (data != null) {
                    File file = new File(new File(context.getFilesDir(), PATCH_DIR), String.valueOf(patchServer.hashCode()));
                    file.getParentFile().mkdirs();
                    try {
                        OutputStream out = new FileOutputStream(file);
                        try {
                            out.write(data);
                        } finally {
                            out.close();
                        }
                    } catch (IOException e) {
                        file.delete();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mPatching = false;
                if (onDone != null) {
                    onDone.run();
                }
            }
        }.executeLowPriority();
    }
}
