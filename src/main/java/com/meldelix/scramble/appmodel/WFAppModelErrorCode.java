package com.meldelix.scramble.appmodel;

/**
 * Errors the app model reports to its WFCallbacks, each shown with a text of its own.
 */
public enum WFAppModelErrorCode
{
    NoConnection,
    Timeout,
    UnknownServerFailure,
    UnexpectedFailure,
    UnauthorizedAccess,
    AccountMergeInProgress,
    UsernameAlreadyExists,
    UserNotFound,
    IncorrectPassword,
    PasswordNotSet,
    UnactivatedAccount,
    FacebookUserNotFound,
    FacebookRedirect,
    InvalidMove,
    InvalidOpponent,
    InvalidChatMessage,
    TooManyGames,
    TooManyGamesInvite,
    RandomGameAlreadyPending,
    CouldntMakeGameCurrent,
    RemoteContentFetchFailed
}
