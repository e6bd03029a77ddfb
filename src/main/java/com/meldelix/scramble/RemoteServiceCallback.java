package com.meldelix.scramble;

import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;

/**
 * Told of the result of one remote request. On success onPostExecute runs first, on the thread
 * that ran the request, with the server's flags; then onComplete on the callback thread (see
 * ThreadMode). A failure gets onError alone, on the callback thread.
 */
public abstract class RemoteServiceCallback<T>
{
    public abstract void onComplete(int requestId, T result);

    public abstract void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage);

    /**
     * minClientVersion is the lowest app version the server still serves (0 when it names none);
     * dbResetRequested and gameDbResetRequested ask the client to clear its databases.
     */
    public abstract void onPostExecute(int requestId, int minClientVersion, int serverVersion, boolean dbResetRequested, boolean gameDbResetRequested, T result);
}
