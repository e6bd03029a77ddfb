package com.meldelix.sdk.mobileads.execution;

/**
 * Receives the result of an asynchronous call.
 */
public abstract class CompletionBlock<Result> {
    public abstract void onComplete(Result result);
}
