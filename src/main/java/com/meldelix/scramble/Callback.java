package com.meldelix.scramble;

/**
 * Hands a value that was loaded in the background to the one who asked for it.
 */
public interface Callback<T> {
    void onCallback(T value);
}
