/*
 * Sends blocking HTTP requests through HttpURLConnection and packs each outcome into a
 * SimpleHttpResponse; a connectivity check is offered separately. get and postJson both go through
 * execute, which sets the timeouts, the optional bearer header and the JSON body, then reads the
 * answer through read. An IOException becomes a response with status 0 and a message, and the
 * connection is disconnected whether or not the request succeeded.
 */
package com.meldelix.sdk.mobileads.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls of the SDK; run them off the main thread.
 */
public final class SimpleHttpRequest {
    /**
     * Used for both the connect and the read timeout whenever the caller passes 0 or less.
     */
    private static final int DEFAULT_TIMEOUT_MS = 15000;

    private SimpleHttpRequest() {
    }

    /**
     * False for a null context, a missing ConnectivityManager or no active network; otherwise
     * whether that network is connected.
     */
    public static boolean isDataNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static SimpleHttpResponse get(String url) {
        // No body, no token and a timeout of 0, so no Authorization or Content-Type header is sent
        // and the default timeout applies.
        return execute("GET", url, null, null, 0);
    }

    /**
     * POSTs a JSON body. A timeout of 0 or less uses the default.
     */
    public static SimpleHttpResponse postJson(String url, String json, String token, int timeoutMs) {
        return execute("POST", url, json, token, timeoutMs);
    }

    private static SimpleHttpResponse execute(String method, String url, String body, String token,
                                              int timeoutMs) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Example: timeoutMs 0 or -5 gives 15000, and 3000 stays 3000.
            int timeout = timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT_MS;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method);
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                // setDoOutput has to come before getOutputStream, and the body is encoded as UTF-8
                // to match the declared charset.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode blocks until the status line arrives, which sends the request if it
            // has not gone yet.
            int status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which can be null; read
            // then gives a null body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new SimpleHttpResponse(status, read(in));
        } catch (IOException e) {
            // The message is the exception's simple class name, a colon, then its message.
            return new SimpleHttpResponse(e.getClass().getSimpleName() + ": " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads until the stream ends, closes it and decodes the bytes as UTF-8; a null stream gives
     * null.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
