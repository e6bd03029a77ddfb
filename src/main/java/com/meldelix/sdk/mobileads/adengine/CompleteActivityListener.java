/*
 * Receives whether completing an activity succeeded, with an error message.
 */
package com.meldelix.sdk.mobileads.adengine;

public interface CompleteActivityListener {
    void onCompleteActivityComplete(boolean success, String errorMessage);
}
