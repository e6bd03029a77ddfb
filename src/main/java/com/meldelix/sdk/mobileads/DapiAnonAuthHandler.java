/*
 * Creates anonymous sessions on the looper it is given and batches the callers that wait for one.
 * refreshNow queues a callback and posts MSG_REFRESH. handleMessage reuses the cached session or
 * authorizes a new one, then drains the queue and posts each callback's outcome to the main
 * thread. mWaiting is shared between callers and the worker and is guarded by its own lock.
 * mSession and mShutdown are volatile, so reads on other threads see the worker's writes.
 */
package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meldelix.sdk.mobileads.auth.AnonymousAuthorizationProvider;
import com.meldelix.sdk.mobileads.auth.AnonymousSession;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the anonymous API session on the auth worker thread: creates it through the provider,
 * hands it to waiting calls, and creates a new one once it has expired.
 */
class DapiAnonAuthHandler extends Handler {
    private static final String LOG_TAG = DapiAnonAuthHandler.class.getSimpleName();
    private static final int MSG_REFRESH = 1;

    /**
     * Told of the session, or of why there is none. Callbacks run on the main thread.
     */
    abstract static class AnonAuthCallback {
        /**
         * When any waiting callback sets this, the next refresh skips the cached session and
         * authorizes anew.
         */
        final boolean mForceRefresh;

        AnonAuthCallback(boolean forceRefresh) {
            mForceRefresh = forceRefresh;
        }

        public abstract void onError(String error);

        public abstract void onSuccess(AnonymousSession session);
    }

    private final Context mContext;
    private final AnonymousAuthorizationProvider mProvider;
    private final AuthHandlerListener mListener;
    private final Handler mMainHandler;
    private final List<AnonAuthCallback> mWaiting = new ArrayList<AnonAuthCallback>();
    private volatile AnonymousSession mSession;
    private volatile boolean mShutdown;

    DapiAnonAuthHandler(Context context, AnonymousAuthorizationProvider provider, Looper looper,
                        AuthHandlerListener listener) {
        super(looper);
        // Keeps the application context, so the handler does not hold on to an activity passed in.
        mContext = context.getApplicationContext();
        mProvider = provider;
        mListener = listener;
        // Results always reach callbacks on the main looper, whichever looper runs this handler.
        mMainHandler = new Handler(Looper.getMainLooper());
        if (mListener != null) {
            mListener.onStarted();
        }
    }

    /**
     * The current session, or null when there is none or it has expired.
     */
    AnonymousSession getUserSession() {
        AnonymousSession session = mSession;
        // Expiry is checked on every read. An expired session stays in mSession until a refresh
        // replaces it.
        return session != null && !session.isExpired() ? session : null;
    }

    void refreshNow() {
        refreshNow(null);
    }

    void refreshNow(AnonAuthCallback callback) {
        synchronized (mWaiting) {
            if (callback != null) {
                // A null callback still triggers a refresh, just with nobody to notify.
                mWaiting.add(callback);
            }
        }
        sendEmptyMessage(MSG_REFRESH);
    }

    void shutdown() {
        mShutdown = true;
        // Drops pending refreshes, and callbacks still in mWaiting are not called. A refresh
        // already inside handleMessage runs to its end.
        removeCallbacksAndMessages(null);
        if (mListener != null) {
            mListener.onShuttingDown();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Ignores other message codes and any refresh that starts after shutdown.
        if (msg.what != MSG_REFRESH || mShutdown) {
            return;
        }
        String error = null;
        boolean force = false;
        synchronized (mWaiting) {
            for (AnonAuthCallback waitingCallback : mWaiting) {
                // ORed over the whole batch, so one forcing caller forces the refresh for every
                // waiting callback.
                force |= waitingCallback.mForceRefresh;
            }
        }
        AnonymousSession session = force ? null : getUserSession();
        // Several refreshes may queue up; only the first one creates a session.
        if (session == null) {
            if (mProvider == null) {
                // Without a provider, every waiting callback gets onError with this text.
                error = "no authorization provider";
            } else {
                try {
                    // Runs synchronously on the worker thread. On an exception mSession keeps its
                    // previous value.
                    session = mProvider.authorize(mContext);
                    mSession = session;
                } catch (Exception e) {
                    // Some exceptions carry no message, so toString, which includes the class
                    // name, is used instead.
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                    AdLog.e(LOG_TAG, "Anonymous auth failed: " + error);
                }
            }
        }
        final List<AnonAuthCallback> waiting;
        synchronized (mWaiting) {
            // Copy and clear under the lock. A callback added after this point belongs to the next
            // message's batch, so it is neither lost nor called twice.
            waiting = new ArrayList<AnonAuthCallback>(mWaiting);
            mWaiting.clear();
        }
        // Final copies for the Runnables, so every callback in the batch sees the same session or
        // the same error.
        final AnonymousSession result = session;
        final String failure = error;
        for (final AnonAuthCallback callback : waiting) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(failure);
                    }
                }
            });
        }
    }
}
