/*
 * Handles the result of a remote sync request for the game center. On failure it retries a limited
 * number of times, or else reports a mapped error to game observers. On success it applies the
 * returned games, moves and chat messages, then updates user data, notifications, the badge and
 * observers. The merge runs as ApplySyncResult on the background executor, and onPostExecute
 * blocks until it finishes, so the four id sets it fills are complete before any notification is
 * chosen. The starting watermarks are read by ApplySyncResult, advanced past everything in the
 * result, and stored through the user service.
 */
package com.meldelix.scramble.appmodel;

import android.content.Context;

import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.appmodel.sync.WFSyncServiceManager;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.LocalNotification;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.datamodel.WFChatMessage;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.datamodel.WFRemoteServiceSyncResult;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

class ScrambleGameCenter$GameCenterSyncRemoteServiceCallback extends WFDefaultRemoteServiceCallback<WFRemoteServiceSyncResult, Void>
{
    /**
     * Watermarks the sync started from; ApplySyncResult copies them as starting values and raises
     * each to the highest value seen in the result.
     */
    Date mLastSyncGameDate;
    long mLastSyncMoveId;
    long mLastSyncChatMessageId;
    /**
     * Captured at construction, so the duration reported in WFSyncResult covers the whole request
     * plus processing of the result.
     */
    private long mSyncStartTimeMillis;
    private WFSyncService.SyncServicePollType mPollType;
    final ScrambleGameCenter this$0;
    /**
     * How many retries preceded this request; 0 for the first attempt.
     */
    private int mRetryCount;

