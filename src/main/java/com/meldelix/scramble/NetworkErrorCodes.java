package com.meldelix.scramble;

/**
 * Network failure kinds the support screens tell apart (SnackbarUtils). Values 100 and up are
 * the screens' own.
 */
public final class NetworkErrorCodes
{
    public static final int NETWORK_UNAVAILABLE = 0;
    public static final int CONTENT_NOT_FOUND = 1;
    public static final int SCREENSHOT_UPLOAD_ERROR = 2;
    public static final int UNKNOWN_HOST = 3;
    public static final int SSL_PEER_UNVERIFIED = 4;
    public static final int SSL_HANDSHAKE = 5;

    private NetworkErrorCodes() {
    }
}
