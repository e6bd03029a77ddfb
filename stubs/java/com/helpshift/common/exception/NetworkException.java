// Stand-in for the customer-support SDK's network errors; the app compares them with ==.
package com.helpshift.common.exception;

import com.meldelix.scramble.ExceptionType;

public enum NetworkException implements ExceptionType {
    NO_CONNECTION,
    UNKNOWN_HOST,
    SSL_PEER_UNVERIFIED,
    SSL_HANDSHAKE,
    CONTENT_NOT_FOUND,
    SCREENSHOT_UPLOAD_ERROR
}
