package com.meldelix.scramble.remoteservice;

import java.net.HttpURLConnection;

/**
 * Errors a remote request can end with. The server names the code in its error answer
 * ({"error_code":"InvalidMove","error_message":"..."}); transport failures are mapped here.
 */
public enum WFRemoteServiceErrorCode
{
    NoConnection,
    Timeout,
    InternalServerError,
    InternalClientError,
    UnauthorizedAccess,
    PreconditionFailed,
    NotFound,
    AccountMergeInProgress,
    UsernameAlreadyExists,
    UserNotFound,
    IncorrectPassword,
    PasswordNotSet,
    UnactivatedAccount,
    FacebookUserNotFound,
    InvalidMove,
    InvalidOpponent,
    InvalidChatMessage,
    TooManyGames,
    ServiceTooManyGames,
    Unknown;

    /**
     * The code the server named, else the one its HTTP status stands for.
     */
    public static WFRemoteServiceErrorCode fromResponse(String name, int httpStatus)
    {
        if (name != null) {
            for (WFRemoteServiceErrorCode code : values()) {
                if (code.name().equals(name)) {
                    return code;
                }
            }
        }
        switch (httpStatus) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_FORBIDDEN:
                return UnauthorizedAccess;
            case HttpURLConnection.HTTP_PRECON_FAILED:
                return PreconditionFailed;
            case HttpURLConnection.HTTP_NOT_FOUND:
                return NotFound;
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                return Timeout;
            default:
                return httpStatus >= 500 ? InternalServerError : Unknown;
        }
    }
}
