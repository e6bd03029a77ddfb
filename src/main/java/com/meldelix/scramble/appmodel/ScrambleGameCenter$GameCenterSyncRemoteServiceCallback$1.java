package com.meldelix.scramble.appmodel;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFChatMessage;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.datamodel.WFRemoteServiceSyncResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Applies one sync result locally in three passes (games, moves, then chats) and afterwards stores
 * the newest sync cursors. The sets passed in are filled here for the caller.
 */
class ScrambleGameCenter$GameCenterSyncRemoteServiceCallback$1 implements Runnable {
  final Set gamesWithNudges;
  
  final Set gameIds;
  
  final Set matchMadeGameIds;
  
  final Set gamesWithNewChatsOnly;
  
  final ScrambleGameCenter$GameCenterSyncRemoteServiceCallback syncCallback;
  
  final WFRemoteServiceSyncResult syncResult;
  
  ScrambleGameCenter$GameCenterSyncRemoteServiceCallback$1(ScrambleGameCenter$GameCenterSyncRemoteServiceCallback syncCallback, WFRemoteServiceSyncResult syncResult, Set gamesWithNudges, Set gameIds, Set matchMadeGameIds, Set gamesWithNewChatsOnly) {
    this.syncCallback = syncCallback;
    this.syncResult = syncResult;
    this.gamesWithNudges = gamesWithNudges;
    this.gameIds = gameIds;
    this.matchMadeGameIds = matchMadeGameIds;
    this.gamesWithNewChatsOnly = gamesWithNewChatsOnly;
  }
  
  @Override
  public void run() {
    // The cursors start from the last stored values and only ever move forward.
    Date lastSyncGameDate = this.syncCallback.mLastSyncGameDate;
    long lastSyncChatMessageId = this.syncCallback.mLastSyncChatMessageId;
    long lastSyncMoveId = this.syncCallback.mLastSyncMoveId;
    for (WFGame remoteGame : this.syncResult.mGames) {
      WFGame localGame = this.syncCallback.this$0.getGame(remoteGame.getGameId());
      // A nudge counts only for a known local game on the user's turn, and it adds exactly one to
      // the unviewed nudge count.
      if (localGame != null && localGame.isYourTurn() && this.syncCallback.this$0.isGameNudgeable(remoteGame, localGame)) {
        this.gamesWithNudges.add(remoteGame.getGameId());
        this.gameIds.add(remoteGame.getGameId());
        this.syncCallback.this$0.updateNumUnviewedNudges(localGame, 1 + localGame.getNumUnviewedNudges());
      } 
      if (localGame != null) {
        // Matchmaking has finished on the server. If the opponent created the game it becomes
        // MOVE_OPPONENT, otherwise MOVE_USER.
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
        // A game in progress keeps its local game data, so a sync never overwrites it.
        if (!this.syncCallback.this$0.isGameInProgress(localGame))
          this.syncCallback.this$0.updateGameData(localGame, remoteGame.getGameData(), remoteGame.getDaysLeft()); 
      } else {
        // Games not yet stored locally are created from the remote copy.
        this.syncCallback.this$0.createGame(remoteGame);
        this.gameIds.add(remoteGame.getGameId());
      } 
      if (lastSyncGameDate == null || lastSyncGameDate.before(remoteGame.getCreatedAt()))
        lastSyncGameDate = remoteGame.getCreatedAt(); 
    } 
    // moves are grouped per game and handed over one game at a time
    Collections.sort(this.syncResult.mMoves, WFMove.GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR);
    // The grouping below relies on the sort above, and -1 marks that no group has started yet.
    List<WFMove> gameMoves = new ArrayList<>();
    long currentGameId = -1L;
    for (WFMove move : this.syncResult.mMoves) {
      if (currentGameId == -1L) {
        gameMoves.add(move);
        currentGameId = move.getGameId();
      } else if (currentGameId != move.getGameId()) {
        // The game id has changed, so the finished group is handed over before a new one starts.
        this.syncCallback.this$0.handleIncomingMoves(this.syncCallback.this$0.getGameManager(currentGameId, false), gameMoves, false);
        // A game that received more than one move in this sync is removed from the match-made set.
        if (gameMoves.size() > 1)
          this.matchMadeGameIds.remove(gameMoves.get(0).getGameId()); 
        gameMoves.clear();
        gameMoves.add(move);
        currentGameId = move.getGameId();
      } else {
        gameMoves.add(move);
      } 
      // Every game with an incoming move is marked as changed.
      this.gameIds.add(move.getGameId());
      if (lastSyncMoveId < move.getMoveId())
        lastSyncMoveId = move.getMoveId(); 
    } 
    // The last group is never flushed inside the loop, so it is handed over here.
    if (gameMoves.size() > 0) {
      this.syncCallback.this$0.handleIncomingMoves(this.syncCallback.this$0.getGameManager(currentGameId, false), gameMoves, false);
      if (gameMoves.size() > 1)
        this.matchMadeGameIds.remove(gameMoves.get(0).getGameId()); 
    } 
    Set<Long> gamesWithNewMessages = new HashSet<>();
    for (WFChatMessage chatMessage : this.syncResult.mChatMessages) {
      // Messages already stored are skipped, but they still advance the chat cursor below.
      if (!ScrambleServices.getChatService().hasChatMessage(chatMessage.getChatMessageId())) {
        ScrambleServices.getChatService().createChatMessage(chatMessage, ScrambleServices.getUserService().getCurrentUserId() == chatMessage.getUserId());
        // add returns false for a game already changed in this sync, so only games whose sole
        // change is chat land in gamesWithNewChatsOnly.
        if (this.gameIds.add(chatMessage.getGameId()))
          this.gamesWithNewChatsOnly.add(chatMessage.getGameId()); 
        gamesWithNewMessages.add(chatMessage.getGameId());
      } 
      if (lastSyncChatMessageId < chatMessage.getChatMessageId())
        lastSyncChatMessageId = chatMessage.getChatMessageId(); 
    } 
    // Unread counts are refreshed only for games that got a newly stored message.
    this.syncCallback.this$0.updateUnreadMessageCount(gamesWithNewMessages, false);
    // The cursors are saved only after all games, moves and chats have been applied.
    ScrambleServices.getUserService().updateCurrentUserRefreshState(lastSyncGameDate, lastSyncChatMessageId, lastSyncMoveId);
  }
}
