/*
 * Every request goes through send. send copies the server URL and session under the object's lock,
 * then does the HTTP exchange outside it. request wraps a path, body and parser into a
 * RemoteServiceCommand that runs in the chosen ThreadMode, and the game services and the
 * call-specific methods here build on it; reportSpinResults and WFChatRemoteService call send
 * directly and block. configure resets the session so the next send reloads it from preferences,
 * while setSession updates memory and persists. resolveRedirectUrl alone bypasses send and talks
 * to any URL.
 */
package com.meldelix.scramble.remoteservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.CountryCodeResponse;
import com.meldelix.scramble.ImageUrlResponse;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.RemoteServiceCommand;
import com.meldelix.scramble.RequestParameters;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ServiceResponse;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Talks to the game server: JSON over HTTP at the server URL given to configure. It keeps the
 * signed-in user's session (sent with each request, kept in the "RemoteService" preferences), runs
 * the requests of every remote service, and makes the calls that belong to no other service
 * (config, country, send keys, ad credits, spins, reward grants).
 */
public class WFRemoteServiceManager
{
    /**
     * Keys of the private preferences file that holds the session; the server URL key is read from
     * the analytics settings instead.
     */
    private static final String PREFS_NAME = "RemoteService";
    private static final String PREF_SERVER_URL = "ServerUrl";
    private static final String PREF_USER_ID = "SessionUserId";
    private static final String PREF_TOKEN = "SessionToken";
    /**
     * A connect that takes more than 15 s, or a read that stays silent for 30 s, throws
     * SocketTimeoutException, which send reports as Timeout.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private static final WFRemoteServiceManager sInstance = new WFRemoteServiceManager();

    private String mNamespace;
    private String mSecret;
    private String mServerUrl;
    private boolean mUsesDefaultUrl;
    /**
     * -1, together with a null token, stands for no session.
     */
    private long mSessionUserId = -1L;
    private String mSessionToken;
    /**
     * Stays false until the session has been loaded from preferences or set, so restoreSession
     * reads the file at most once after each configure.
     */
    private boolean mSessionRestored;
    /**
     * Volatile because request threads write it without the lock, and any thread may read it.
     */
    private volatile long mServerTimeOffset;
    /**
     * A cached pool reuses idle threads and makes new ones as needed; daemon threads don't keep
     * the process alive.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "RemoteService");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static WFRemoteServiceManager getInstance() {
        return sInstance;
    }

    /**
     * The app's "ServerUrl" setting (the one CaptchaHelper reads too), by default the game server
     * on this machine (port from the system property scramble.server.port, default 8765).
     */
    public static String getServerUrlSetting(Context context) {
        return AnalyticsTracker.getSettings().getString(PREF_SERVER_URL, getDefaultServerUrl());
    }

    private static String getDefaultServerUrl() {
        // The system property is read on every call, so a later change of the port takes effect.
        return "http://127.0.0.1:" + System.getProperty("scramble.server.port", "8765");
    }

    public synchronized void configure(String namespace, String secret, String serverUrl) {
        mNamespace = namespace;
        mSecret = secret;
        mServerUrl = serverUrl != null && serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        // the default follows the port the game server on this machine names when it starts later
        mUsesDefaultUrl = getDefaultServerUrl().equals(mServerUrl);
        // the session is read again from the preferences of the next request's context
        mSessionRestored = false;
        // Only the in-memory session is cleared; the preferences keep theirs.
        mSessionUserId = -1L;
        mSessionToken = null;
    }

    public synchronized String getServerUrl() {
        // With the default URL, the URL is rebuilt on each call so the current port property
        // applies; otherwise the configured URL, without its trailing slash, is returned.
        return mUsesDefaultUrl ? getDefaultServerUrl() : mServerUrl;
    }

