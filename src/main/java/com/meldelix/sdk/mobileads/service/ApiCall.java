package com.meldelix.sdk.mobileads.service;

import android.os.Handler;
import android.os.Looper;

import com.meldelix.sdk.mobileads.adengine.AdEngineResult;
import com.meldelix.sdk.mobileads.execution.CompletionBlock;
import com.meldelix.sdk.mobileads.execution.ServiceThreadPoolExecutor;
import com.meldelix.sdk.mobileads.network.SimpleHttpRequest;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call to the ads API server: POST {server}/{plugin}/{action} with the call's parameters as
 * JSON, authorised by the session token. The server URL comes from the system property
 * ads.server.url; without it, this machine on port ads.server.port (default 8766).
 */
public abstract class ApiCall<Result extends AdEngineResult> {
    private final String mPlugin;
    private final String mAction;
    private String mToken;
    private int mConnectionTimeout;

    public ApiCall(String plugin, String action) {
        mPlugin = plugin;
        mAction = action;
    }

    public static String getServerUrl() {
        String url = System.getProperty("ads.server.url");
        if (url == null || url.length() == 0) {
            url = "http://127.0.0.1:" + Integer.getInteger("ads.server.port", 8766);
        }
        return url;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * Milliseconds; 0 uses the default.
     */
    public void setConnectionTimeout(int connectionTimeout) {
        mConnectionTimeout = connectionTimeout;
    }

    public abstract JSONObject getParameters() throws JSONException;

    public abstract Result createResult(SimpleHttpResponse response);

    /**
     * Runs on the worker thread after the result is built, before the block gets it.
     */
    protected void postExecute(AdEngineResult result) {
    }

    /**
     * Sends the call on the service pool; the block gets the result on the main thread.
     */
    public void execute(final CompletionBlock<Result> block) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ServiceThreadPoolExecutor.getSharedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                SimpleHttpResponse response;
                try {
                    String body = getParameters().toString();
                    response = SimpleHttpRequest.postJson(getServerUrl() + "/" + mPlugin + "/" + mAction,
                            body, mToken, mConnectionTimeout);
                } catch (Exception e) {
                    // JSONException, or IllegalStateException when the advertising id client is missing.
                    response = new SimpleHttpResponse("Could not build parameters: " + e.getMessage());
                }
                final Result result = createResult(response);
                postExecute(result);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        block.onComplete(result);
                    }
                });
            }
        });
    }
}
