/*
 * Chooses the DAWG dictionary stream for readers and downloads newer dictionary versions named in
 * remote config. The installed version is kept in the "dic_updater" preferences under "version"
 * and defaults to 0. checkForUpdates runs at init and whenever config arrives: it compares the
 * remote "en" version with the stored one and downloads the file on a pooled background task. The
 * stored version changes only after a successful download, and getDawgDicInputStream opens the
 * file for that version or falls back to the bundled asset.
 */
package com.meldelix.scramble.appmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.meldelix.scramble.AdImageDownloadListener;
import com.meldelix.scramble.AsyncCommand;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.NetworkUtils;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.toybox.assets.DownloadStatus;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class DawgDicUpdaterManager {

    /**
     * Allows at most one check and download at a time. It is cleared when no download is
     * started or when the download reports back.
     */
    final AtomicBoolean handlingUpdates = new AtomicBoolean(false);
    private static final String DAWG_DIC_UPDATER_PREFS = "dic_updater";
    private static final String KEY_VERSION = "version";
    public void init() {
        checkForUpdates();
    }

    public void onConfigRetrieved() {
        checkForUpdates();
    }

    /**
     * Private preferences file holding only the installed dictionary version.
     */
    final SharedPreferences getStorage() {
        return ScrambleApplication.getInstance().getApplicationContext().getSharedPreferences(DAWG_DIC_UPDATER_PREFS,
                Context.MODE_PRIVATE);
    }

    /**
     * Example: with stored version 3, this opens updated_dictionaries/3/dictionary.dawg. With
     * version 0 or a missing file, the IOException leads to the bundled English asset.
     */
    public BufferedInputStream getDawgDicInputStream() {
        InputStream stream = null;
        try {
            stream = getVersionedDawgDicInputStream(getDawgDicVersion());
        } catch (Exception e) {
            try {
                return getDefaultDawgDicInputStream();
            } catch (Exception ex) {
                // A failure to open the bundled asset is reported to Crashlytics and printed.
                Crashlytics.logException(ex);
                ex.printStackTrace();
            }
        }

        return new BufferedInputStream(stream); // always use a buffer while reading InputStream
    }

    public BufferedInputStream getDefaultDawgDicInputStream() throws IOException {
        return new BufferedInputStream(ScrambleApplication.getInstance().getApplicationContext().getAssets().open("dictionaries/dictionary_en.dawg"));
    }

    private String getDawgDicVersionFilePath(final int version) {
        // For example, version 5 gives "updated_dictionaries/5/dictionary.dawg"; each version gets
        // its own directory.
        return String.format("updated_dictionaries/%d/dictionary.dawg", version);
    }

    private InputStream getVersionedDawgDicInputStream(final int version) throws IOException {
        String filename = getDawgDicVersionFilePath(version);
        InputStream stream = NetworkUtils.openFileInputStream(ScrambleApplication.getInstance().getApplicationContext(), filename);
        // A null stream is turned into an IOException so that getDawgDicInputStream's catch
        // handles a missing file the same way as an open error.
        if (stream == null) {
            throw new IOException(String.format("version [%d] dawg dic file does not exist", version));
        }

        return stream;
    }

    public int getDawgDicVersion() {
        return getStorage().getInt(KEY_VERSION, 0);
    }

    // The versioning config is a JSON object like {"en": {"version": ..., "url": ...}}
    private void checkForUpdates() {
        String rawJson = ScrambleAppConfig.getDawgDicVersioning();
        // Empty config does nothing. compareAndSet lets only one caller through, so a call made
        // during a running download returns without checking.
        if (!TextUtils.isEmpty(rawJson) && handlingUpdates.compareAndSet(false, true)) {
            final int gWFVersion = getDawgDicVersion();
            JsonObject gWFJsonObj = JsonUtils.parseObject(rawJson);
            JsonObject versioningJsonObj = JsonUtils.getJsonObject(gWFJsonObj, "en");
            final int remoteVersion = JsonUtils.getInt(versioningJsonObj, "version");
            // Example: stored 2 and remote 3 start a download; a remote version of 2 or lower
            // clears the flag and ends the check.
            if (remoteVersion > gWFVersion) {
                final String url = JsonUtils.getString(versioningJsonObj, "url");
                if (!TextUtils.isEmpty(url)) {
                    downloadDawgDic(url, remoteVersion, new AdImageDownloadListener() {
                        @Override
                        public void downloadCompleted(String url, Object result, DownloadStatus status) {
                            Log.d(DawgDicUpdaterManager.class.getName(), String.format("dictionary update downloaded, ver: %d", remoteVersion));
                            // The version is stored only after the download has written the
                            // file, so readers do not switch to a path without one; a failed
                            // download is tried again at the next check.
                            if (status == DownloadStatus.Downloaded) {
                                getStorage().edit().putInt(KEY_VERSION, remoteVersion).apply();
                            }
                            handlingUpdates.set(false);
                        }
                    });
                } else {
                    // The flag must be cleared on every path that starts no download, or later
                    // checks would never run again.
                    handlingUpdates.set(false);
                }
            } else {
                handlingUpdates.set(false);
            }
        }
    }

    /**
     * The command's execute and postExecuteOnCurrentThread run on the pooled worker thread.
     * postExecuteOnCallbackThread runs afterwards in onPostExecute, which reaches the listener.
     */
    private void downloadDawgDic(String url, final int version, AdImageDownloadListener listener) {
        Context context = ScrambleApplication.getInstance().getApplicationContext();
        final String dawgDicVersionFilePath = getDawgDicVersionFilePath(version);
        final AsyncCommand command = new AsyncCommand(context, dawgDicVersionFilePath, url, dawgDicVersionFilePath, listener);
        PooledAsyncTask<Void, byte[]> localAsyncTask = new PooledAsyncTask<Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... paramAnonymousArrayOfVoid) {
                command.execute();
                command.postExecuteOnCurrentThread();
                // The result is always null, and onPostExecute ignores its argument.
                return null;
            }

            @Override
            protected void onPostExecute(byte[] paramAnonymousArrayOfByte) {
                command.postExecuteOnCallbackThread();
            }
        };
        localAsyncTask.executePooled(new Void[0]);
    }
}
