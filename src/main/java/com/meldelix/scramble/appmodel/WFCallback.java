package com.meldelix.scramble.appmodel;

/**
 * Result of an app-model operation: exactly one of the two is called.
 */
public interface WFCallback<T>
{
    void onComplete(T result);

    void onError(WFAppModelErrorCode errorCode, String errorMessage);
}
