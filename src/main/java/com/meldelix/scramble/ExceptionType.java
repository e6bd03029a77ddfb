package com.meldelix.scramble;

/**
 * An error raised by a failed support request (network or platform).
 */
public interface ExceptionType extends ErrorType {
}
