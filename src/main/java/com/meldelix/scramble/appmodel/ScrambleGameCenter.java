package com.meldelix.scramble.appmodel;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.GameDataHome;
import com.meldelix.scramble.LocalNotification;
import com.meldelix.scramble.MoveDataHome;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.R;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.datamodel.GameData$GameType;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.datamodel.ScrambleUserPreferences;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.game.BoardWord;
import com.meldelix.scramble.game.GameBoard;
import com.meldelix.scramble.game.ScrambleMove;
import com.meldelix.scramble.game.ScrambleMoveType;
import com.meldelix.scramble.game.ScrambleSolver;
import com.meldelix.scramble.game.rules.BasicGameRules;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.remoteservice.WFGameRemoteService;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.gamelist.GameListBuilder;
import com.meldelix.scramble.util.SoloModeHelper;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The games of the current user: creating them, making one current, playing its turns, and keeping
 * them in step with the game server. Games and moves are kept in the local store; the server's copy
 * arrives through refreshState (the sync). Observers hear of syncs and of each move sent, energy
 * observers of each change to the user's energy and items.
 */
public class ScrambleGameCenter extends WFBaseAppModelCenter {

    /**
     * Told when the user's energy or items change, and every second while registered so that the
     * energy regeneration timer can tick.
     */
    public interface EnergyObserver {
        void onEnergyUpdated();

        void onTicketUpdated();

        void onMegaInspireUpdated();

        void onMegaFreezeUpdated();

        void onEnergyTick();
    }

    private static final String PREFS_FILE = "GameCenter";
    private static final String PREF_SERVER_TIME_OFFSET = "ServerTimeOffset";
    private static final int STANDARD_GAME_TIME = 120;
    private static final int SOLO_GAME_TIME = 30;
    private static final int SOLO_BOARD_LENGTH = 16;
    private static final long ENERGY_TICK_MS = 1000L;
    private static final int NOTIFICATION_ID = 7001;

    final GameDataHome mGameDataHome = new GameDataHome();
    final MoveDataHome mMoveDataHome = new MoveDataHome();
    volatile boolean mRefreshStateInProgress;
    private volatile boolean mLastRefreshAttemptFailed;
    private volatile GameManager mCurrentGameManager;
    private volatile long mCurrentGameId = -1L;
    private long mServerTimeOffset;
    private int mGhostedTokens;
    private long mGameCreateStartTime;
    private final List<WFGameCenterObserver> mObservers = new CopyOnWriteArrayList<WFGameCenterObserver>();
    private final List<EnergyObserver> mEnergyObservers = new CopyOnWriteArrayList<EnergyObserver>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEnergyTick = new Runnable() {
        @Override
        public void run() {
            if (!mEnergyObservers.isEmpty()) {
                for (EnergyObserver observer : mEnergyObservers)
                    observer.onEnergyTick();
                mHandler.postDelayed(this, ENERGY_TICK_MS);
            }
        }
    };

    // Lifecycle and storage

    @Override
    public void init(Context context) {
        super.init(context);
        mServerTimeOffset = getPreferences().getLong(PREF_SERVER_TIME_OFFSET, 0L);
    }

    /**
     * Forgets the current game and the state of a sync, as after a sign-out.
     */
    public void reset() {
        mCurrentGameManager = null;
        mCurrentGameId = -1L;
        mRefreshStateInProgress = false;
        mLastRefreshAttemptFailed = false;
        mGhostedTokens = 0;
    }

    @Override
    public void initializeDataHomes(Context context, String databaseName) {
        mGameDataHome.initialize(context, databaseName);
        mMoveDataHome.initialize(context, databaseName);
    }

    @Override
    public void createDatabase() {
        mGameDataHome.createTables();
        mMoveDataHome.createTables();
    }

    @Override
    public void dropDatabase() {
        mGameDataHome.dropTables();
        mMoveDataHome.dropTables();
    }

    @Override
    public void upgradeDatabase(int oldVersion, int newVersion) {
        mGameDataHome.upgrade(oldVersion, newVersion);
        mMoveDataHome.upgrade(oldVersion, newVersion);
    }

