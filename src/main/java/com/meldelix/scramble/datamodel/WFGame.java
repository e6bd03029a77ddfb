package com.meldelix.scramble.datamodel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;

/**
 * A game as the current user sees it: the opponent, whose turn it is, and the game data JSON
 * (boards and rounds) that the game manager reads. Rows of the games table hold the same fields.
 * Offline (solo mode) games have negative ids and never reach the server.
 */
public class WFGame {
    private int mPrimaryKey;
    private long mGameId;
    private Date mCreatedAt;
    private Date mUpdatedAt;
    private long mCreatedByUserId;
    private long mOpponentId;
    private String mOpponentName;
    private WFGame$WFGameDisplayState mDisplayState;
    private int mNumUnviewedNudges;
    private boolean mViewedCurrentDisplayState;
    private String mLanguage;
    private int mNumberOfUnreadChatMessages;
    private boolean mMatchMaking;
    private long mTimeOfLastMove;
    private boolean mDeclinedByOpponent;
    private String mGameData;
    private Date mExpiresAt;
    private int mDailyChallengeId;
    private String mCreateType;
    private int mDaysLeft;

    public WFGame(int primaryKey, long gameId, Date createdAt, Date updatedAt, long createdByUserId,
            long opponentId, String opponentName, WFGame$WFGameDisplayState displayState,
            int numUnviewedNudges, boolean viewedCurrentDisplayState, String language,
            int numberOfUnreadChatMessages, boolean matchMaking, long timeOfLastMove,
            boolean declinedByOpponent, String gameData, Date expiresAt, int dailyChallengeId,
            String createType, int daysLeft) {
        mPrimaryKey = primaryKey;
        mGameId = gameId;
        mCreatedAt = createdAt;
        mUpdatedAt = updatedAt;
        mCreatedByUserId = createdByUserId;
        mOpponentId = opponentId;
        mOpponentName = opponentName;
        mDisplayState = displayState == null ? WFGame$WFGameDisplayState.UNKNOWN : displayState;
        mNumUnviewedNudges = numUnviewedNudges;
        mViewedCurrentDisplayState = viewedCurrentDisplayState;
        mLanguage = language;
        mNumberOfUnreadChatMessages = numberOfUnreadChatMessages;
        mMatchMaking = matchMaking;
        mTimeOfLastMove = timeOfLastMove;
        mDeclinedByOpponent = declinedByOpponent;
        mGameData = gameData;
        mExpiresAt = expiresAt;
        mDailyChallengeId = dailyChallengeId;
        mCreateType = createType;
        mDaysLeft = daysLeft;
    }

    /**
     * A new local game (solo mode, or one not yet stored): created now by createdByUserId, the user's
     * move first.
     */
    public WFGame(long gameId, long createdByUserId, long opponentId, String opponentName,
            GameData gameData, WFGame$WFGameCreationType createType) {
        this(-1, gameId, new Date(), new Date(), createdByUserId, opponentId, opponentName,
                WFGame$WFGameDisplayState.MOVE_USER, 0, false, null, 0, false, 0L, false,
                gameData == null ? null : gameData.toJsonString(), null, -1,
                createType == null ? null : createType.name(), 0);
    }

    public static boolean isOfflineGame(long gameId) {
        return gameId < 0L;
    }

    /**
     * The server's game, seen by the requesting user: {"id","created_by_user_id","opponent_id"
     * (-1 while matchmaking),"opponent_name","game_data","creation_type","matchmaking","days_left",
     * "created_at","updated_at","expires_at","daily_challenge_id","language"}. The display state is MATCHMAKING
     * while matchmaking, else UNKNOWN until the game centre works it out from the moves.
     */
    public static WFGame fromJson(JsonObject json) {
        boolean matchMaking = WFJson.getBoolean(json, "matchmaking");
        return new WFGame(-1, WFJson.getLong(json, "id", -1L), WFJson.getDate(json, "created_at"),
                WFJson.getDate(json, "updated_at"), WFJson.getLong(json, "created_by_user_id", -1L),
                WFJson.getLong(json, "opponent_id", -1L), WFJson.getString(json, "opponent_name"),
                matchMaking ? WFGame$WFGameDisplayState.MATCHMAKING : WFGame$WFGameDisplayState.UNKNOWN,
                0, false, WFJson.getString(json, "language"), 0, matchMaking, 0L, false,
                WFJson.getString(json, "game_data"), WFJson.getDate(json, "expires_at"),
                WFJson.getInt(json, "daily_challenge_id", -1),
                WFJson.getString(json, "creation_type"), WFJson.getInt(json, "days_left", 0));
    }

