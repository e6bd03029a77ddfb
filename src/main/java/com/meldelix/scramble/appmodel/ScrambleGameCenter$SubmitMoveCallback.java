/*
 * Callback for sending one locally made move to the server. On success it hands the server's move
 * and the local move to moveSubmitOnComplete. On failure it maps the service error to an app-model
 * code and message. It then either resubmits the same local move with the retry count raised by
 * one, or reports through moveSubmitOnError.
 */
package com.meldelix.scramble.appmodel;

import android.content.Context;

import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;

class ScrambleGameCenter$SubmitMoveCallback extends WFDefaultRemoteServiceCallback<WFMove, Void> {
  final WFMove localMove;
  
  final boolean shouldRetry;
  
  /**
   * Count of earlier attempts for this move; a resubmission passes this value plus one.
   */
  final int retryCount;
  
  final long gameId;

  final ScrambleGameCenter gameCenter;
  
  ScrambleGameCenter$SubmitMoveCallback(ScrambleGameCenter gameCenter, Context context, WFCallback callback, WFMove localMove, boolean shouldRetry, int retryCount, long gameId) {
    super(context, callback);
    this.gameCenter = gameCenter;
    this.localMove = localMove;
    this.shouldRetry = shouldRetry;
    this.retryCount = retryCount;
    this.gameId = gameId;
  }
  
  @Override
  public void onComplete(int requestId, WFMove move) {}
  
  @Override
  public void onPostExecute(int requestId, WFMove move) {
    this.gameCenter.moveSubmitOnComplete(move, this.localMove, this.shouldRetry);
  }
  
  @Override
  public void onError(int requestId, WFRemoteServiceErrorCode remoteErrorCode, String errorMessage) {
    boolean moveDeleted = false;
    boolean retry = this.shouldRetry;
    WFAppModelErrorCode errorCode;
    String message;
    // NoConnection, InternalServerError, Timeout and UnauthorizedAccess keep the caller's retry
    // choice. InvalidMove and any other code remove the local move from its game and turn retrying
    // off.
    if (remoteErrorCode == WFRemoteServiceErrorCode.NoConnection) {
      errorCode = WFAppModelErrorCode.NoConnection;
      // The message is a format string filled in with the current user name.
      message = String.format(this.mContext.getString(2131296684), new Object[] { ScrambleApplication.getInstance().getCurrentUserName() });
    } else if (remoteErrorCode == WFRemoteServiceErrorCode.InternalServerError) {
      errorCode = WFAppModelErrorCode.UnknownServerFailure;
      message = this.mContext.getString(2131296692);
    } else if (remoteErrorCode == WFRemoteServiceErrorCode.Timeout) {
      errorCode = WFAppModelErrorCode.Timeout;
      message = this.mContext.getString(2131296690);
    } else if (remoteErrorCode == WFRemoteServiceErrorCode.UnauthorizedAccess) {
      errorCode = WFAppModelErrorCode.UnauthorizedAccess;
      message = this.mContext.getString(2131296688);
    } else if (remoteErrorCode == WFRemoteServiceErrorCode.InvalidMove) {
      errorCode = WFAppModelErrorCode.InvalidMove;
      message = this.mContext.getString(2131296687);
      this.gameCenter.deleteMoveFromGame(this.localMove);
      retry = false;
      moveDeleted = true;
    } else {
      errorCode = WFAppModelErrorCode.UnexpectedFailure;
      message = this.mContext.getString(2131296691);
      this.gameCenter.deleteMoveFromGame(this.localMove);
      retry = false;
      moveDeleted = true;
    } 
    // retry transient failures up to three times
    if (retry && this.retryCount < 3) {
      this.gameCenter.submitMoveToServer(this.gameId, ThreadMode.CurrentThread, this.localMove, this.retryCount + 1, true);
    } else {
      // moveDeleted tells the game center whether the local move has already been removed.
      this.gameCenter.moveSubmitOnError(this.localMove, errorCode, message, moveDeleted);
    } 
  }
}
