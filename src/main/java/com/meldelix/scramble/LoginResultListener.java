package com.meldelix.scramble;

/**
 * Outcome of a sign-in or connect request made through AuthHelper.
 */
public interface LoginResultListener {
    void onSuccess();

    void onFailure();
}
