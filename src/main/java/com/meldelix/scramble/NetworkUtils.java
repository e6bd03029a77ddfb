/*
 * Static helpers with no state of their own. Connectivity checks read the active network from
 * ConnectivityManager, device details come from Build and Settings.Secure, and the file helpers
 * open app files or probe assets. downloadBytes does a blocking HTTP GET and passes the body to
 * readAll, which also closes the stream. FileManager and ImageCache call it from the background of
 * a PooledAsyncTask.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Connectivity, device ids, downloads and the app's storage folders.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager yields null, which every caller treats as having no
        // network.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context counts as not connected instead of throwing.
        NetworkInfo info = context != null ? getActiveNetwork(context) : null;
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * ConnectivityManager's type of the active network, or -1 with none.
     */
    public static int getConnectionType() {
        NetworkInfo info = getActiveNetwork(ScrambleApplication.getInstance());
        return info != null ? info.getType() : -1;
    }

    static String getConnectionTypeName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null ? info.getTypeName() : "none";
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getOsName() {
        return "android";
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getScreenLayout(Context context) {
        return context.getResources().getConfiguration().screenLayout;
    }

    /**
     * The cache folder, on external storage when asked for and mounted.
     */
    public static String getStorageDirectory(Context context, boolean external) {
        // getExternalCacheDir returns null when external storage is not mounted, so that case
        // falls back to the internal cache folder.
        File dir = external ? context.getExternalCacheDir() : null;
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    /**
     * Opens a file under the app's files folder; null when it does not exist.
     */
    public static InputStream openFileInputStream(Context context, String filename) {
        try {
            return new FileInputStream(new File(context.getFilesDir(), filename));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static boolean isAssetAvailable(Context context, String path) {
        try {
            // The stream is opened only to prove the asset exists, then closed at once; a missing
            // path makes open throw IOException.
            context.getAssets().open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Blocking GET of the whole body; null on any failure or a non-2xx answer.
     */
    public static byte[] downloadBytes(Context context, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both are in milliseconds: 15 s to connect and 30 s per read. A timeout throws an
            // IOException subclass, so the method returns null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Integer division keeps the whole 2xx range: 204/100 is 2 and passes, while 304/100
            // is 3 and returns null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            return readAll(connection.getInputStream());
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including the early null return and a failed read.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the count actually read is written, since the last chunk is usually
                // partial; a 20000-byte body arrives as 8192, 8192 and 3616.
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            // Closed even when a read throws, so callers hand the stream over and must not use it
            // afterwards.
            in.close();
        }
    }
}
