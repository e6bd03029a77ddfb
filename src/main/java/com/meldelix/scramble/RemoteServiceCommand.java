/*
 * execute either runs the request inline (CurrentThread) or hands it to the manager's executor.
 * The work optionally sleeps for the delay, then sends the parameters and waits for the response.
 * An error response or a parse failure goes to onError. Otherwise onPostExecute runs on that same
 * thread, and onComplete runs inline or is posted to the main looper, depending on the mode.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meldelix.scramble.remoteservice.AsyncRequestDelegate;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.scramble.remoteservice.WFRemoteServiceManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request to the game server. A subclass says what to send (getParameters) and how to read
 * the answer (parseJson); execute sends it through the remote-service manager and tells the
 * callback as ThreadMode says.
 */
public abstract class RemoteServiceCommand implements AsyncRequestDelegate
{
    /**
     * Ids are process-wide and start at 1. The atomic counter gives commands created at the same
     * time distinct ids.
     */
    private static final AtomicInteger sNextRequestId = new AtomicInteger(1);

    protected final Context mContext;
    @SuppressWarnings("rawtypes")
    protected final RemoteServiceCallback mCallback;
    protected final int mRequestId;

    @SuppressWarnings("rawtypes")
    public RemoteServiceCommand(Context context, RemoteServiceCallback callback) {
        mContext = context;
        mCallback = callback;
        mRequestId = sNextRequestId.getAndIncrement();
    }

    protected abstract RequestParameters getParameters();

    protected abstract Object parseJson(JsonObject json);

    @Override
    public int getRequestId() {
        return mRequestId;
    }

    public int execute(ThreadMode threadMode) {
        return execute(threadMode, 0L);
    }

    /**
     * Sends the request after delayMs. With CurrentThread the call waits for it and returns after
     * the callback.
     */
    public int execute(final ThreadMode threadMode, final long delayMs) {
        Runnable work = new Runnable() {
            @Override
            public void run() {
                if (delayMs > 0L) {
                    try {
                        Thread.sleep(delayMs);
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored, and the request is still sent without
                        // waiting out the rest of the delay.
                        Thread.currentThread().interrupt();
                    }
                }
                executeNow(threadMode);
            }
        };
        // In CurrentThread mode the delay, the network call and the callbacks all block the
        // caller.
        if (threadMode == ThreadMode.CurrentThread) {
            work.run();
        } else {
            WFRemoteServiceManager.getInstance().getExecutor().execute(work);
        }
        // In the other modes the id returns at once, before the request has been sent.
        return mRequestId;
    }

    @SuppressWarnings("unchecked")
    private void executeNow(ThreadMode threadMode) {
        // send blocks this thread until the server answers.
        ServiceResponse response = WFRemoteServiceManager.getInstance().send(mContext, getParameters());
        if (response.isError()) {
            deliverError(threadMode, response.getRemoteErrorCode(), response.getErrorMessage());
            return;
        }
        final Object result;
        try {
            // A RuntimeException from parseJson is reported as InternalClientError with the
            // exception's text, instead of escaping the worker.
            result = parseJson(response.getResultObject());
        } catch (RuntimeException e) {
            deliverError(threadMode, WFRemoteServiceErrorCode.InternalClientError, e.toString());
            return;
        }
        // With no callback the parsed result is dropped.
        if (mCallback == null) {
            return;
        }
        // This runs on the request's own thread, before onComplete is posted.
        mCallback.onPostExecute(mRequestId, response.getMinClientVersion(), response.getServerVersion(),
                response.isDbResetRequested(), response.isGameDbResetRequested(), result);
        onCallbackThread(threadMode, new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mRequestId, result);
            }
        });
    }

    private void deliverError(ThreadMode threadMode, final WFRemoteServiceErrorCode errorCode, final String message) {
        if (mCallback == null) {
            return;
        }
        onCallbackThread(threadMode, new Runnable() {
            @Override
            public void run() {
                mCallback.onError(mRequestId, errorCode, message);
            }
        });
    }

    private static void onCallbackThread(ThreadMode threadMode, Runnable runnable) {
        // Only this mode switches to the main thread; the others run the callback on whichever
        // thread ran the request.
        if (threadMode == ThreadMode.BackgroundThreadCallbackToUI) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }
}
