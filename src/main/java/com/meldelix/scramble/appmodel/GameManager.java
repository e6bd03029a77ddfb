package com.meldelix.scramble.appmodel;

import com.google.gson.JsonObject;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallenge;
import com.meldelix.scramble.appmodel.fastplay.FastPlayEventData;
import com.meldelix.scramble.datamodel.GameData;
import com.meldelix.scramble.datamodel.GameData$GameType;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.game.BoardWord;
import com.meldelix.scramble.game.BoostType;
import com.meldelix.scramble.game.GameBoard;
import com.meldelix.scramble.game.ScrambleMove;
import com.meldelix.scramble.game.ScrambleMoveType;
import com.meldelix.scramble.game.rules.BasicGameRules;
import com.meldelix.scramble.game.rules.GameRules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One game as it is played: the game row, its moves in index order and the boards of its rounds.
 * Turns go round by round, player 1 (the game's creator) first: move index i is round
 * i / numPlayers, played by player i % numPlayers. An action move (resign, decline) ends the game.
 * Player indexes are 0 for player 1 and 1 for player 2.
 */
public class GameManager {

    public enum GameMode {
        RegularScramble,
        FastPlay,
        Tournament
    }

    private static final int DEFAULT_NUM_ROUNDS = 3;
    private static final int DEFAULT_NUM_PLAYERS = 2;

    private volatile WFGame mGame;
    /** Replaced whole on reload, so readers never see a list being changed. */
    private volatile List<WFMove> mMoves;
    private final long mCurrentUserId;
    private GameMode mGameMode;
    private final GameRules mRules = new BasicGameRules();
    private final boolean mWasPreviouslyUnviewed;
    private int mNumRounds = DEFAULT_NUM_ROUNDS;
    private int mNumPlayers = DEFAULT_NUM_PLAYERS;
    private int mBoardSize = 4;
    private JsonObject mRoundBoards;
    /** Words found in the turn being played, built into the standard move when it is submitted. */
    private ScrambleMove mTurnMove;
    private int mShowAdForEndOfRound = -1;

    GameManager(WFGame game, List<WFMove> moves, long currentUserId) {
        reload(game, moves);
        mCurrentUserId = currentUserId;
        mGameMode = game.getCreateType() == WFGame$WFGameCreationType.TournamentOpponent ? GameMode.Tournament : GameMode.RegularScramble;
        mWasPreviouslyUnviewed = !game.hasViewedCurrentDisplayState();
        JsonObject data = game.getGameDataJson();
        if (data != null) {
            mNumRounds = JsonUtils.getInt(data, GameData.KEY_NUM_ROUNDS, DEFAULT_NUM_ROUNDS);
            mNumPlayers = JsonUtils.getInt(data, GameData.KEY_NUM_PLAYERS, DEFAULT_NUM_PLAYERS);
            mBoardSize = JsonUtils.getInt(data, GameData.KEY_BOARD_SIZE, mBoardSize);
            mRoundBoards = JsonUtils.getJsonObject(data, GameData.KEY_PLAYER_ROUND_BOARD);
        }
        if (mNumPlayers <= 0)
            mNumPlayers = DEFAULT_NUM_PLAYERS;
    }

    /**
     * Takes the newest copy of the game and its moves; the turn being played stays.
     */
    void reload(WFGame game, List<WFMove> moves) {
        List<WFMove> sorted = new ArrayList<WFMove>(moves == null ? Collections.<WFMove>emptyList() : moves);
        Collections.sort(sorted, WFMove.GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR);
        mGame = game;
        mMoves = sorted;
    }

    /**
     * The data of a new game with one board per round, for numPlayers 2.
     */
    public static GameData buildNewGameData(GameData$GameType gameType, int totalGameTime, String[] boards) {
        return new GameData(gameType, totalGameTime, DEFAULT_NUM_PLAYERS, Arrays.asList(boards), null);
    }

    public WFGame getGame() {
        return mGame;
    }

    public long getGameId() {
        return mGame.getGameId();
    }

    public GameMode getGameMode() {
        return mGameMode;
    }

    /** A lightning round is played on a solo game that its lobby marks as such. */
    public void setGameMode(GameMode gameMode) {
        mGameMode = gameMode;
    }

    public long getCurrentUserId() {
        return mCurrentUserId;
    }

    int getNumTurns() {
        return mNumRounds * mNumPlayers;
    }

    public WFGame$WFGameDisplayState getGameDisplayState() {
        return mGame.getDisplayState();
    }

    // Players

    public long getPlayer1UserId() {
        return mGame.getCreatedByUserId();
    }

    public long getPlayer2UserId() {
        return mGame.getCreatedByUserId() == mCurrentUserId ? mGame.getOpponentId() : mCurrentUserId;
    }

    public boolean areWePlayer1() {
        return mGame.getCreatedByUserId() == mCurrentUserId;
    }

    public WFUser getPlayer1() {
        return getUser(getPlayer1UserId());
    }

    public WFUser getPlayer2() {
        return getUser(getPlayer2UserId());
    }

    public WFUser getOpponent() {
        return getUser(mGame.getOpponentId());
    }

    private WFUser getUser(long userId) {
        if (isSoloMode() && userId != mCurrentUserId)
            return ScrambleServices.getUserCenter().getScrambleCoachUser();
        WFUser user = userId == -1L ? null : ScrambleServices.getUserCenter().getUser(userId);
        // an opponent not fetched yet goes by the name the game carries
        return user == null && userId != -1L && userId == mGame.getOpponentId() ? new WFUser(userId, mGame.getOpponentName()) : user;
    }

    private int playerIndexOf(long userId) {
        return userId == getPlayer1UserId() ? 0 : 1;
    }

    private int ourPlayerIndex() {
        return areWePlayer1() ? 0 : 1;
    }

    // Moves and turns

    private List<WFMove> getSubmitMoves() {
        List<WFMove> submitMoves = new ArrayList<WFMove>();
        for (WFMove move : mMoves) {
            if (!isActionMove(move))
                submitMoves.add(move);
        }
        return submitMoves;
    }

    static boolean isActionMove(WFMove move) {
        return move.getX1() == WFMove.X1_DECLINE_INVITE || move.getX1() == WFMove.X1_RESIGN
                || move.getX1() == WFMove.X1_GAME_OVER || move.getX1() == WFMove.X1_DRAW;
    }

    private WFMove findActionMove() {
        for (WFMove move : mMoves) {
            if (isActionMove(move))
                return move;
        }
        return null;
    }

    /** The index the next move gets. */
    int getNextMoveIndex() {
        return mMoves.isEmpty() ? 0 : mMoves.get(mMoves.size() - 1).getMoveIndex() + 1;
    }

    public boolean isAwaitingFirstMove() {
        return mMoves.isEmpty();
    }

    /** Moves made here that the server hasn't accepted yet have no server id. */
    public boolean hasUnsentMoves() {
        for (WFMove move : mMoves) {
            if (move.getMoveId() <= 0L)
                return true;
        }
        return false;
    }

    /** The round being played; in a game that is over (a resign may end it early), the last one played. */
    public int getCurrentRoundId() {
        int submitted = getSubmitMoves().size();
        if (isGameOver())
            return Math.max(0, submitted - 1) / mNumPlayers;
        return Math.min(submitted / mNumPlayers, mNumRounds - 1);
    }

    public boolean isVeryLastTurn() {
        return !isGameOver() && getSubmitMoves().size() == getNumTurns() - 1;
    }

    /** Words have been found in this turn and not yet submitted. */
    public boolean isTurnStarted() {
        return mTurnMove != null && mTurnMove.getNumberOfWordsFound() > 0;
    }

    /**
     * The move of the turn being played; the board adds the words found to it.
     */
    public ScrambleMove getTurnMove() {
        if (mTurnMove == null)
            mTurnMove = new ScrambleMove(ScrambleMoveType.SubmitMove);
        return mTurnMove;
    }

    void clearTurnMove() {
        mTurnMove = null;
    }

    /**
     * Whose turn it is, or how the game ended, from the moves. A game stays MATCHMAKING while the
     * server looks for an opponent.
     */
    WFGame$WFGameDisplayState computeDisplayState() {
        WFMove actionMove = findActionMove();
        if (actionMove != null) {
            boolean byUs = actionMove.getUserId() == mCurrentUserId;
            if (actionMove.getX1() == WFMove.X1_DECLINE_INVITE)
                return byUs ? WFGame$WFGameDisplayState.INVITE_DECLINED_USER : WFGame$WFGameDisplayState.INVITE_DECLINED_OPPONENT;
            if (actionMove.getX1() == WFMove.X1_RESIGN)
                return byUs ? WFGame$WFGameDisplayState.RESIGNED_USER : WFGame$WFGameDisplayState.RESIGNED_OPPONENT;
            if (actionMove.getX1() == WFMove.X1_DRAW)
                return WFGame$WFGameDisplayState.DRAW;
            return outcome(getTotalScore(ourPlayerIndex()), getTotalScore(1 - ourPlayerIndex()));
        }
        int submitted = getSubmitMoves().size();
        if (submitted >= getNumTurns())
            return outcome(getTotalScore(ourPlayerIndex()), getTotalScore(1 - ourPlayerIndex()));
        // Matchmaking ends only when the server says so (the sync moves the game on).
        if (mGame.getDisplayState() == WFGame$WFGameDisplayState.MATCHMAKING)
            return WFGame$WFGameDisplayState.MATCHMAKING;
        boolean ourTurn = submitted % mNumPlayers == ourPlayerIndex();
        return ourTurn ? WFGame$WFGameDisplayState.MOVE_USER : WFGame$WFGameDisplayState.MOVE_OPPONENT;
    }

    private static WFGame$WFGameDisplayState outcome(int ourScore, int theirScore) {
        if (ourScore > theirScore)
            return WFGame$WFGameDisplayState.WON_USER;
        return ourScore < theirScore ? WFGame$WFGameDisplayState.WON_OPPONENT : WFGame$WFGameDisplayState.DRAW;
    }

    public boolean isYourTurn() {
        return mGame.isYourTurn();
    }

    public boolean isTheirTurn() {
        return mGame.isTheirTurn() || mGame.getDisplayState() == WFGame$WFGameDisplayState.MATCHMAKING;
    }

    public boolean isGameOver() {
        return mGame.isGameOver();
    }

    public boolean wasPreviouslyUnviewed() {
        return mWasPreviouslyUnviewed;
    }

    public boolean wasGameResigned() {
        WFMove actionMove = findActionMove();
        return actionMove != null && actionMove.getX1() == WFMove.X1_RESIGN;
    }

    public boolean didPlayer1Resign() {
        return wasGameResigned() && findActionMove().getUserId() == getPlayer1UserId();
    }

    public WFGameOverReason getGameOverReason() {
        WFMove actionMove = findActionMove();
        if (actionMove != null && (actionMove.getX1() == WFMove.X1_RESIGN || actionMove.getX1() == WFMove.X1_DECLINE_INVITE)) {
            boolean byUs = actionMove.getUserId() == mCurrentUserId;
            if (actionMove.getX1() == WFMove.X1_RESIGN)
                return byUs ? WFGameOverReason.YouResigned : WFGameOverReason.TheyResigned;
            return byUs ? WFGameOverReason.YouDeclined : WFGameOverReason.TheyDeclined;
        }
        return isGameOver() ? WFGameOverReason.Completed : WFGameOverReason.None;
    }

    public boolean didPlayer1Win() {
        return didPlayerWin(0);
    }

    public boolean didPlayer2Win() {
        return didPlayerWin(1);
    }

    private boolean didPlayerWin(int playerIndex) {
        if (!isGameOver())
            return false;
        WFMove actionMove = findActionMove();
        if (actionMove != null && (actionMove.getX1() == WFMove.X1_RESIGN || actionMove.getX1() == WFMove.X1_DECLINE_INVITE))
            return playerIndexOf(actionMove.getUserId()) != playerIndex;
        return getTotalScore(playerIndex) > getTotalScore(1 - playerIndex);
    }

    // Rounds and scores

    private ScrambleMove getRoundMove(int roundId, int playerIndex) {
        int index = roundId * mNumPlayers + playerIndex;
        List<WFMove> submitMoves = getSubmitMoves();
        if (index < 0 || index >= submitMoves.size())
            return null;
        return ScrambleMove.buildFromWFMove(getGameBoard(roundId), submitMoves.get(index), mRules);
    }

    public int getScore(int roundId, int playerIndex) {
        ScrambleMove move = getRoundMove(roundId, playerIndex);
        return move == null ? 0 : move.getScore();
    }

    public int getTotalScore(int playerIndex) {
        int total = 0;
        for (int round = 0; round < mNumRounds; round++)
            total += getScore(round, playerIndex);
        return total;
    }

    public int getTotalScoreForCompletedRounds(int playerIndex) {
        int total = 0;
        for (int round = 0; round < mNumRounds; round++) {
            if (hasCompletedRound(round))
                total += getScore(round, playerIndex);
        }
        return total;
    }

    public boolean hasCompletedRound(int roundId) {
        return getSubmitMoves().size() >= (roundId + 1) * mNumPlayers;
    }

    /**
     * The outcome of a completed round for the current user: WON_USER, WON_OPPONENT or DRAW;
     * UNKNOWN while the round is open.
     */
    public WFGame$WFGameDisplayState determineWinnerOfRound(int roundId) {
        if (!hasCompletedRound(roundId))
            return WFGame$WFGameDisplayState.UNKNOWN;
        return outcome(getScore(roundId, ourPlayerIndex()), getScore(roundId, 1 - ourPlayerIndex()));
    }

    /** The current user's words of the round. */
    public List<BoardWord> getWordsForRound(int roundId) {
        return getWordsForRound(roundId, ourPlayerIndex());
    }

    /** The words of the round that the player at playerIndex (0 for player 1) found. */
    public List<BoardWord> getWordsForRound(int roundId, int playerIndex) {
        ScrambleMove move = getRoundMove(roundId, playerIndex);
        return move == null ? new ArrayList<BoardWord>() : move.getWordsFound();
    }

    public int getRoundWordCountForPlayer1(int roundId) {
        ScrambleMove move = getRoundMove(roundId, 0);
        return move == null ? 0 : move.getNumberOfWordsFound();
    }

    public GameBoard getGameBoard(int roundId) {
        return mRoundBoards == null ? null : GameBoard.parseGameBoard(mRoundBoards, GameData.KEY_ROUND_PREFIX + roundId, mBoardSize);
    }

    // Modes, boosts and the end-of-round ad

    public boolean isSoloMode() {
        return mGame.isSoloModeCreateType() || WFGame.isOfflineGame(mGame.getGameId());
    }

    public boolean isDailyChallenge() {
        return mGame.getCreateType() == WFGame$WFGameCreationType.DailyChallenge || mGame.getDailyChallengeId() > 0;
    }

    public boolean isTournamentGame() {
        return mGameMode == GameMode.Tournament;
    }

    public boolean isFastPlayTournamentGame() {
        return mGameMode == GameMode.FastPlay;
    }

    public String getDailyChallengeTheme() {
        DailyChallenge challenge = getDailyChallenge();
        return challenge == null ? null : challenge.getTheme();
    }

    public int getDailyChallengeGoal() {
        DailyChallenge challenge = getDailyChallenge();
        return challenge == null ? 0 : challenge.getGoalValue();
    }

    private DailyChallenge getDailyChallenge() {
        return isDailyChallenge() ? ScrambleServices.getDailyChallengeManager().getDailyChallenge(mGame.getDailyChallengeId()) : null;
    }

    public boolean isBoostValid(BoostType boostType) {
        return mRules.isBoostValid(boostType);
    }

    /** A lightning round's boosts cost what its event says. */
    public int getBoostCostForSlot(int slot) {
        FastPlayEventData eventData = isFastPlayTournamentGame() ? ScrambleServices.getFastPlayManager().getEventData() : null;
        return eventData != null ? eventData.getBoostCostForSlot(slot) : ScrambleAppConfig.getBoostCostForSlot(slot);
    }

    public int getBoostCostForNumberSlots(int numberOfSlots) {
        int total = 0;
        for (int slot = 1; slot <= numberOfSlots; slot++)
            total += getBoostCostForSlot(slot);
        return total;
    }

    public void setShowAdForEndOfRound(int roundId) {
        mShowAdForEndOfRound = roundId;
    }

    /**
     * The round whose end-of-round ad is due, once; -1 when none is.
     */
    public int getAndClearShowAdForEndOfRound() {
        int roundId = mShowAdForEndOfRound;
        mShowAdForEndOfRound = -1;
        return roundId;
    }
}