    public ScrambleGameCenter$GameCenterSyncRemoteServiceCallback(final ScrambleGameCenter this$0, final Context context, final WFSyncService.SyncServicePollType mPollType, final int mRetryCount, final Date mLastSyncGameDate, final long mLastSyncChatMessageId, final long mLastSyncMoveId) {
        super(context, null);
        this.this$0 = this$0;
        this.mPollType = mPollType;
        this.mLastSyncGameDate = mLastSyncGameDate;
        this.mLastSyncChatMessageId = mLastSyncChatMessageId;
        this.mLastSyncMoveId = mLastSyncMoveId;
        this.mRetryCount = mRetryCount;
        this.mSyncStartTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onComplete(final int status, final WFRemoteServiceSyncResult wfRemoteServiceSyncResult) {
    }

    @Override
    public void onError(final int status, final WFRemoteServiceErrorCode wfRemoteServiceErrorCode, final String errorMessage) {
        final int retryCount = 1 + this.mRetryCount;
        // Retries happen only for poll types with mRetryOnFailure and while the incremented count
        // stays below 3, so a request gets at most two retries: the first failure (count 0) waits
        // 5 s and retries with 1, the second waits 10 s and retries with 2, and the third falls
        // through to error reporting.
        if (this.mPollType.mRetryOnFailure && retryCount < 3) {
            try {
                // The wait grows linearly with the attempt number and blocks the calling thread;
                // an interrupt only ends the wait early and the retry still goes ahead.
                Thread.sleep(retryCount * 5000);
            }
            catch (InterruptedException ex) {}
            // Returning before the try block means mRefreshStateInProgress is not cleared on this
            // path.
            this.this$0.refreshState(this.mPollType, retryCount);
            return;
        }
        // Called before error reporting, in the same way the success path calls it.
        this.this$0.executeExtraDataAcquisition(this.mPollType);
        try {
            WFAppModelErrorCode wfAppModelErrorCode;
            String message;
            // Maps each remote error code to an app model error code and a localized message; any
            // code not listed becomes UnexpectedFailure. Only the NoConnection message is
            // formatted, with the user's display name.
            if (wfRemoteServiceErrorCode == WFRemoteServiceErrorCode.NoConnection) {
                wfAppModelErrorCode = WFAppModelErrorCode.NoConnection;
                message = String.format(this.mContext.getString(2131296684), new Object[] { ScrambleApplication.getInstance().getUserDisplayName() });
            }
            else if (wfRemoteServiceErrorCode == WFRemoteServiceErrorCode.InternalServerError) {
                wfAppModelErrorCode = WFAppModelErrorCode.UnknownServerFailure;
                message = this.mContext.getString(2131296692);
            }
            else if (wfRemoteServiceErrorCode == WFRemoteServiceErrorCode.Timeout) {
                wfAppModelErrorCode = WFAppModelErrorCode.Timeout;
                message = this.mContext.getString(2131296690);
            }
            else if (wfRemoteServiceErrorCode == WFRemoteServiceErrorCode.UnauthorizedAccess) {
                wfAppModelErrorCode = WFAppModelErrorCode.UnauthorizedAccess;
                message = this.mContext.getString(2131296688);
            }
            else {
                wfAppModelErrorCode = WFAppModelErrorCode.UnexpectedFailure;
                message = this.mContext.getString(2131296691);
            }
            this.this$0.notifyGameObserversOfRefreshError(wfAppModelErrorCode, message);
        }
        finally {
            // Cleared in finally so a failure while building or delivering the error still
            // releases the in-progress flag.
            this.this$0.mRefreshStateInProgress = false;
        }
    }

    @Override
    public void onPostExecute(final int status, final WFRemoteServiceSyncResult wfRemoteServiceSyncResult) {
        try {
            // When the game center reports this poll type as paused, the result is dropped without
            // being applied; the finally block still clears the in-progress flag.
            if (this.this$0.checkPaused(this.mPollType)) {
                return;
            }
            // Filled by ApplySyncResult: notificationGameIds gets every game with something new,
            // syncedGameIds the games that just left matchmaking, nudgeGameIds the nudged games,
            // and chatGameIds the games whose only news is chat.
            final Set<Long> notificationGameIds = new HashSet<Long>();
            final Set<Long> syncedGameIds = new HashSet<Long>();
            final Set<Long> nudgeGameIds = new HashSet<Long>();
            final Set<Long> chatGameIds = new HashSet<Long>();
            // The merge is skipped when the result has no games, moves or chat messages; the sets
            // then stay empty and no game notification is sent.
            if (wfRemoteServiceSyncResult.mGames.size() > 0 || wfRemoteServiceSyncResult.mChatMessages.size() > 0 || wfRemoteServiceSyncResult.mMoves.size() > 0) {
                // A C2dmFail poll that finds new data counts a delivery failure and schedules a
                // regular sync.
                if (this.mPollType == WFSyncService.SyncServicePollType.C2dmFail) {
                    AnalyticsTracker.getInstance().trackCounter(ScrambleAnalytics$ZtCounter.NOTIFICATION, ScrambleAnalytics.ZtKingdom.C2DM, ScrambleAnalytics$ZtPhylum._24H_NO_DELIVERY);
                    WFSyncServiceManager.getInstance().scheduleSync(this.mContext);
                }
                // get() blocks until the merge completes, so the sets read below are fully
                // populated; an interrupt or a failure inside the merge surfaces through the catch
                // as IllegalStateException.
                ScrambleServices.getBackgroundExecutor().submit(new ApplySyncResult(this, wfRemoteServiceSyncResult, nudgeGameIds, notificationGameIds, syncedGameIds, chatGameIds)).get();
            }
            if (wfRemoteServiceSyncResult.mCurrentUser != null) {
                ScrambleServices.getUserCenter().updateCurrentUserFromSync(wfRemoteServiceSyncResult.mCurrentUser);
                this.this$0.storeServerProperties(wfRemoteServiceSyncResult.mCurrentUser);
            }
            List<LocalNotification> mLocalNotifications = null;
            if (wfRemoteServiceSyncResult.mLocalNotifications != null) {
                mLocalNotifications = wfRemoteServiceSyncResult.mLocalNotifications;
            }
            // Notifications are posted only for background polls; other poll types just refresh
            // observers.
            if (this.mPollType == WFSyncService.SyncServicePollType.Background) {
                if (notificationGameIds.size() > 0) {
                    // A game enters chatGameIds only if it was not already in notificationGameIds,
                    // so the equal-size check means every notified game had only chat news.
                    // Example: notified {4, 9} with chat {4, 9} gives allChat; chat {4} alone does
                    // not. Nudged games are also added to notificationGameIds, so allNudge
                    // likewise means every notified game was a nudge.
                    final boolean allChat = chatGameIds.size() > 0 && chatGameIds.size() == notificationGameIds.size() && chatGameIds.containsAll(notificationGameIds);
                    final boolean allNudge = nudgeGameIds.size() > 0 && nudgeGameIds.size() == notificationGameIds.size() && nudgeGameIds.containsAll(notificationGameIds);
                    if (allChat) {
                        this.this$0.sendChatNotification(chatGameIds);
                    }
                    else if (allNudge) {
                        // Stop at the first nudge notification that was sent
                        final Iterator<Long> iterator = nudgeGameIds.iterator();
                        while (iterator.hasNext()) {
                            if (this.this$0.sendNudgeNotification(iterator.next())) {
                                break;
                            }
                        }
                    }
                    else {
                        this.this$0.sendNotifications(notificationGameIds);
                    }
                }
                else if (mLocalNotifications != null && mLocalNotifications.size() > 0) {
                    this.this$0.sendLocalNotifications(mLocalNotifications);
                }
            }
            // Tournament player count and experiment variants are saved on every applied result,
            // whether or not it carried game data.
            ScrambleServices.getTournamentCenter().setCurrentPlayerCount(wfRemoteServiceSyncResult.mCurrentTournamentPlayers);
            WFAppConfig.saveExperimentVariants(wfRemoteServiceSyncResult.mExperimentVariants);
            this.this$0.executeExtraDataAcquisition(this.mPollType);
            this.this$0.updateGameBadge();
            // The duration passed along is the time since this callback was created.
            this.this$0.notifyGameObserversOfRefresh(new WFSyncResult(notificationGameIds, syncedGameIds, System.currentTimeMillis() - this.mSyncStartTimeMillis));
        }
        catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
        finally {
            this.this$0.mRefreshStateInProgress = false;
        }
    }

    /**
     * Merges one sync result into local games, moves and chats, and records which games changed in
     * the sets it was given.
     */
    static class ApplySyncResult implements Runnable {
      final Set gamesWithNudges;

      final Set gameIds;

      final Set matchMadeGameIds;

      final Set gamesWithNewChatsOnly;

      final ScrambleGameCenter$GameCenterSyncRemoteServiceCallback syncCallback;

      final WFRemoteServiceSyncResult syncResult;

      /**
       * The caller passes its sets in the order nudge, notification, synced, chat, which makes
       * gameIds the notification set and matchMadeGameIds the synced set.
       */
      ApplySyncResult(ScrambleGameCenter$GameCenterSyncRemoteServiceCallback syncCallback, WFRemoteServiceSyncResult syncResult, Set gamesWithNudges, Set gameIds, Set matchMadeGameIds, Set gamesWithNewChatsOnly) {
        this.syncCallback = syncCallback;
        this.syncResult = syncResult;
        this.gamesWithNudges = gamesWithNudges;
        this.gameIds = gameIds;
        this.matchMadeGameIds = matchMadeGameIds;
        this.gamesWithNewChatsOnly = gamesWithNewChatsOnly;
      }

      @Override
      public void run() {
        // Works on local copies of the watermarks and writes them out once at the end through
        // updateCurrentUserRefreshState.
        Date lastSyncGameDate = this.syncCallback.mLastSyncGameDate;
        long lastSyncChatMessageId = this.syncCallback.mLastSyncChatMessageId;
        long lastSyncMoveId = this.syncCallback.mLastSyncMoveId;
        for (WFGame remoteGame : this.syncResult.mGames) {
          WFGame localGame = this.syncCallback.this$0.getGame(remoteGame.getGameId());
          // A nudge is counted only when the game is already known locally and it is the user's
          // turn; each such game also raises its unviewed nudge count by one.
          if (localGame != null && localGame.isYourTurn() && this.syncCallback.this$0.isGameNudgeable(remoteGame, localGame)) {
            this.gamesWithNudges.add(remoteGame.getGameId());
            this.gameIds.add(remoteGame.getGameId());
            this.syncCallback.this$0.updateNumUnviewedNudges(localGame, 1 + localGame.getNumUnviewedNudges());
          } 
          if (localGame != null) {
            // A local game still shown as matchmaking whose remote copy is no longer matchmaking
            // is switched to a move state: MOVE_OPPONENT when the creator id equals the opponent
            // id, otherwise MOVE_USER.
            if (localGame.getDisplayState() == WFGame$WFGameDisplayState.MATCHMAKING && !remoteGame.isMatchMaking()) {
              WFGame$WFGameDisplayState displayState;
              if (remoteGame.getCreatedByUserId() == remoteGame.getOpponentId()) {
                displayState = WFGame$WFGameDisplayState.MOVE_OPPONENT;
              } else {
                displayState = WFGame$WFGameDisplayState.MOVE_USER;
              } 
              this.syncCallback.this$0.updateGameDisplayState(localGame, remoteGame.getCreatedByUserId(), displayState, null, remoteGame.getOpponentId(), remoteGame.getOpponentName(), remoteGame.getGameData());
              this.gameIds.add(remoteGame.getGameId());
              this.matchMadeGameIds.add(remoteGame.getGameId());
            } 
            // Game data and days left are refreshed from the remote copy only when the local game
            // is not in progress.
            if (!this.syncCallback.this$0.isGameInProgress(localGame))
              this.syncCallback.this$0.updateGameData(localGame, remoteGame.getGameData(), remoteGame.getDaysLeft()); 
          } else {
            // Games unknown locally are created and always count as notification games.
            this.syncCallback.this$0.createGame(remoteGame);
            this.gameIds.add(remoteGame.getGameId());
          } 
          // Keeps the latest creation date seen, starting from the stored one, or from the first
          // game when none is stored.
          if (lastSyncGameDate == null || lastSyncGameDate.before(remoteGame.getCreatedAt()))
            lastSyncGameDate = remoteGame.getCreatedAt(); 
        } 
        // moves are grouped per game and handed over one game at a time
        Collections.sort(this.syncResult.mMoves, WFMove.GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR);
        List<WFMove> gameMoves = new ArrayList<>();
        // -1 marks that no group has started yet.
        long currentGameId = -1L;
        for (WFMove move : this.syncResult.mMoves) {
          if (currentGameId == -1L) {
            gameMoves.add(move);
            currentGameId = move.getGameId();
          } else if (currentGameId != move.getGameId()) {
            // Flushes the finished group for the previous game before starting a new one. A group
            // with more than one move removes that game from matchMadeGameIds; a just-matched game
            // with a single move stays in it.
            this.syncCallback.this$0.handleIncomingMoves(this.syncCallback.this$0.getGameManager(currentGameId, false), gameMoves, false);
            if (gameMoves.size() > 1)
              this.matchMadeGameIds.remove(gameMoves.get(0).getGameId()); 
            gameMoves.clear();
            gameMoves.add(move);
            currentGameId = move.getGameId();
          } else {
            gameMoves.add(move);
          } 
          // Every game with a move counts as a notification game, and lastSyncMoveId becomes the
          // largest move id seen.
          this.gameIds.add(move.getGameId());
          if (lastSyncMoveId < move.getMoveId())
            lastSyncMoveId = move.getMoveId(); 
        } 
        // The last group never meets a following game id, so it is flushed here. Example: moves
        // (5,1), (5,2), (7,1) flush game 5 with two moves inside the loop, removing it from
        // matchMadeGameIds, and game 7 with one move here.
        if (gameMoves.size() > 0) {
          this.syncCallback.this$0.handleIncomingMoves(this.syncCallback.this$0.getGameManager(currentGameId, false), gameMoves, false);
          if (gameMoves.size() > 1)
            this.matchMadeGameIds.remove(gameMoves.get(0).getGameId()); 
        } 
        Set<Long> gamesWithNewMessages = new HashSet<>();
        for (WFChatMessage chatMessage : this.syncResult.mChatMessages) {
          // Messages already stored are skipped, which keeps a repeated sync from duplicating
          // chats or unread counts.
          if (!ScrambleServices.getChatService().hasChatMessage(chatMessage.getChatMessageId())) {
            // The flag marks messages sent by the current user.
            ScrambleServices.getChatService().createChatMessage(chatMessage, ScrambleServices.getUserService().getCurrentUserId() == chatMessage.getUserId());
            // add returns false when the game already has other news, so only games first seen
            // through chat enter gamesWithNewChatsOnly.
            if (this.gameIds.add(chatMessage.getGameId()))
              this.gamesWithNewChatsOnly.add(chatMessage.getGameId()); 
            gamesWithNewMessages.add(chatMessage.getGameId());
          } 
          // The chat watermark also advances over messages that were already stored.
          if (lastSyncChatMessageId < chatMessage.getChatMessageId())
            lastSyncChatMessageId = chatMessage.getChatMessageId(); 
        } 
        // Unread counts are updated only for games that received a message not stored before.
        this.syncCallback.this$0.updateUnreadMessageCount(gamesWithNewMessages, false);
        ScrambleServices.getUserService().updateCurrentUserRefreshState(lastSyncGameDate, lastSyncChatMessageId, lastSyncMoveId);
      }
    }
}
