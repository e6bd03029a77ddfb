package com.meldelix.scramble.remoteservice;

/**
 * Where a remote request runs and where its callback is told of the result. The request itself
 * and the six-argument onPostExecute run on the same thread; onComplete and onError follow on
 * the callback thread.
 */
public enum ThreadMode
{
    /** Runs and calls back on the calling thread; the call returns when all is done. */
    CurrentThread,
    /** Runs and calls back on a background thread. */
    BackgroundThread,
    /** Runs on a background thread and calls onComplete or onError on the UI thread. */
    BackgroundThreadCallbackToUI
}