    /** How far the server's clock is ahead of this one, from the last answer (ms). */
    public long getServerTimeOffset() {
        return mServerTimeOffset;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public synchronized void setSession(Context context, long userId, String token) {
        mSessionUserId = userId;
        mSessionToken = token;
        // Marking the session restored keeps a later send from overwriting it with older stored
        // values.
        mSessionRestored = true;
        if (context != null) {
            // apply writes asynchronously, and the in-memory values already serve the next
            // request; with a null context only memory changes.
            getPrefs(context).edit().putLong(PREF_USER_ID, userId).putString(PREF_TOKEN, token).apply();
        }
    }

    public synchronized void clearSession(Context context) {
        // After -1 and a null token are stored, send adds no user headers.
        setSession(context, -1L, null);
    }

    private static SharedPreferences getPrefs(Context context) {
        // The application context gives every caller the same preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void restoreSession(Context context) {
        // The caller must hold the lock, as send does. A null context leaves the session
        // unrestored, so a later call with a context can still load it.
        if (!mSessionRestored && context != null) {
            SharedPreferences prefs = getPrefs(context);
            mSessionUserId = prefs.getLong(PREF_USER_ID, -1L);
            mSessionToken = prefs.getString(PREF_TOKEN, null);
            mSessionRestored = true;
        }
    }

    /**
     * Sends one request and waits for the answer. No answer at all is NoConnection, a slow one
     * Timeout.
     */
    public ServiceResponse send(Context context, RequestParameters params) {
        String serverUrl;
        String token;
        long userId;
        // Copying under the lock keeps a concurrent setSession or configure from mixing one URL
        // with another session's token; the slow HTTP work below runs unlocked.
        synchronized (this) {
            restoreSession(context);
            serverUrl = getServerUrl();
            token = mSessionToken;
            userId = mSessionUserId;
        }
        // Null when configure was never called, or was given null.
        if (serverUrl == null) {
            return ServiceResponse.failure(WFRemoteServiceErrorCode.NoConnection, "No server configured");
        }
        HttpURLConnection connection = null;
        try {
            // The path may carry a query string, as the one from fetchMoves does.
            connection = (HttpURLConnection) new URL(serverUrl + "/" + params.getPath()).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod(params.getMethod());
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Accept-Language", Locale.getDefault().toLanguageTag());
            if (mNamespace != null) {
                connection.setRequestProperty("X-Namespace", mNamespace);
            }
            if (mSecret != null) {
                connection.setRequestProperty("X-Client-Secret", mSecret);
            }
            // User id and token travel together, and only when there is a token.
            if (token != null) {
                connection.setRequestProperty("X-User-Id", String.valueOf(userId));
                connection.setRequestProperty("X-Auth-Token", token);
            }
            // Only a non-null body is written; a GET with a null body sends none.
            if (params.getBody() != null) {
                byte[] body = params.getBody().toString().getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // A fixed length streams the body without buffering it whole and sets
                // Content-Length.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            // Taken after the body has been sent, so the midpoint below estimates when the server
            // answered.
            long requestTime = System.currentTimeMillis();
            int status = connection.getResponseCode();
            // Responses with status 400 and above carry their body on the error stream;
            // getInputStream throws for them.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ServiceResponse response = ServiceResponse.fromHttp(status, readFully(in));
            long serverTime = response.isError() ? 0L : response.getServerTime();
            if (serverTime > 0L) {
                // Server time minus the midpoint of sending and receiving: sent at 1000, answered
                // at 1200, server time 5100 gives 5100 - 1100 = 4000 ms ahead.
                mServerTimeOffset = serverTime - (requestTime + System.currentTimeMillis()) / 2;
            }
            return response;
        } catch (SocketTimeoutException e) {
            return ServiceResponse.failure(WFRemoteServiceErrorCode.Timeout, e.getMessage());
        } catch (IOException e) {
            return ServiceResponse.failure(WFRemoteServiceErrorCode.NoConnection, e.getMessage());
        } finally {
            if (connection != null) {
                // Disconnecting on every path releases the connection even after an exception.
                connection.disconnect();
            }
        }
    }

    private static String readFully(InputStream in) throws IOException {
        if (in == null) {
            // getErrorStream can return null, for example when there is no body; that reads as an
            // empty answer.
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Reads one answer into the callback's result type. */
    public interface ResultParser
    {
        Object parse(JsonObject json);
    }

    /**
     * Builds and executes one command; the remote services make their calls through it.
     */
    public int request(Context context, final String method, final String path, final JsonObject body,
            final ResultParser parser, RemoteServiceCallback<?> callback, ThreadMode threadMode, long delayMs) {
        // The command calls getParameters and parseJson itself; the captured final arguments feed
        // them.
        RemoteServiceCommand command = new RemoteServiceCommand(context, callback) {
            @Override
            protected RequestParameters getParameters() {
                return new RequestParameters(method, path, body);
            }

            @Override
            protected Object parseJson(JsonObject json) {
                // With no parser the callback gets null as its result, for calls whose answer
                // isn't read.
                return parser == null ? null : parser.parse(json);
            }
        };
        // Returns the request id that the command assigns.
        return command.execute(threadMode, delayMs);
    }

    public int request(Context context, String method, String path, JsonObject body, ResultParser parser,
            RemoteServiceCallback<?> callback, ThreadMode threadMode) {
        return request(context, method, path, body, parser, callback, threadMode, 0L);
    }

    public void fetchConfig(Context context, RemoteServiceCallback<Map<String, Object>> callback, ThreadMode threadMode) {
        request(context, "GET", "config", null, new ResultParser() {
            @Override
            public Object parse(JsonObject json) {
                // Gson reads numbers in this untyped map as Double, and nested objects as maps.
                return new Gson().fromJson(json.get("config"), new TypeToken<Map<String, Object>>() {}.getType());
            }
        }, callback, threadMode);
    }

    public void fetchCountryCode(Context context, RemoteServiceCallback<CountryCodeResponse> callback, ThreadMode threadMode) {
        request(context, "GET", "country", null, new ResultParser() {
            @Override
            public Object parse(JsonObject json) {
                return new CountryCodeResponse(json.get("country_code").getAsString());
            }
        }, callback, threadMode);
    }

    public void fetchSendkey(Context context, String type, String action, String target, String displayMode,
            RemoteServiceCallback<String> callback, ThreadMode threadMode) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("action", action);
        body.addProperty("target", target);
        body.addProperty("display_mode", displayMode);
        request(context, "POST", "sendkeys", body, new ResultParser() {
            @Override
            public Object parse(JsonObject json) {
                return json.get("sendkey").getAsString();
            }
        }, callback, threadMode);
    }

    public void verifyIncentivizedCredit(Context context, IncentivizedCredit credit, RemoteServiceCallback<Boolean> callback,
            ThreadMode threadMode) {
        JsonObject body = new JsonObject();
        // Gson serializes the credit field by field, by reflection.
        body.add("credit", new Gson().toJsonTree(credit));
        request(context, "POST", "credits/verify", body, new ResultParser() {
            @Override
            public Object parse(JsonObject json) {
                return json.get("verified").getAsBoolean();
            }
        }, callback, threadMode);
    }

    /**
     * Reports a spin of the spinner and waits: the answer names the rewarded package and the time
     * of the user's last spin.
     */
    public ServiceResponse reportSpinResults(Context context, String throttleId) {
        JsonObject body = new JsonObject();
        body.addProperty("throttle_id", throttleId);
        // Calls send directly, so it blocks the calling thread until the answer arrives or the
        // request times out.
        return send(context, new RequestParameters("POST", "spins", body));
    }

    /**
     * Asks the server to grant a store package to the current user, once per throttle id. The
     * result is the id of the grant.
     */
    public void sendRequest(Context context, RemoteServiceCallback<String> callback, long delayMs, ThreadMode threadMode,
            String packageId, String throttleId) {
        JsonObject body = new JsonObject();
        body.addProperty("package_id", packageId);
        body.addProperty("throttle_id", throttleId);
        request(context, "POST", "grants", body, new ResultParser() {
            @Override
            public Object parse(JsonObject json) {
                JsonElement grantId = json.get("grant_id");
                // An answer without grant_id gives null rather than an exception.
                return grantId == null ? null : grantId.getAsString();
            }
        }, callback, threadMode, delayMs);
    }

    /** Keeps the user's score on a leaderboard when it beats the one there. */
    public int submitLeaderboardScore(Context context, String leaderboardName, long score, RemoteServiceCallback<Void> callback,
            ThreadMode threadMode) {
        JsonObject body = new JsonObject();
        body.addProperty("name", leaderboardName);
        body.addProperty("score", score);
        // No parser: only success or error matters to the caller.
        return request(context, "POST", "leaderboards/scores", body, null, callback, threadMode);
    }

    /** The store's packages, as the answer's JSON ({"packages":[...]}), for the store centre to read. */
    public int fetchStorePackages(Context context, RemoteServiceCallback<JsonObject> callback, ThreadMode threadMode) {
        return request(context, "GET", "store/packages", null, new ResultParser() {
            @Override
            public Object parse(JsonObject json) {
                // Passes the whole answer through unparsed.
                return json;
            }
        }, callback, threadMode);
    }

    /**
     * Finds where an image URL redirects to (a Facebook graph picture URL leads to the picture);
     * a URL that doesn't redirect resolves to itself.
     */
    public void resolveRedirectUrl(Context context, RemoteServiceCallback<ImageUrlResponse> callback, String url) {
        resolveRedirectUrl(context, callback, url, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void resolveRedirectUrl(Context context, final RemoteServiceCallback<ImageUrlResponse> callback, final String url,
            final ThreadMode threadMode) {
        // Only BackgroundThreadCallbackToUI gets a main-thread handler; the other modes call back
        // on the thread that does the work.
        final Handler handler = threadMode == ThreadMode.BackgroundThreadCallbackToUI ? new Handler(Looper.getMainLooper()) : null;
        Runnable work = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Redirects aren't followed, so the Location header of the first answer can be
                    // read.
                    connection.setInstanceFollowRedirects(false);
                    connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                    connection.setReadTimeout(READ_TIMEOUT_MS);
                    // HEAD asks for headers only, so the image itself isn't downloaded.
                    connection.setRequestMethod("HEAD");
                    int status = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    if (status >= 300 && status < 400 && location != null) {
                        complete(new ImageUrlResponse(url, new URL(new URL(url), location).toString()));
                    } else if (status >= 200 && status < 300) {
                        complete(new ImageUrlResponse(url, url));
                    } else {
                        // Any other status, a 3xx without Location included, is mapped by status
                        // alone: 404 gives NotFound, 503 InternalServerError.
                        fail(WFRemoteServiceErrorCode.fromResponse(null, status), "HTTP " + status);
                    }
                } catch (IOException e) {
                    fail(WFRemoteServiceErrorCode.NoConnection, e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            private void complete(final ImageUrlResponse response) {
                onCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        // This path issues no request id, so 0 is passed.
                        callback.onComplete(0, response);
                    }
                });
            }

            private void fail(final WFRemoteServiceErrorCode errorCode, final String message) {
                onCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(0, errorCode, message);
                    }
                });
            }

            private void onCallbackThread(Runnable runnable) {
                if (handler != null) {
                    handler.post(runnable);
                } else {
                    runnable.run();
                }
            }
        };
        if (threadMode == ThreadMode.CurrentThread) {
            // CurrentThread does the work and calls back before returning.
            work.run();
        } else {
            // BackgroundThread and BackgroundThreadCallbackToUI both run the work on the shared
            // executor.
            mExecutor.execute(work);
        }
    }

    /**
     * Verifies an ad credit for the ads SDK and hands the verdict to its retry handler (on the UI
     * thread); no answer counts as not succeeded.
     */
    public void verifyZapIncentivizedCredit(IncentivizedCredit credit, final AdsCreditRetryHandler handler) {
        final JsonObject body = new JsonObject();
        body.add("credit", new Gson().toJsonTree(credit));
        // A one-cell array lets the anonymous callback reach the command that is still being
        // constructed, which a plain local variable can't do before it is assigned.
        final RemoteServiceCommand[] command = new RemoteServiceCommand[1];
        command[0] = new RemoteServiceCommand(ScrambleApplication.getInstance(), new RemoteServiceCallback<Boolean>() {
            @Override
            public void onComplete(int requestId, Boolean verified) {
                // A null verdict counts as not verified.
                handler.handle(command[0], new ScrambleNetworkResponse(true, new VerifyCreditServiceResult(Boolean.TRUE.equals(verified))));
            }

            @Override
            public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
                // Any error reaches the handler as no answer, with no verdict.
                handler.handle(command[0], new ScrambleNetworkResponse(false, null));
            }

            // Nothing happens on the worker thread; the handler is told only from onComplete or
            // onError.
            @Override
            public void onPostExecute(int requestId, int minClientVersion, int serverVersion, boolean dbReset, boolean gameDbReset,
                    Boolean verified) {
            }
        }) {
            @Override
            protected RequestParameters getParameters() {
                return new RequestParameters("POST", "credits/verify", body);
            }

            @Override
            protected Object parseJson(JsonObject json) {
                return json.get("verified").getAsBoolean();
            }
        };
        // In this ThreadMode onComplete and onError, and so the handler, run on the UI thread.
        command[0].execute(ThreadMode.BackgroundThreadCallbackToUI);
    }
}
