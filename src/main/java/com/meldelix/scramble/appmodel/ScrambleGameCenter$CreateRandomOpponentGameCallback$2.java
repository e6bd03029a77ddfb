package com.meldelix.scramble.appmodel;

import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;

/**
 * Maps errors from random-opponent game creation. Unlisted codes go to handleUnexpectedError with
 * the original request id and message.
 */
class ScrambleGameCenter$CreateRandomOpponentGameCallback$2 implements Runnable {
  final int requestId;
  
  final String errorMessage;
  
  final WFRemoteServiceErrorCode errorCode;
  
  final ScrambleGameCenter$CreateRandomOpponentGameCallback gameCallback;
  
  ScrambleGameCenter$CreateRandomOpponentGameCallback$2(ScrambleGameCenter$CreateRandomOpponentGameCallback gameCallback, WFRemoteServiceErrorCode errorCode, int requestId, String errorMessage) {
    this.gameCallback = gameCallback;
    this.errorCode = errorCode;
    this.requestId = requestId;
    this.errorMessage = errorMessage;
  }
  
  @Override
  public void run() {
    // These are the same three codes and messages as the opponent-chosen creation path.
    switch (this.errorCode) {
      case TooManyGames:
        this.gameCallback.notifyCallbackOnError(WFAppModelErrorCode.TooManyGames, 2131296668);
        return;
      case ServiceTooManyGames:
        this.gameCallback.notifyCallbackOnError(WFAppModelErrorCode.TooManyGamesInvite, 2131296670);
        return;
      case InvalidOpponent:
        this.gameCallback.notifyCallbackOnError(WFAppModelErrorCode.InvalidOpponent, 2131296669);
        return;
      default:
        this.gameCallback.handleUnexpectedError(this.requestId, this.errorCode, this.errorMessage);
        return;
    } 
  }
}