    /**
     * The game data's "totalGameTime" in seconds; 0 for no game or no such value.
     */
    public static int parseTotalGameTime(WFGame game) {
        JsonObject json = game == null ? null : game.getGameDataJson();
        JsonElement value = json == null ? null : json.get(GameData.KEY_TOTAL_GAME_TIME);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /**
     * The game data parsed, or null when it is missing or not a JSON object.
     */
    public JsonObject getGameDataJson() {
        if (mGameData == null || mGameData.length() == 0) {
            return null;
        }
        try {
            JsonElement json = JsonParser.parseString(mGameData);
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getPrimaryKey() {
        return mPrimaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        mPrimaryKey = primaryKey;
    }

    public long getGameId() {
        return mGameId;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public long getCreatedByUserId() {
        return mCreatedByUserId;
    }

    public void setCreatedByUserId(long createdByUserId) {
        mCreatedByUserId = createdByUserId;
    }

    public long getOpponentId() {
        return mOpponentId;
    }

    public void setOpponentId(long opponentId) {
        mOpponentId = opponentId;
    }

    public String getOpponentName() {
        return mOpponentName;
    }

    public void setOpponentName(String opponentName) {
        mOpponentName = opponentName;
    }

    public WFGame$WFGameDisplayState getDisplayState() {
        return mDisplayState;
    }

    public void setDisplayState(WFGame$WFGameDisplayState displayState) {
        mDisplayState = displayState == null ? WFGame$WFGameDisplayState.UNKNOWN : displayState;
    }

    public int getNumUnviewedNudges() {
        return mNumUnviewedNudges;
    }

    public void setNumUnviewedNudges(int numUnviewedNudges) {
        mNumUnviewedNudges = numUnviewedNudges;
    }

    public boolean hasViewedCurrentDisplayState() {
        return mViewedCurrentDisplayState;
    }

    public void setViewedCurrentDisplayState(boolean viewed) {
        mViewedCurrentDisplayState = viewed;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public int getNumberOfUnreadChatMessages() {
        return mNumberOfUnreadChatMessages;
    }

    public void setNumberOfUnreadChatMessages(int count) {
        mNumberOfUnreadChatMessages = count;
    }

    /**
     * The server's flag: the game still waits for an opponent.
     */
    public boolean isMatchMaking() {
        return mMatchMaking;
    }

    public long getTimeOfLastMove() {
        return mTimeOfLastMove;
    }

    public void setTimeOfLastMove(long timeOfLastMove) {
        mTimeOfLastMove = timeOfLastMove;
    }

    public boolean isDeclinedByOpponent() {
        return mDeclinedByOpponent;
    }

    public String getGameData() {
        return mGameData;
    }

    public void setGameData(String gameData) {
        mGameData = gameData;
    }

    /**
     * When the server ends the game if nobody moves, or null.
     */
    public Date getExpiresAt() {
        return mExpiresAt;
    }

    public int getDailyChallengeId() {
        return mDailyChallengeId;
    }

    public String getCreateTypeName() {
        return mCreateType;
    }

    public WFGame$WFGameCreationType getCreateType() {
        return WFGame$WFGameCreationType.fromName(mCreateType);
    }

    public int getDaysLeft() {
        return mDaysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        mDaysLeft = daysLeft;
    }

    public boolean isYourTurn() {
        return mDisplayState == WFGame$WFGameDisplayState.MOVE_USER;
    }

    public boolean isTheirTurn() {
        return mDisplayState == WFGame$WFGameDisplayState.MOVE_OPPONENT;
    }

    public boolean isGameOver() {
        return mDisplayState.isGameOver();
    }

    /**
     * No move has been made in the game yet.
     */
    public boolean isUnstarted() {
        return mTimeOfLastMove <= 0L;
    }

    /**
     * A game that can't be opened: its state is unknown or out of sync with the server.
     */
    public boolean isClickable() {
        return mDisplayState != WFGame$WFGameDisplayState.OUT_OF_SYNC
                && mDisplayState != WFGame$WFGameDisplayState.UNKNOWN;
    }

    public boolean isSoloModeCreateType() {
        return getCreateType() == WFGame$WFGameCreationType.SoloMode;
    }

    public boolean isLapserGame() {
        return getCreateType() == WFGame$WFGameCreationType.LapserMotd;
    }

    public boolean isRotdGame() {
        return getCreateType() == WFGame$WFGameCreationType.Rotd;
    }

    /**
     * Match of the day and its variants (round of the day, the lapser match).
     */
    public boolean isMotdLike() {
        WFGame$WFGameCreationType type = getCreateType();
        return type == WFGame$WFGameCreationType.Motd || type == WFGame$WFGameCreationType.Rotd
                || type == WFGame$WFGameCreationType.LapserMotd;
    }
}
