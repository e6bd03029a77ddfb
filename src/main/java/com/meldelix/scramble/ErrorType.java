package com.meldelix.scramble;

/**
 * An error of the support screens that SnackbarUtils turns into a message.
 */
public interface ErrorType {
}
