package com.meldelix.sdk.mobileads;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meldelix.sdk.mobileads.adengine.AdEngineMethodCall;
import com.meldelix.sdk.mobileads.adengine.AdEngineResult;
import com.meldelix.sdk.mobileads.adengine.CompleteActivityCall;
import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.adengine.CompleteActivityResult;
import com.meldelix.sdk.mobileads.adengine.ReportCall;
import com.meldelix.sdk.mobileads.adengine.ReportResult;
import com.meldelix.sdk.mobileads.adengine.SelectAdsCall;
import com.meldelix.sdk.mobileads.adengine.SelectAdsResult;
import com.meldelix.sdk.mobileads.auth.AnonymousAuthorizationProvider;
import com.meldelix.sdk.mobileads.auth.AnonymousSession;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.execution.CompletionBlock;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedSelectAdsCause;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.sdk.mobileads.network.SimpleHttpRequest;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;
import com.meldelix.sdk.mobileads.service.ApiCall;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The default implementation of the {@link AdRemoteService}.
 */
/* package */ class DefaultAdRemoteService implements AdRemoteService {

    static final String LOG_TAG = DefaultAdRemoteService.class.getSimpleName();

    protected final AdConfiguration mConfiguration;
    protected final AdTargetingParameters mGlobalTargetingParameters;

    // The URL to use for AdEngine calls instead of the default.
    protected String mAdEngineUrlOverride;

    // The provider used during anon authentication.
    protected AnonymousAuthorizationProvider mAuthProvider;

    // The context to use in our request.
    protected Context mContext;

    // The worker thread and handler for auth requests.
    protected HandlerThread mAuthWorkerThread;
    protected DapiAnonAuthHandler mAuthWorkerThreadHandler;

    // The handler with which to post runnables and messages to the main thread.
    protected Handler mMainHandler;

    // The user agent to set on requests.
    protected String mUserAgent;

    // The service to use when reporting events.
    protected AdReportService mReportService;

    // The client ID to use in all calls.
    protected int mClientId;

    /**
     * Constructs a new object.
     * @param authProvider The auth provider.
     * @param clientConfiguration The client configuration.
     * @param clientId The client ID.
     * @param adEngineUrlOverride The optional AdEngine URL override.
     */
    /* package */ DefaultAdRemoteService(
            AnonymousAuthorizationProvider authProvider, AdConfiguration clientConfiguration,
            int clientId, String adEngineUrlOverride) {
        mConfiguration = clientConfiguration;
        mGlobalTargetingParameters = new AdTargetingParameters();
        mAdEngineUrlOverride = adEngineUrlOverride;
        mAuthProvider = authProvider;
        mClientId = clientId;
    }

    @Override
    public void setAdEngineUrlOverride(String adEngineUrl) {
        mAdEngineUrlOverride = adEngineUrl;
    }

    @Override
    public void setReportService(AdReportService reportService) {
        mReportService = reportService;
    }

    @Override
    public void start(Context context, AdsDelegate adsDelegate,
            ClientConfigOptions clientConfigurationOptions) {

        mContext = context;
        mMainHandler = new Handler(mContext.getMainLooper());

        // Grab the user agent.
        mUserAgent = getDefaultUserAgent(mContext);

        // Start our background worker thread for anon auth calls.
        mAuthWorkerThread = new HandlerThread("DapiAuthWorkerThread");
        mAuthWorkerThread.start();
        mAuthWorkerThreadHandler = new DapiAnonAuthHandler(mContext, mAuthProvider,
                mAuthWorkerThread.getLooper(), new AuthHandlerListener() {
                    @Override
                    public void onShuttingDown() {
                        // Do nothing.
                    }

                    @Override
                    public void onStarted() {
                        // Do nothing.
                    }
                });

        // Perform a session refresh on startup.
        mAuthWorkerThreadHandler.refreshNow();
    }

    @Override
    public void pause() {
        // Do nothing.
    }

    @Override
    public void resume() {
        // Do nothing.
    }

    @Override
    public void destroy() {

        // Stop the auth worker thread.
        if (mAuthWorkerThreadHandler != null) {
            // The auth handler is shut down before its looper thread is quit, so it stops while
            // its thread still exists.
            mAuthWorkerThreadHandler.shutdown();
            mAuthWorkerThreadHandler = null;
        }
        if (mAuthWorkerThread != null) {
            mAuthWorkerThread.quit();
            mAuthWorkerThread = null;
        }

        // Remove any pending callbacks from the main thread handler.
        if (mMainHandler != null) {
            // This also drops any select-ads retry still waiting in postDelayed, so such a request
            // never reaches its listener.
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }

        // Remove any global context parameters.
        removeAllGlobalContextParameters();
    }

    @Override
    public void completeActivity(Context context, IncentivizedCredit incentivizedCredit,
            final CompleteActivityListener listener) {

        // Create a complete activity request to call.
        final CompleteActivityCall apiCall =
                new CompleteActivityCall(context, incentivizedCredit, mClientId);

        // Call DAPI.
        callAdEngine(apiCall, null, new TimestampedCompletionBlock<CompleteActivityResult>() {
            @Override
            public void onComplete(CompleteActivityResult result) {
                // The listener is dereferenced without a check and must not be null.
                listener.onCompleteActivityComplete(result.isSuccess(), result.getErrorMessage());
            }
        });
    }

    @Override
    public void setAdsDelegate(AdsDelegate delegate) {
        // This implementation does not need the proxy delegate.
    }

    @Override
    public void addGlobalContextParameter(String key, AdTargetingValue value) {
        // Null keys and values are rejected here, so the global parameter set never contains
        // nulls.
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        if (value == null) {
            throw new NullPointerException("value == null");
        }
        mGlobalTargetingParameters.add(key, value);
    }

    @Override
    public void removeGlobalContextParameter(String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        mGlobalTargetingParameters.remove(key);
    }

    @Override
    public void removeAllGlobalContextParameters() {
        mGlobalTargetingParameters.removeAll();
    }
    
    @Override
    public void selectAds(List<String> slotNames, String requestId,
            AdTargetingParameters targetingParamOverrides, int maxLineItems,
            final SelectAdsListener listener) {
        SelectAdsInternalListener internalListener = new SelectAdsInternalListener() {

            private void onComplete(SelectAdsResult result, String requestId) {
                // The ads map is read even when no listener is set.
                Map<String, AdSlotResult> adsMap = result.getAds();
                if (listener != null) {
                    // Build and save a list of AdSlotResult objects.
                    final List<AdSlotResult> ads = new ArrayList<AdSlotResult>(adsMap.values());

                    // Call the listener.
                    listener.onSelectAdsComplete(requestId, ads);
                }
            }

            @Override
            public void onSuccess(SelectAdsResult result, List<String> slotNames,
                    String requestId, AdTargetingParameters targetingParamOverrides,
                    long callStartTime,
                    long authStartTime, long selectAdsStartTime, long prepareStartTime,
                    int retryCount) {
                long totalMs = System.currentTimeMillis() - selectAdsStartTime;
                onComplete(result, requestId);
                AdLog.d(LOG_TAG, "selectAds succeeded for requestId: " + requestId
                        + " targetingParamOverrides: " + targetingParamOverrides
                        + " and slotNames: " + Arrays.toString(slotNames.toArray()));

                // The trailing 0 fills the assetFetchTime argument of reportSelectAdsSuccess. The
                // retry count is not reported.
                reportSelectAdsSuccess(slotNames, requestId, totalMs, callStartTime, authStartTime,
                        prepareStartTime, 0 /* reqTime */);
            }

            @Override
            public void onFailure(SelectAdsResult result, List<String> slotNames, String requestId,
                    AdTargetingParameters targetingParamOverrides, long callStartTime,
                    long authStartTime, long selectAdsStartTime, long prepareStartTime,
                    int retryCount, AdEvent$FailedSelectAdsCause cause) {
                long totalMs = System.currentTimeMillis() - selectAdsStartTime;
                // Failures still reach the public listener through onSelectAdsComplete, with
                // whatever ads the failed result holds.
                onComplete(result, requestId);
                AdLog.d(LOG_TAG, "selectAds failed for requestId: " + requestId
                        + " targetingParamOverrides: " + targetingParamOverrides
                        + " slotNames: " + Arrays.toString(slotNames.toArray())
                        + " and error message: " + result.getErrorMessage());
                reportSelectAdsFailure(slotNames, requestId, totalMs, callStartTime, authStartTime,
                        prepareStartTime, cause, result);
            }
        };

        selectAdsInternal(slotNames, requestId, targetingParamOverrides, maxLineItems,
                0 /* connectionTimeout */, false /* enableRetry */, 0 /* retryCount */,
                0 /* maxRetries */, internalListener);
    }

    /**
     * Internal method used by the public selectAds to allow the option to retry.
     * @param slotNames The ad slot names for which to select ads.
     * @param requestId The requestid for which to select ads.
     * @param targetingParamOverrides The targeting param overrides for the request.
     * @param maxLineItems The ad engine waterfall ad buffering size.
     * @param connectionTimeout Connection timeout in ms.
     * @param enableRetry Flag indicating if we should retry on failure.
     * @param retryCount The current retry count.
     * @param maxRetries The max number of retries to do.
     * @param listener The listener when this completes.
     */
    protected void selectAdsInternal(final List<String> slotNames, final String requestId,
            final AdTargetingParameters targetingParamOverrides, final int maxLineItems,
            final int connectionTimeout, final boolean enableRetry, final int retryCount,
            final int maxRetries, final SelectAdsInternalListener listener) {

        // This start time is reset on every retry, so the totalMs reported later covers only the
        // final attempt.
        final long selectAdsStartTime = System.currentTimeMillis();

        AdLog.d(LOG_TAG, "selectAds called for requestId: " + requestId
                + " targetingParamOverrides: " + targetingParamOverrides
                + " and slotNames: "
                + (slotNames == null ? null : Arrays.toString(slotNames.toArray())));

        // Make sure we have a non-null slot name.
        if (slotNames == null || slotNames.size() == 0) {
            // With no slot names the listener is never called. Callers must not wait for a
            // completion in this case.
            AdLog.d(LOG_TAG, "Skipping selectAds() call because slotName is null or empty");
            return;
        }

        final long prepareStartTime = System.currentTimeMillis();

        // Create the select ads call to make with the ad engine.
        SelectAdsCall apiCall = new SelectAdsCall(mContext, slotNames, requestId, mClientId);
        apiCall.setContextParameter("device.userAgent", mUserAgent);
        // maxLineItems is forwarded unchanged as the waterfall buffering size.
        apiCall.setContextParameter("client.maxWaterfallLineItems", maxLineItems);
        apiCall.setContextParameter("madConfiguration.version", mConfiguration.getConfigVersion());
        apiCall.setConnectionTimeout(connectionTimeout);

        // Add any games list parameters to the call params.
        List<Long> meldelixGameIds = mConfiguration.getXPromoInstalledGames();
        // user.gamelist is sent only when at least one installed game ID is known. Otherwise the
        // key is left out entirely.
        if (!meldelixGameIds.isEmpty()) {
            // Add the meldelix games.
            JSONArray array = new JSONArray(meldelixGameIds);
            apiCall.setContextParameter("user.gamelist", array);
        }

        // Record the time it took to prepare for the ads call.
        long prepareAdsRequestTime = System.currentTimeMillis() - prepareStartTime;

        // Call DAPI.
        callAdEngine(apiCall, targetingParamOverrides,
                new TimestampedCompletionBlock<SelectAdsResult>() {

            @Override
            public void onComplete(SelectAdsResult result) {
                // callMs and authMs were filled in by callDapi before onComplete runs. The
                // "StartTime" parameters receive these durations, and prepareStartTime receives
                // the prepare duration, not timestamps.
                handleSelectAdsInternalResult(result, slotNames, requestId, targetingParamOverrides,
                        maxLineItems, callMs, authMs, selectAdsStartTime, prepareAdsRequestTime,
                        connectionTimeout, enableRetry, retryCount, maxRetries, listener);
            }
        });
    }
    
    /**
     * Processes the select ads internal result.
     * @param result The result to process.
     * @param slotNames The ad slot names that this was for.
     * @param requestId The requestid for which the ads were selected.
     * @param targetingParamOverrides The targeting param overrides for the request.
     * @param maxLineItems The ad engine waterfall ad buffering size.
     * @param callStartTime The time in ms the ad engine call took.
     * @param authStartTime The time in ms the authentication took.
     * @param selectAdsStartTime The time since epoch in ms when the select ads operation started.
     * @param prepareStartTime The time it took to prepare to make the ad engine request.
     * @param connectionTimeout Connection timeout in ms.
     * @param enableRetry Flag indicating if we should retry on failure.
     * @param retryCount The current retry count.
     * @param maxRetries The max number of retries to do.
     * @param listener The listener when this completes.
     */
    protected void handleSelectAdsInternalResult(SelectAdsResult result,
            final List<String> slotNames, final String requestId,
            final AdTargetingParameters targetingParamOverrides, final int maxLineItems,
            long callStartTime, long authStartTime, long selectAdsStartTime, long prepareStartTime,
            final int connectionTimeout, final boolean enableRetry, int retryCount, int maxRetries,
            final SelectAdsInternalListener listener) {

        // If this call succeeded, call the listener. Otherwise, see if we should retry.
        if (!result.isSuccess()) {
            // The cause is computed before the retry decision because shouldRetry depends on it.
            AdEvent$FailedSelectAdsCause cause = getFailedAdsCause(result);
            // Retries happen only when the caller enabled them. The public selectAds disables
            // retry and passes maxRetries 0, so it always reports its first result.
            if (enableRetry && shouldRetry(cause, retryCount, maxRetries)) {
                // Retry the request.
                retrySelectAdsInternal(slotNames, requestId, targetingParamOverrides, maxLineItems,
                        connectionTimeout, retryCount, maxRetries, listener);
            } else {
                // No retry.
                listener.onFailure(result, slotNames, requestId, targetingParamOverrides,
                        callStartTime, authStartTime, selectAdsStartTime, prepareStartTime,
                        retryCount, cause);
            }
        } else {
            // The select ads call completed successfully.
            listener.onSuccess(result, slotNames, requestId, targetingParamOverrides,
                    callStartTime, authStartTime, selectAdsStartTime, prepareStartTime, retryCount);
        }
    }

    /**
     * Returns true if the request should be retried.
     * @param cause The failure cause.
     * @param retryCount The current retry count.
     * @param maxRetries The retry attempts allowed.
     * @return True if it should be retried (assuming the retry flag is enabled).
     */
    protected boolean shouldRetry(AdEvent$FailedSelectAdsCause cause, int retryCount, int maxRetries) {
        // We can only retry if we haven't exhausted our retry attempts ...
        boolean retry = false;
        // With maxRetries 3, attempts with retryCount 0, 1 and 2 may retry, and the one with
        // retryCount 3 is reported as a failure.
        if (retryCount < maxRetries) {
            // Figure out if this is an error this we can retry.
            switch (cause) {
                // A missing network or an empty response is not retried. Every other cause,
                // including HTTP and auth errors, is retried.
                case NoData:
                case Offline:
                    break;
                default:
                    retry = true;
                    break;
            }
        }
        return retry;
    }

    /**
     * Retries a select ads call internally.
     * @param slotNames The ad slot names for which to select ads.
     * @param requestId The requestid for which to select ads.
     * @param targetingParamOverrides The targeting param overrides for the request.
     * @param maxLineItems The ad engine waterfall ad buffering size.
     * @param connectionTimeout Connection timeout in ms.
     * @param currentRetryCount The retry attempt that just occurred.
     * @param maxRetries The max number of retries to do.
     * @param listener The listener when this completes.
     */
    protected void retrySelectAdsInternal(final List<String> slotNames, final String requestId,
            final AdTargetingParameters targetingParamOverrides, final int maxLineItems,
            final int connectionTimeout, final int currentRetryCount, final int maxRetries,
            final SelectAdsInternalListener listener) {
        // See how long to wait.
        final int newRetryCount = currentRetryCount + 1;
        long delay = 0L;
        if (newRetryCount > 0) {
            // The configured initial delay is in seconds, scaled to ms and grown geometrically.
            // For example, with initial 2 and multiplier 3, retries 1, 2 and 3 wait 2000, 6000 and
            // 18000 ms.
            delay = (long) (mConfiguration.getSelectAdsRetryDelayInitial() * 1000L *
                    Math.pow(mConfiguration.getSelectAdsRetryDelayMultiplier(),
                            (double) (newRetryCount - 1)));
        }

        // Retry after the delay.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The retry runs on the main thread and goes through selectAdsInternal again, so
                // it re-reads the user agent, the configuration and the global parameters.
                selectAdsInternal(slotNames, requestId, targetingParamOverrides, maxLineItems,
                        connectionTimeout, true /* enableRetry */, newRetryCount, maxRetries,
                        listener);
            }
        }, delay);
    }

    protected AdEvent$FailedSelectAdsCause getFailedAdsCause(AdEngineResult result) {
        AdEvent$FailedSelectAdsCause cause;
        // Order matters. No data connection wins over any HTTP status, and a non-200 status wins
        // over auth errors in the body.
        if (!SimpleHttpRequest.isDataNetworkConnected(mContext)) {
            cause = AdEvent$FailedSelectAdsCause.Offline;
        } else if (result.getHttpResponse().getStatusCode() != 200) {
            cause = AdEvent$FailedSelectAdsCause.Http;
        } else if (result.hasCoreAuthExceptionError()) {
            cause = AdEvent$FailedSelectAdsCause.AuthException;
        } else if (result.hasAuthSessionExpiredError()) {
            cause = AdEvent$FailedSelectAdsCause.AuthExpired;
        } else if (!result.hasData()) {
            cause = AdEvent$FailedSelectAdsCause.NoData;
        } else {
            // The fallback case is a 200 response with data but no auth error that still did not
            // succeed.
            cause = AdEvent$FailedSelectAdsCause.InvalidData;
        }

        return cause;
    }

    protected void reportSelectAdsFailure(List<String> slotNames, String requestId, long totalMs,
            long reqTime, long authTime, long prepareTime,
            AdEvent$FailedSelectAdsCause cause, AdEngineResult result) {
        // Reporting is skipped while no report service has been set.
        if (mReportService != null) {
            mReportService.reportSelectAdsFailed(slotNames, requestId, totalMs, reqTime, authTime,
                    prepareTime, cause, result.getErrorMessage());
        }
    }

    protected void reportSelectAdsSuccess(List<String> slotNames, String requestId, long totalMs,
            long reqTime, long authTime, long prepareTime, long assetFetchTime) {
        if (mReportService != null) {
            mReportService.reportSelectAdsCompleted(slotNames, requestId, totalMs, reqTime, authTime,
                    prepareTime, assetFetchTime);
        }
    }
    
    @Override
    public void reportEvents(List<AdEvent> events, final ReportEventsListener listener) {
        // Create an event report request to call.
        final ReportCall apiCall = new ReportCall(mContext, events, mClientId);

        // Call DAPI.
        callAdEngine(apiCall, null, new TimestampedCompletionBlock<ReportResult>() {

            @Override
            public void onComplete(ReportResult result) {
                if (result.isSuccess()) {
                    // The same events list the caller passed in is handed back, both on success
                    // and on failure.
                    listener.onReportedEvents(events);
                } else {
                    // Whether to retry a failed report is left to the listener, using the result's
                    // shouldRetry flag.
                    listener.onFailedToReportEvents(events, result.shouldRetry(),
                            result.getErrorMessage());
                }
            }
        });
    }
    
    /**
     * Gets the default user agent.
     * @param context The context.
     * @return The user agent.
     */
    private String getDefaultUserAgent(Context context) {
        String userAgent = "";
        // WebSettings.getDefaultUserAgent exists only from API 17. Older devices start with an
        // empty string and go straight to the WebView path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userAgent = getDefaultUserAgentNewApi();
        }
        // A null or empty result from the API 17 path also falls back to building a WebView.
        if (userAgent == null || TextUtils.isEmpty(userAgent)) {
            // Call the earlier method of getting the user agent string.
            try {
                WebView view = new WebView(context);
                userAgent = view.getSettings().getUserAgentString();
                // The temporary WebView is only needed to read its settings, so it is destroyed at
                // once.
                view.destroy();
            } catch (Exception e) {
                if (AdLog.isEnabled()) {
                    AdLog.e(LOG_TAG, "Could not get default user agent from WebView", e);
                }
                // If a WebView cannot be created, the JVM http.agent property is used, which may
                // itself be null.
                userAgent = System.getProperty("http.agent");
            }
        }
        return userAgent;
    }

    /**
     * Implementation for APIs >= 17.
     */
    @TargetApi(17)
    private String getDefaultUserAgentNewApi() {
        String userAgent = null;
        try {
            userAgent = WebSettings.getDefaultUserAgent(mContext);
        } catch (Exception e) {
            if (AdLog.isEnabled()) {
                AdLog.e(LOG_TAG, "Could not get default user agent from WebSettings", e);
            }
        }
        return userAgent;
    }

    /**
     * Initializes the user session.
     * @param cb The callback.
     */
    private void initializeUserSession(final DapiAnonAuthHandler.AnonAuthCallback cb) {

        // After destroy() the handler is null. Calls then fail through the callback with this
        // message instead of throwing.
        if (mAuthWorkerThreadHandler == null) {
            cb.onError("AuthWorker unavailable");
            return;
        }

        // Try to get the current user session from the auth handler.
        AnonymousSession session = mAuthWorkerThreadHandler.getUserSession();

        // A cached session is used directly. Only when the handler has none is a refresh started,
        // with this callback waiting on it.
        if (session != null) {
            // We have a session, call back.
            cb.onSuccess(session);
        } else if (session == null) {
            // We don't have a valid session. Start a new one!
            mAuthWorkerThreadHandler.refreshNow(cb);
        }
    }

    /**
     * Calls AdEngine with the specified call.
     * 
     * @param call
     *            The AdEngine call to be made. This cannot be null.
     * @param targetingParamOverrides
     *            The targeting parameter. This may be null.
     * @param block
     *            The completion block to call once complete. This cannot be null.
     */
    protected <Result extends AdEngineResult> void callAdEngine(
            AdEngineMethodCall<Result> call, AdTargetingParameters targetingParamOverrides,
            TimestampedCompletionBlock<Result> block) {

        // Copy the global and local targeting params into the call context.
        JSONObject params = new JSONObject();
        // Overrides are written into params after the globals, then the combined set is copied
        // into the call.
        mGlobalTargetingParameters.addToJSON(params);
        if (targetingParamOverrides != null) {
            // A null override set means only the global parameters are sent. completeActivity and
            // reportEvents always pass null.
            targetingParamOverrides.addToJSON(params);
        }
        call.copyContextParameters(params);

        // Set the DAPI url override, if we have one.
        call.setAdEngineURLOverride(mAdEngineUrlOverride);
        // Set the DAPI debug mode as whatever the library debug mode right now.
        call.setDebugMode(AdLog.isEnabled());
        // Every call first tries the cached session. A forced refresh happens only after the
        // server reports an auth error.
        callDapi(call, false, block);
    }

    /**
     * Calls DAPI with the specified DAPI method.
     * @param call the {@link ApiCall} to be made. This cannot be null.
     * @param forceAnonAuthRefresh true if a forced anon auth refresh should be executed; otherwise,
     *            false.
     * @param block the {@link TimestampedCompletionBlock} to call once complete. This cannot be
     *            null.
     */
    final <Result extends AdEngineResult> void callDapi(final ApiCall<Result> call,
            final boolean forceAnonAuthRefresh, final TimestampedCompletionBlock<Result> block) {

        final long authStartTime = System.currentTimeMillis();

        // Initialize the user session.
        final DapiAnonAuthHandler.AnonAuthCallback cb =
                new DapiAnonAuthHandler.AnonAuthCallback(forceAnonAuthRefresh) {

            @Override
            public void onError(String error) {
                // authMs covers the whole session lookup, including any refresh the handler
                // performs before calling back.
                block.authMs = System.currentTimeMillis() - authStartTime;
                if (AdLog.isEnabled()) {
                    AdLog.e(LOG_TAG, "Failed to initialize DAPI: " + error);
                }
                // Auth failures become an ordinary result built from the error text. Callers
                // handle one completion path and never get a separate error callback.
                block.onComplete(call.createResult(new SimpleHttpResponse(error)));
            }

            @Override
            public void onSuccess(AnonymousSession session) {
                block.authMs = System.currentTimeMillis() - authStartTime;

                // Remember when the call started to measure its duration.
                final long callStartTime = System.currentTimeMillis();

                // Set the token, and attempt to execute the method.
                call.setToken(session.getApiToken());
                call.execute(new CompletionBlock<Result>() {
                    @Override
                    public void onComplete(Result result) {

                        block.callMs = System.currentTimeMillis() - callStartTime;

                        // An expired session or a core auth error gets exactly one more attempt,
                        // made through callDapi with forceAnonAuthRefresh set. When that flag is
                        // already set, the result goes to the block as is, so re-authentication
                        // never loops.
                        if (result.hasAuthSessionExpiredError() ||
                                result.hasCoreAuthExceptionError()) {

                            if (forceAnonAuthRefresh) {
                                block.callMs = System.currentTimeMillis() - callStartTime;
                                block.onComplete(result);
                            } else {
                                // Re-attempt the call after doing a forced re-auth.
                                callDapi(call, true, block);
                            }
                        } else {
                            // The request is complete, call the block.
                            block.onComplete(result);
                        }
                    }
                });
            }
        };
        if (forceAnonAuthRefresh && mAuthWorkerThreadHandler != null) {
            mAuthWorkerThreadHandler.refreshNow(cb);
        } else {
            initializeUserSession(cb);
        }
    }

    /**
     * Runs the specified runnable on the main thread.
     * @param runnable the {@link Runnable} to run on the main thread.
     */
    protected void runOnMainThread(Runnable runnable) {
        // This throws if start() was never called or destroy() has already run, because
        // mMainHandler is null then.
        mMainHandler.post(runnable);
    }


    /**
     * A internal listener used for handling the results of the internal selectAds call.
     */
    public interface SelectAdsInternalListener {
        /**
         * Called when the selectAds call succeeded.
         * @param result The select ads result.
         * @param slotNames The slot names for which the ads were selected.
         * @param requestId The requestid for which the ads were selected.
         * @param targetingParamOverrides The targeting parameter overrides for the request.
         * @param callStartTime The time in ms the ad engine call took.
         * @param authStartTime The time in ms the authentication took.
         * @param selectAdsStartTime The time since epoch in ms when the select ads operation started.
         * @param prepareStartTime The time in ms it took to prepare the request.
         * @param retryCount The current retry count.
         */
        void onSuccess(SelectAdsResult result, List<String> slotNames, String requestId,
                AdTargetingParameters targetingParamOverrides, long callStartTime,
                long authStartTime, long selectAdsStartTime, long prepareStartTime, int retryCount);

        /**
         * Called when the selectAds call failed or did not get any ads.
         * @param result The select ads result.
         * @param slotNames The slot names for which the ads were selected.
         * @param requestId The requestid for which the ads were selected.
         * @param targetingParamOverrides The targeting parameter overrides for the request.
         * @param callStartTime The time in ms the ad engine call took.
         * @param authStartTime The time in ms the authentication took.
         * @param selectAdsStartTime The time since epoch in ms when the select ads operation started.
         * @param prepareStartTime The time in ms it took to prepare the request.
         * @param retryCount The current retry count.
         * @param cause The failed select ads cause.
         */
        void onFailure(SelectAdsResult result, List<String> slotNames, String requestId,
                AdTargetingParameters targetingParamOverrides, long callStartTime,
                long authStartTime, long selectAdsStartTime, long prepareStartTime, int retryCount,
                AdEvent$FailedSelectAdsCause cause);
    }

}