    @Override
    public void deleteAll() {
        mGameDataHome.deleteAll();
        mMoveDataHome.deleteAll();
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public static boolean isGameIdOffline(long gameId) {
        return WFGame.isOfflineGame(gameId);
    }

    private long getCurrentUserId() {
        return ScrambleServices.getUserCenter().getCurrentUserId();
    }

    // Observers

    public void addObserver(WFGameCenterObserver observer) {
        if (!mObservers.contains(observer))
            mObservers.add(observer);
    }

    public void removeObserver(WFGameCenterObserver observer) {
        mObservers.remove(observer);
    }

    public void addEnergyObserver(EnergyObserver observer) {
        if (!mEnergyObservers.contains(observer)) {
            mEnergyObservers.add(observer);
            if (mEnergyObservers.size() == 1)
                mHandler.postDelayed(mEnergyTick, ENERGY_TICK_MS);
        }
    }

    public void removeEnergyObserver(EnergyObserver observer) {
        mEnergyObservers.remove(observer);
        if (mEnergyObservers.isEmpty())
            mHandler.removeCallbacks(mEnergyTick);
    }

    /**
     * Tells the energy observers, on the UI thread, which of the user's counts changed.
     */
    public void notifyEnergyObserversOfEnergyChange(final boolean energy, final boolean tickets, final boolean megaInspire, final boolean megaFreeze) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (EnergyObserver observer : mEnergyObservers) {
                    if (energy)
                        observer.onEnergyUpdated();
                    if (tickets)
                        observer.onTicketUpdated();
                    if (megaInspire)
                        observer.onMegaInspireUpdated();
                    if (megaFreeze)
                        observer.onMegaFreezeUpdated();
                }
            }
        });
    }

    void notifyGameObserversOfRefresh(WFSyncResult result) {
        mLastRefreshAttemptFailed = false;
        for (WFGameCenterObserver observer : mObservers)
            observer.onRefresh(result);
    }

    void notifyGameObserversOfRefreshError(WFAppModelErrorCode errorCode, String errorMessage) {
        mLastRefreshAttemptFailed = true;
        for (WFGameCenterObserver observer : mObservers)
            observer.onRefreshError(errorCode, errorMessage);
    }

    // Games in the store

    public WFGame getGame(long gameId) {
        return mGameDataHome.getGame(gameId);
    }

    /** The stored games but the hidden ones and a tournament's rounds (their bracket shows them). */
    List<WFGame> findNonHiddenUnsortedGames() {
        List<WFGame> games = mGameDataHome.getGames();
        for (java.util.Iterator<WFGame> it = games.iterator(); it.hasNext(); ) {
            if (it.next().getCreateType() == WFGame$WFGameCreationType.TournamentOpponent)
                it.remove();
        }
        return games;
    }

    void createGame(WFGame game) {
        if (game.isMatchMaking())
            game.setDisplayState(WFGame$WFGameDisplayState.MATCHMAKING);
        mGameDataHome.saveGame(game);
        refreshDisplayState(game);
    }

    /**
     * Stores what changed; -1 ids and null values leave a field as it is.
     */
    void updateGameDisplayState(WFGame game, long createdByUserId, WFGame$WFGameDisplayState displayState, Date updatedAt, long opponentId, String opponentName, String gameData) {
        if (game == null)
            return;
        if (createdByUserId != -1L)
            game.setCreatedByUserId(createdByUserId);
        if (displayState != null && displayState != game.getDisplayState()) {
            game.setDisplayState(displayState);
            game.setViewedCurrentDisplayState(false);
        }
        game.setUpdatedAt(updatedAt == null ? new Date(getCurrentTimeWithOffset()) : updatedAt);
        if (opponentId != -1L)
            game.setOpponentId(opponentId);
        if (opponentName != null)
            game.setOpponentName(opponentName);
        if (gameData != null)
            game.setGameData(gameData);
        mGameDataHome.saveGame(game);
    }

    void updateGameData(WFGame game, String gameData, int daysLeft) {
        if (gameData != null)
            game.setGameData(gameData);
        game.setDaysLeft(daysLeft);
        mGameDataHome.saveGame(game);
    }

    void updateNumUnviewedNudges(WFGame game, int numUnviewedNudges) {
        game.setNumUnviewedNudges(numUnviewedNudges);
        game.setUpdatedAt(new Date(getCurrentTimeWithOffset()));
        mGameDataHome.saveGame(game);
    }

    /**
     * Sets each game's unread count from its stored chat messages; observers hear of the games
     * whose count changed.
     */
    public void updateUnreadMessageCount(Set<Long> gameIds, boolean notifyObservers) {
        Set<Long> updated = new HashSet<Long>();
        for (Long gameId : gameIds) {
            WFGame game = getGame(gameId);
            int unread = ScrambleServices.getChatService().getNumberOfUnreadChatMessages(gameId);
            if (game != null && unread != game.getNumberOfUnreadChatMessages()) {
                game.setNumberOfUnreadChatMessages(unread);
                mGameDataHome.saveGame(game);
                updated.add(gameId);
            }
        }
        if (notifyObservers && !updated.isEmpty())
            notifyGameObserversOfRefresh(new WFSyncResult(updated, new HashSet<Long>(), 0L));
    }

    void updateGameAsViewed(GameManager gameManager) {
        WFGame game = gameManager.getGame();
        if (!game.hasViewedCurrentDisplayState() || game.getNumUnviewedNudges() > 0) {
            game.setViewedCurrentDisplayState(true);
            game.setNumUnviewedNudges(0);
            mGameDataHome.saveGame(game);
        }
    }

    /**
     * Every stored game counts as seen, as on the first sync of a new user.
     */
    public void markGamesAsViewed() {
        for (WFGame game : findNonHiddenUnsortedGames()) {
            if (!game.hasViewedCurrentDisplayState()) {
                game.setViewedCurrentDisplayState(true);
                mGameDataHome.saveGame(game);
            }
        }
    }

    /**
     * A game the user is playing right now keeps its local data through a sync.
     */
    boolean isGameInProgress(WFGame game) {
        GameManager current = mCurrentGameManager;
        return current != null && current.getGameId() == game.getGameId() && current.isTurnStarted();
    }

    /**
     * The opponent can't move while the game waits on the user, so a newer server copy of such a
     * game is a nudge.
     */
    boolean isGameNudgeable(WFGame remoteGame, WFGame localGame) {
        return remoteGame.getUpdatedAt() != null
                && (localGame.getUpdatedAt() == null || remoteGame.getUpdatedAt().after(localGame.getUpdatedAt()));
    }

    /**
     * Hides a game from the list: the local copy and its moves go.
     */
    public void deleteGame(long gameId) {
        mMoveDataHome.deleteMoves(gameId);
        mGameDataHome.deleteGame(gameId);
        if (mCurrentGameId == gameId)
            exitCurrentGame();
    }

    public WFGame findActiveGameForDailyChallenge(int dailyChallengeId) {
        for (WFGame game : findNonHiddenUnsortedGames()) {
            if (game.getDailyChallengeId() == dailyChallengeId && !game.isGameOver())
                return game;
        }
        return null;
    }

    public WFGame findFirstMatchMakingGame(WFSyncResult result) {
        if (result == null || result.mMatchMadeGameIds == null)
            return null;
        for (Long gameId : result.mMatchMadeGameIds) {
            WFGame game = getGame(gameId);
            if (game != null && !game.isGameOver())
                return game;
        }
        return null;
    }

    public int getYourTurnGameCount() {
        int count = 0;
        for (WFGame game : findNonHiddenUnsortedGames()) {
            if (game.isYourTurn())
                count++;
        }
        return count;
    }

    /**
     * The next game on the user's turn after the given one, in list order; null if there is none.
     */
    public WFGame getNextYourTurnGame(long currentGameId) {
        List<WFGame> yourTurn = getGameListBuckets(getCurrentTimeWithOffset()).mYourTurnGames;
        for (WFGame game : yourTurn) {
            if (game.getGameId() != currentGameId)
                return game;
        }
        return null;
    }

    public int getGamesWithUserCount(long userId) {
        int count = 0;
        for (WFGame game : findNonHiddenUnsortedGames()) {
            if (game.getOpponentId() == userId && !game.isGameOver())
                count++;
        }
        return count;
    }

    public GameListBuilder.GameListBuckets getGameListBuckets(long now) {
        return getGameListBuckets(now, false);
    }

    /**
     * The stored games sorted into the game list's sections, newest change first.
     */
    public GameListBuilder.GameListBuckets getGameListBuckets(long now, boolean forceRefresh) {
        GameListBuilder.GameListBuckets buckets = new GameListBuilder.GameListBuckets();
        buckets.mNow = now;
        List<WFGame> games = new ArrayList<WFGame>(findNonHiddenUnsortedGames());
        Collections.sort(games, new java.util.Comparator<WFGame>() {
            @Override
            public int compare(WFGame lhs, WFGame rhs) {
                long l = lhs.getUpdatedAt() == null ? 0L : lhs.getUpdatedAt().getTime();
                long r = rhs.getUpdatedAt() == null ? 0L : rhs.getUpdatedAt().getTime();
                return l < r ? 1 : (l == r ? 0 : -1);
            }
        });
        for (WFGame game : games) {
            if (mMoveDataHome.getPendingMoveCount(game.getGameId()) > 0 || hasUnsentMove(game.getGameId()))
                buckets.mGameIdsWithPendingUserMoves.add(game.getGameId());
            if (game.getDailyChallengeId() > 0) {
                // a finished challenge shows only as the Daily Challenge row's completed state
                if (!game.isGameOver())
                    buckets.mDailyChallengeGames.add(game);
            } else if (game.isSoloModeCreateType() && !game.isGameOver())
                buckets.mSoloModeGames.add(game);
            else if (game.getDisplayState() == WFGame$WFGameDisplayState.MATCHMAKING)
                buckets.mMatchMakingGames.add(game);
            else if (game.isYourTurn())
                buckets.mYourTurnGames.add(game);
            else if (game.isTheirTurn())
                buckets.mTheirTurnGames.add(game);
            else if (game.isGameOver())
                buckets.mCompletedGames.add(game);
        }
        return buckets;
    }

    private boolean hasUnsentMove(long gameId) {
        for (WFMove move : mMoveDataHome.getMoves(gameId)) {
            if (move.getMoveId() <= 0L)
                return true;
        }
        return false;
    }

    // The current game

    public GameManager getCurrentGameManager() {
        return mCurrentGameManager;
    }

    void setCurrentGameManager(GameManager gameManager) {
        mCurrentGameManager = gameManager;
        mCurrentGameId = gameManager == null ? -1L : gameManager.getGameId();
    }

    public long getCurrentGameId() {
        return mCurrentGameId;
    }

    public void setGameId(long gameId) {
        mCurrentGameId = gameId;
    }

    public void setCurrentGame(WFGame game, WFCallback<GameManager> callback) {
        setCurrentGame(game, callback, false);
    }

    /**
     * Loads the game off the UI thread and makes it current; the callback hears on the UI thread.
     */
    public void setCurrentGame(WFGame game, WFCallback<GameManager> callback, boolean clearGameState) {
        new ScrambleGameCenter$SetCurrentGameTask(this, clearGameState, game, callback).executePooled();
    }

    public void setCurrentGame(long gameId, WFCallback<GameManager> callback) {
        WFGame game = getGame(gameId);
        if (game == null) {
            callback.onError(WFAppModelErrorCode.CouldntMakeGameCurrent, getContext().getString(2131296669));
            return;
        }
        setCurrentGame(game, callback, false);
    }

    public void exitCurrentGame() {
        setCurrentGameManager(null);
    }

    /**
     * A screen over a game closes: the game becomes current, and its start screen is due when the
     * caller forces it or the game waits on the user.
     */
    public boolean handleClose(Activity activity, boolean forceView, GameManager gameManager) {
        if (gameManager == null)
            return false;
        setCurrentGameManager(gameManager);
        return forceView || gameManager.isYourTurn();
    }

    /**
     * Drops the moves of an offline game, so that it starts again from its first turn.
     */
    void clearGameState(WFGame game) {
        if (isGameIdOffline(game.getGameId()))
            mMoveDataHome.deleteMoves(game.getGameId());
    }

    /**
     * A manager over the game and its stored moves (none when loadStoredMoves is false), applying
     * at most maxMoves of them (-1 for all).
     */
    public GameManager constructGameManager(WFGame game, boolean loadStoredMoves, int maxMoves) {
        if (loadStoredMoves) {
            // the stored copy is the newest one
            WFGame stored = getGame(game.getGameId());
            if (stored != null)
                game = stored;
        }
        List<WFMove> moves = loadStoredMoves ? mMoveDataHome.getMoves(game.getGameId()) : new ArrayList<WFMove>();
        if (maxMoves >= 0 && moves.size() > maxMoves)
            moves = new ArrayList<WFMove>(moves.subList(0, maxMoves));
        return new GameManager(game, moves, getCurrentUserId());
    }

    /**
     * The stored game's manager; the current one when preferCurrent and it is that game. Null for
     * a game that isn't stored.
     */
    GameManager getGameManager(long gameId, boolean preferCurrent) {
        GameManager current = mCurrentGameManager;
        if (preferCurrent && current != null && current.getGameId() == gameId)
            return current;
        WFGame game = getGame(gameId);
        return game == null ? null : constructGameManager(game, true, -1);
    }

    /**
     * Stores the display state the game's moves give, and rebuilds the current manager if it is
     * this game.
     */
    private void refreshDisplayState(WFGame game) {
        GameManager gameManager = constructGameManager(game, true, -1);
        WFGame$WFGameDisplayState displayState = gameManager.computeDisplayState();
        if (displayState != game.getDisplayState())
            updateGameDisplayState(game, -1L, displayState, null, -1L, null, null);
        reloadCurrentGameManager(game.getGameId());
    }

    /**
     * The current manager, held by the screens too, follows the stored game.
     */
    private void reloadCurrentGameManager(long gameId) {
        GameManager current = mCurrentGameManager;
        WFGame game = getGame(gameId);
        if (current != null && game != null && current.getGameId() == gameId)
            current.reload(game, mMoveDataHome.getMoves(gameId));
    }

    // Creating games

    public void createGameAgainstUser(long userId, WFCallback<WFGame> callback, WFGame$WFGameCreationType creationType) {
        if (userId == -1L) {
            ThreadUtils.runOnUiThread(new ScrambleGameCenter$UserNotFoundError(this, callback));
            return;
        }
        if (userId == getCurrentUserId()) {
            ThreadUtils.runOnUiThread(new ScrambleGameCenter$SelfOpponentError(this, callback));
            return;
        }
        // the solo games' coach plays on this device only
        if (userId == ScrambleUserCenter.COACH_USER_ID) {
            ThreadUtils.runOnUiThread(new ScrambleGameCenter$CoachOpponentError(this, callback));
            return;
        }
        zTrackStartGameCreateTime();
        getGameRemoteService().createGame(getContext(), userId, buildNewGameData(userId), creationType,
                new ScrambleGameCenter$CreateChosenOpponentGameCallback(this, getContext(), callback, creationType), ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void createGameAgainstRandomOpponent(WFCallback<WFGame> callback) {
        new ScrambleGameCenter$CreateRandomOpponentGameTask(this, callback).executePooled();
    }

    /**
     * Sends a new game to the server (the opponent is matched there).
     */
    public void createGame(Context context, String gameData, WFGame$WFGameCreationType creationType, RemoteServiceCallback<WFGame> callback, ThreadMode threadMode) {
        getGameRemoteService().createGame(context, gameData, creationType, callback, threadMode);
    }

    /**
     * Creates an offline game against the coach and makes it current.
     */
    public void createSoloModeGame(final WFCallback<GameManager> callback) {
        createSoloModeGame(null, true, new WFCallback<WFGame>() {
            @Override
            public void onComplete(WFGame game) {
                setCurrentGame(game, callback, true);
            }

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Creates an offline game against the coach on the given boards (random ones for null), stored
     * when store is set. The callback hears on the UI thread.
     */
    public void createSoloModeGame(final String[] boards, final boolean store, final WFCallback<WFGame> callback) {
        new PooledAsyncTask<Void, WFGame>() {
            @Override
            protected WFGame doInBackground(Void... params) {
                String[] gameBoards = boards != null ? boards : ScrambleServices.getBoardService().getRandomGameBoardStrings(3, SOLO_BOARD_LENGTH);
                WFUser coach = ScrambleServices.getUserCenter().getScrambleCoachUser();
                WFGame game = new WFGame(SoloModeHelper.getSoloModeId(), getCurrentUserId(), coach.getUserId(), coach.getShortDisplayName(),
                        GameManager.buildNewGameData(GameData$GameType.SoloMode, SOLO_GAME_TIME, gameBoards), WFGame$WFGameCreationType.SoloMode);
                if (store)
                    mGameDataHome.saveGame(game);
                return game;
            }

            @Override
            protected void onPostExecute(WFGame game) {
                callback.onComplete(game);
            }
        }.executePooled();
    }

    /**
     * The game data JSON of a new standard game: one random board per round.
     */
    String buildNewGameData(long opponentId) {
        String[] boards = ScrambleServices.getBoardService().getRandomGameBoardStrings(3, SOLO_BOARD_LENGTH);
        return GameManager.buildNewGameData(GameData$GameType.Standard, STANDARD_GAME_TIME, boards).toJsonString();
    }

    void zTrackStartGameCreateTime() {
        mGameCreateStartTime = System.currentTimeMillis();
    }

    /**
     * Stores a game the server created and shows the Google+ message for its kind.
     */
    void finishGameInitializationAndGameCreate(WFGame game, WFGame$WFGameCreationType creationType) {
        if (game == null)
            return;
        createGame(game);
        // how long the game took to create, from the request
        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.GAME_CREATION, ScrambleAnalytics.ZtKingdom.GAME_CREATION,
                ScrambleAnalytics$ZtPhylum.SUCCEEDED, null, creationType == null ? null : creationType.getZTrackString(), null,
                System.currentTimeMillis() - mGameCreateStartTime, null);
        ThreadUtils.runOnUiThread(new ScrambleGameCenter$GooglePlusGameCreatedMessage(this, creationType));
        notifyGameObserversOfRefresh(new WFSyncResult(Collections.singleton(game.getGameId()), new HashSet<Long>(), 0L));
    }

    // Playing

    /**
     * Builds the standard move from the turn's words and sends it, then hands the game to the
     * submitter; off the UI thread.
     */
    public void submitStandardMove(GameManager gameManager) {
        new ScrambleGameCenter$SubmitStandardMoveTask(this).executePooled(gameManager);
    }

    public void submitDeclineInviteMove(GameManager gameManager) {
        new ScrambleGameCenter$SubmitDeclineInviteMoveTask(this).executePooled(gameManager);
    }

    public void submitResignMove(GameManager gameManager) {
        new ScrambleGameCenter$SubmitResignMoveTask(this).executePooled(gameManager);
    }

    /**
     * After a standard move: the current manager shows it, and the energy count follows the
     * server, which took the move's cost; the energy observers hear of it.
     */
    public void submitGame(GameManager gameManager) {
        if (gameManager == null)
            return;
        reloadCurrentGameManager(gameManager.getGameId());
        // a lightning round is played once and shows only as the list's lightning row: its game
        // leaves the store, while the current manager keeps it for the round's results
        if (gameManager.isFastPlayTournamentGame()) {
            mMoveDataHome.deleteMoves(gameManager.getGameId());
            mGameDataHome.deleteGame(gameManager.getGameId());
        }
        if (isGameIdOffline(gameManager.getGameId()))
            notifyEnergyObserversOfEnergyChange(true, false, false, false);
        else
            ScrambleServices.getTokenManager().refreshTokenCountFromServer(null, ThreadMode.BackgroundThread, true);
    }

    void buildAndSubmitStandardMove(GameManager gameManager) {
        ScrambleMove turnMove = gameManager.getTurnMove();
        int energyCost = isFreeMove(gameManager) ? 0 : ScrambleAppConfig.getEnergyCostPerMove();
        ScrambleMove move = new ScrambleMove(energyCost, getCurrentTimeWithOffset(), turnMove.getEnergyUsed(), turnMove.getWordsFound(),
                turnMove.getScore(), turnMove.getLongestWord(), turnMove.getHighestScoringWord(), turnMove.getHighestScoringWordPoints(), turnMove.getSpeed());
        for (com.meldelix.scramble.game.BoostType boost : turnMove.getUsedBoosts())
            move.addUsedBoost(boost);
        gameManager.clearTurnMove();
        // an offline game's move never reaches the server: its energy goes as an item deduction
        if (isGameIdOffline(gameManager.getGameId()))
            ScrambleServices.getInventoryCenter().useInventoryItem(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOKEN, move.getCostsEnergy() + move.getEnergyUsed(), gameManager.getGameId());
        buildAndSubmitMove(gameManager, WFMove.X1_SUBMIT, ScrambleMove.serializeToString(move, !isGameIdOffline(gameManager.getGameId())));
        ScrambleApplication.getInstallTracker().trackMovePlayed(gameManager.isSoloMode() ? LeanplumManager.CREATE_GAME_TYPE_SOLO : LeanplumManager.CREATE_GAME_TYPE_SOCIAL);
    }

    private boolean isFreeMove(GameManager gameManager) {
        WFGame game = gameManager.getGame();
        return (gameManager.isSoloMode() && !gameManager.isDailyChallenge())
                || (ScrambleAppConfig.isFreePvpPlayEnabled() && gameManager.getGameMode() == GameManager.GameMode.RegularScramble)
                || (game.isMotdLike() && game.getCreatedByUserId() == getCurrentUserId());
    }

    void buildAndSubmitDeclineInviteMove(GameManager gameManager) {
        buildAndSubmitMove(gameManager, WFMove.X1_DECLINE_INVITE, null);
    }

    void buildAndSubmitResignMove(GameManager gameManager) {
        buildAndSubmitMove(gameManager, WFMove.X1_RESIGN, null);
    }

    /**
     * Stores the move as the game's next one, shows its effect at once and sends it.
     */
    private void buildAndSubmitMove(GameManager gameManager, int x1, String text) {
        WFGame game = getGame(gameManager.getGameId());
        if (game == null)
            return;
        GameManager stored = constructGameManager(game, true, -1);
        WFMove move = new WFMove(-1, -1L, game.getGameId(), getCurrentUserId(), stored.getNextMoveIndex(), x1, text, new Date(getCurrentTimeWithOffset()));
        mMoveDataHome.saveMove(move);
        mMoveDataHome.setPendingMoveCount(game.getGameId(), mMoveDataHome.getPendingMoveCount(game.getGameId()) + 1);
        game.setTimeOfLastMove(move.getCreatedAt().getTime());
        refreshDisplayState(game);
        for (WFGameCenterObserver observer : mObservers)
            observer.onSubmitMoveStarted(move);
        submitMoveToServer(game.getGameId(), ThreadMode.CurrentThread, move, 0, true);
    }

    /**
     * Sends a stored move. Offline games never reach the server: their moves count as accepted.
     */
    void submitMoveToServer(long gameId, ThreadMode threadMode, WFMove move, int retryCount, boolean shouldRetry) {
        if (isGameIdOffline(gameId)) {
            moveSubmitOnComplete(move, move, shouldRetry);
            return;
        }
        getGameRemoteService().submitMove(getContext(), gameId, move,
                new ScrambleGameCenter$SubmitMoveCallback(this, getContext(), null, move, shouldRetry, retryCount, gameId), threadMode);
    }

    /**
     * The server took the move: the local copy gets its id.
     */
    void moveSubmitOnComplete(WFMove serverMove, WFMove localMove, boolean shouldRetry) {
        long gameId = localMove.getGameId();
        if (serverMove != null && serverMove != localMove)
            localMove.setMoveId(serverMove.getMoveId());
        else if (localMove.getMoveId() <= 0L)
            localMove.setMoveId(localMove.getMoveIndex() + 1L);
        mMoveDataHome.saveMove(localMove);
        mMoveDataHome.setPendingMoveCount(gameId, Math.max(0, mMoveDataHome.getPendingMoveCount(gameId) - 1));
        WFGame game = getGame(gameId);
        if (game != null) {
            refreshDisplayState(game);
            if (isGameIdOffline(gameId) && game.isTheirTurn())
                playCoachTurn(game);
        }
        for (WFGameCenterObserver observer : mObservers)
            observer.onSubmittedMove(localMove);
    }

    /**
     * The coach of a solo game plays its turn at once: every third word the round's board holds.
     */
    private void playCoachTurn(WFGame game) {
        GameManager gameManager = constructGameManager(game, true, -1);
        GameBoard board = gameManager.getGameBoard(gameManager.getCurrentRoundId());
        ScrambleMove coachMove = new ScrambleMove(ScrambleMoveType.SubmitMove);
        if (board != null) {
            List<BoardWord> words = new ScrambleSolver(new BasicGameRules(), board).findAllWords();
            for (int i = 0; i < words.size(); i += 3)
                coachMove.addWord(words.get(i));
        }
        int moveIndex = gameManager.getNextMoveIndex();
        mMoveDataHome.saveMove(new WFMove(-1, moveIndex + 1L, game.getGameId(), game.getOpponentId(), moveIndex, WFMove.X1_SUBMIT,
                ScrambleMove.serializeToString(coachMove, false), new Date(getCurrentTimeWithOffset())));
        refreshDisplayState(game);
    }

    void moveSubmitOnError(WFMove localMove, WFAppModelErrorCode errorCode, String errorMessage, boolean moveDeleted) {
        long gameId = localMove.getGameId();
        mMoveDataHome.setPendingMoveCount(gameId, Math.max(0, mMoveDataHome.getPendingMoveCount(gameId) - 1));
        for (WFGameCenterObserver observer : mObservers)
            observer.onSubmitMoveError(localMove, errorCode, errorMessage, moveDeleted);
    }

    /**
     * Takes a move the server refused out of its game, which goes back to the state before it.
     */
    void deleteMoveFromGame(WFMove localMove) {
        mMoveDataHome.deleteMove(localMove);
        WFGame game = getGame(localMove.getGameId());
        if (game != null)
            refreshDisplayState(game);
    }

    /**
     * Stores moves from the server and moves the game on. A move of a known index replaces the
     * local copy of it (the one sent from here).
     */
    void handleIncomingMoves(GameManager gameManager, List<WFMove> moves, boolean fetched) {
        if (moves == null || moves.isEmpty())
            return;
        long gameId = moves.get(0).getGameId();
        List<WFMove> stored = mMoveDataHome.getMoves(gameId);
        for (WFMove move : moves) {
            WFMove sameIndex = null;
            for (WFMove local : stored) {
                if (local.getMoveIndex() == move.getMoveIndex())
                    sameIndex = local;
            }
            if (sameIndex != null) {
                if (sameIndex.getMoveId() == move.getMoveId())
                    continue;
                mMoveDataHome.deleteMove(sameIndex);
            }
            mMoveDataHome.saveMove(move);
        }
        WFGame game = gameManager != null ? getGame(gameManager.getGameId()) : getGame(gameId);
        if (game != null) {
            game.setTimeOfLastMove(moves.get(moves.size() - 1).getCreatedAt() == null ? getCurrentTimeWithOffset() : moves.get(moves.size() - 1).getCreatedAt().getTime());
            refreshDisplayState(game);
        }
    }

    // Server requests on a game

    /**
     * Fetches all the game's moves from the server and applies them, which brings a game out of
     * step back in line; the callback gets the game.
     */
    public void refreshGameState(long gameId, WFCallback<WFGame> callback) {
        getGameRemoteService().fetchMoves(getContext(), gameId, 0L, new ScrambleGameCenter$RefreshGameStateCallback(this, getContext(), callback, gameId), ThreadMode.BackgroundThread);
    }

    public void nudgeGame(final WFGame game, final WFCallback<Void> callback) {
        getGameRemoteService().nudgeGame(getContext(), game.getGameId(), new WFDefaultRemoteServiceCallback<WFGame, Void>(getContext(), callback) {
            @Override
            public void onComplete(int requestId, WFGame result) {
                mCallback.onComplete(null);
            }

            @Override
            public void onPostExecute(int requestId, WFGame result) {
            }
        }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Fetches the moves of the games whose time ran out, so that they end as the server ended them.
     */
    public void refreshExpiredGames() {
        long now = getCurrentTimeWithOffset();
        for (WFGame game : findNonHiddenUnsortedGames()) {
            if (!game.isGameOver() && !isGameIdOffline(game.getGameId()) && game.getExpiresAt() != null && game.getExpiresAt().getTime() <= now)
                refreshGameState(game.getGameId(), null);
        }
    }

    // The sync

    public boolean isRefreshStateInProgress() {
        return mRefreshStateInProgress;
    }

    public boolean didLastRefreshAttemptFail() {
        return mLastRefreshAttemptFailed;
    }

    /**
     * Asks the server for everything newer than the stored cursors; one sync at a time (a retry
     * runs inside the sync it repeats).
     */
    public void refreshState(WFSyncService.SyncServicePollType pollType, int retryCount) {
        if (retryCount == 0) {
            synchronized (this) {
                if (mRefreshStateInProgress)
                    return;
                mRefreshStateInProgress = true;
            }
        }
        ScrambleUserCenter userCenter = ScrambleServices.getUserCenter();
        if (!userCenter.hasCurrentUser()) {
            mRefreshStateInProgress = false;
            // nothing to sync: the observers hear an empty refresh (the game list then offers the sign-in)
            notifyGameObserversOfRefresh(new WFSyncResult(new HashSet<Long>(), new HashSet<Long>(), 0L));
            return;
        }
        resubmitUnsentMoves();
        WFUser user = userCenter.getCurrentUserSafe();
        Date lastSyncGameDate = user.getLastSyncGameDate();
        long lastSyncChatMessageId = user.getLastSyncChatMessageId();
        long lastSyncMoveId = user.getLastSyncMoveId();
        getGameRemoteService().sync(getContext(), lastSyncGameDate, lastSyncChatMessageId, lastSyncMoveId,
                new ScrambleGameCenter$GameCenterSyncRemoteServiceCallback(this, getContext(), pollType, retryCount, lastSyncGameDate, lastSyncChatMessageId, lastSyncMoveId),
                ThreadMode.BackgroundThread);
    }

    /**
     * Moves left unsent (no connection when they were made) go again with a sync.
     */
    private void resubmitUnsentMoves() {
        for (WFGame game : findNonHiddenUnsortedGames()) {
            if (isGameIdOffline(game.getGameId()))
                continue;
            // a move still on its way isn't sent twice
            if (mMoveDataHome.getPendingMoveCount(game.getGameId()) > 0)
                continue;
            for (WFMove move : mMoveDataHome.getMoves(game.getGameId())) {
                if (move.getMoveId() <= 0L) {
                    mMoveDataHome.setPendingMoveCount(game.getGameId(), mMoveDataHome.getPendingMoveCount(game.getGameId()) + 1);
                    submitMoveToServer(game.getGameId(), ThreadMode.BackgroundThread, move, 0, false);
                }
            }
        }
    }

    /**
     * A sync that lands after a sign-out is dropped.
     */
    boolean checkPaused(WFSyncService.SyncServicePollType pollType) {
        return !ScrambleServices.getUserCenter().hasCurrentUser();
    }

    /**
     * Work that rides on each sync: the item uses made here go to the server.
     */
    void executeExtraDataAcquisition(WFSyncService.SyncServicePollType pollType) {
        ScrambleServices.getInventoryCenter().checkAndSendInventoryToDeduct(ThreadMode.BackgroundThread);
        mGhostedTokens = 0;
        ScrambleServices.getTokenManager().refreshTokenCountFromServer(null, ThreadMode.BackgroundThread, true);
        // the opponents not known here yet, for the screens that show them (a chat shows only known senders)
        for (WFGame game : findNonHiddenUnsortedGames()) {
            if (game.getOpponentId() > 0 && !game.isSoloModeCreateType() && ScrambleServices.getUserCenter().getUser(game.getOpponentId()) == null)
                ScrambleServices.getUserCenter().fetchGWFUser(game.getOpponentId(), true);
        }
    }

    /**
     * Keeps the difference between the server's clock and this device's, from the time the server
     * gave with the user.
     */
    void storeServerProperties(WFUser currentUser) {
        long serverTimeOffset = ScrambleServices.getRemoteServiceManager().getServerTimeOffset();
        if (serverTimeOffset != mServerTimeOffset) {
            mServerTimeOffset = serverTimeOffset;
            getPreferences().edit().putLong(PREF_SERVER_TIME_OFFSET, serverTimeOffset).apply();
        }
    }

    public long getCurrentTimeWithOffset() {
        return System.currentTimeMillis() + mServerTimeOffset;
    }

    /**
     * The launcher badges the app by its notifications; a game notification stays until the user
     * taps or clears it.
     */
    void updateGameBadge() {
    }

    // Notifications after a background sync

    void sendNotifications(Set<Long> gameIds) {
        if (gameIds.size() == 1) {
            WFGame game = getGame(gameIds.iterator().next());
            if (game != null) {
                int textId = game.isYourTurn() ? R.string.gamecentre_notification_your_move : R.string.gamecentre_notification_game_changed;
                postNotification(getContext().getString(textId, game.getOpponentName()), game.getGameId());
            }
        } else if (gameIds.size() > 1) {
            postNotification(getContext().getString(R.string.gamecentre_notification_games_changed, gameIds.size()), -1L);
        }
    }

    void sendChatNotification(Set<Long> gameIds) {
        if (gameIds.size() == 1) {
            WFGame game = getGame(gameIds.iterator().next());
            if (game != null)
                postNotification(getContext().getString(R.string.gamecentre_notification_chat, game.getOpponentName()), game.getGameId());
        } else if (gameIds.size() > 1) {
            postNotification(getContext().getString(R.string.gamecentre_notification_chats, gameIds.size()), -1L);
        }
    }

    boolean sendNudgeNotification(Long gameId) {
        WFGame game = getGame(gameId);
        if (game == null || !game.isYourTurn())
            return false;
        postNotification(getContext().getString(R.string.gamecentre_notification_nudge, game.getOpponentName()), gameId);
        return true;
    }

    void sendLocalNotifications(List<LocalNotification> localNotifications) {
        for (LocalNotification notification : localNotifications) {
            if (notification.mFireTimeMillis <= getCurrentTimeWithOffset())
                postNotification(notification.mMessage, -1L);
        }
    }

    private void postNotification(String message, long gameId) {
        Context context = getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null && gameId != -1L)
            intent.putExtra("GAME_ID", gameId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.gamecentre_notification_title))
                .setContentText(message)
                .setAutoCancel(true);
        if (intent != null)
            builder.setContentIntent(android.app.PendingIntent.getActivity(context, 0, intent,
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    // Energy

    public boolean hasTokensForMove() {
        return ScrambleServices.getTokenManager().hasTokensForMove();
    }

    public boolean shouldShowTokenBadge() {
        return ScrambleServices.getTokenManager().shouldShowTokenBadge();
    }

    /**
     * Tokens granted before the server counts them; shown in the energy bar until the next sync.
     */
    public void onTokenGranted(int tokens) {
        if (tokens > 0) {
            mGhostedTokens += tokens;
            notifyEnergyObserversOfEnergyChange(true, false, false, false);
        }
    }

    public int getGhostedTokens() {
        return mGhostedTokens;
    }

    public int getUnsentTokensForOnlineGames() {
        return getUnsentTokens(false);
    }

    public int getUnsentTokensForOfflineGames() {
        return getUnsentTokens(true);
    }

    /**
     * The energy spent on moves that haven't reached the server yet.
     */
    private int getUnsentTokens(boolean offline) {
        int tokens = 0;
        for (WFGame game : findNonHiddenUnsortedGames()) {
            if (isGameIdOffline(game.getGameId()) != offline)
                continue;
            for (WFMove move : mMoveDataHome.getMoves(game.getGameId())) {
                if (move.getMoveId() <= 0L && move.getX1() == WFMove.X1_SUBMIT && move.getText() != null) {
                    ScrambleMove costs = ScrambleMove.buildFromCostsString(move.getText());
                    if (costs != null)
                        tokens += costs.getCostsEnergy();
                }
            }
        }
        return tokens;
    }

    public void zTrackCoinBadge(ScrambleAnalytics$ZtPhylum phylum, ScrambleAnalytics$ZtFamily family) {
        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.TOKEN_STORE_FUNNEL, phylum, null, family);
    }

    /**
     * The opponent of the user's most recently finished game; 0 if none.
     */
    public long getRecentFinishedGameOpponentId() {
        WFGame recent = null;
        for (WFGame game : findNonHiddenUnsortedGames()) {
            if (game.isGameOver() && !game.isSoloModeCreateType() && (recent == null || game.getTimeOfLastMove() > recent.getTimeOfLastMove()))
                recent = game;
        }
        return recent == null ? 0L : recent.getOpponentId();
    }

    // First-time experience

    /**
     * The first-time state lives in the device's preferences: the tutorial is played before anybody
     * signs in, and is not played again for the player who signs up after it.
     */
    public ScrambleUserPreferences getGameState() {
        return new ScrambleUserPreferences(getContext(), -1L);
    }

    public void finishFtue() {
        getGameState().setHasFinishedGameBoardFTUE(true);
    }

    /**
     * Starts the first game on the board: a solo game made current, then the board in FTUE mode.
     * False when the board can't be opened (the caller shows the game list instead).
     */
    public boolean startFTUEGame(final Activity activity) {
        if (!hasValidTutorialData())
            return false;
        createSoloModeGame(new WFCallback<GameManager>() {
            @Override
            public void onComplete(GameManager gameManager) {
                activity.startActivity(new Intent(activity, ScrambleGameActivity.class).putExtra("ftueMode", true));
            }

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
            }
        });
        return true;
    }

    /**
     * The tutorial is the first game on the board, so it is there when the board activity is.
     */
    public boolean hasValidTutorialData() {
        Intent board = new Intent(getContext(), ScrambleGameActivity.class);
        return getContext().getPackageManager().resolveActivity(board, 0) != null;
    }

    /**
     * A signed-in user who hasn't played the tutorial game gets it once the game list shows.
     */
    public boolean showUnseenStartUpTutorialIfNeeded(Fragment fragment, long loginCompleteTimeMillis) {
        if (loginCompleteTimeMillis <= 0L || getGameState().getHasFinishedGameBoardFTUE() || fragment.getActivity() == null)
            return false;
        // seen once it starts, so that the list's next showing doesn't start it again
        finishFtue();
        return startFTUEGame(fragment.getActivity());
    }

    private WFGameRemoteService getGameRemoteService() {
        return WFGameRemoteService.getInstance();
    }
}
