package com.meldelix.sdk.mobileads;

/**
 * Completion of an ad engine call that also carries how long authorisation and the call took,
 * for the reports.
 */
abstract class TimestampedCompletionBlock<Result> {
    public long authMs;
    public long callMs;

    public abstract void onComplete(Result result);
}
