package com.meldelix.scramble.datamodel;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Date;

/**
 * One move of a game as the server and the moves table keep it. A move made here has no server id
 * (-1) until the server accepts it. X1 marks action moves ('a' decline invite, 'd' game over, 'c'
 * resign, '`' draw); any other value is a submit move whose words are in the text as JSON.
 */
public class WFMove {
    public static final int X1_DECLINE_INVITE = 'a';
    public static final int X1_GAME_OVER = 'd';
    public static final int X1_RESIGN = 'c';
    public static final int X1_DRAW = '`';
    public static final int X1_SUBMIT = 0;

    /**
     * By game id, then by move index within the game.
     */
    public static final Comparator<WFMove> GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR = new Comparator<WFMove>() {
        @Override
        public int compare(WFMove lhs, WFMove rhs) {
            if (lhs.mGameId != rhs.mGameId) {
                return lhs.mGameId < rhs.mGameId ? -1 : 1;
            }
            return lhs.mMoveIndex < rhs.mMoveIndex ? -1 : (lhs.mMoveIndex == rhs.mMoveIndex ? 0 : 1);
        }
    };

    private int mPrimaryKey;
    private long mMoveId;
    private long mGameId;
    private long mUserId;
    private int mMoveIndex;
    private int mX1;
    private String mText;
    private Date mCreatedAt;

    public WFMove(int primaryKey, long moveId, long gameId, long userId, int moveIndex, int x1,
            String text, Date createdAt) {
        mPrimaryKey = primaryKey;
        mMoveId = moveId;
        mGameId = gameId;
        mUserId = userId;
        mMoveIndex = moveIndex;
        mX1 = x1;
        mText = text;
        mCreatedAt = createdAt;
    }

    /**
     * A move made here, not yet on the server.
     */
    public WFMove(long gameId, long userId, int moveIndex, int x1, String text) {
        this(-1, -1L, gameId, userId, moveIndex, x1, text, new Date());
    }

    /**
     * The server's move: {"id","game_id","user_id","move_index","x1" (one character),"text",
     * "created_at"}.
     */
    public static WFMove fromJson(JsonObject json) {
        String x1 = WFJson.getString(json, "x1");
        return new WFMove(-1, WFJson.getLong(json, "id", -1L), WFJson.getLong(json, "game_id", -1L),
                WFJson.getLong(json, "user_id", -1L), WFJson.getInt(json, "move_index", 0),
                x1 == null || x1.length() == 0 ? X1_SUBMIT : x1.charAt(0), WFJson.getString(json, "text"),
                WFJson.getDate(json, "created_at"));
    }

    /**
     * What the client sends for a move: {"move_index","x1","text"}.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("move_index", mMoveIndex);
        json.addProperty("x1", mX1 == X1_SUBMIT ? "" : String.valueOf((char) mX1));
        json.addProperty("text", mText);
        return json;
    }

    public int getPrimaryKey() {
        return mPrimaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        mPrimaryKey = primaryKey;
    }

    public long getMoveId() {
        return mMoveId;
    }

    public void setMoveId(long moveId) {
        mMoveId = moveId;
    }

    public long getGameId() {
        return mGameId;
    }

    public long getUserId() {
        return mUserId;
    }

    public int getMoveIndex() {
        return mMoveIndex;
    }

    public int getX1() {
        return mX1;
    }

    public String getText() {
        return mText;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public boolean isDeclineInviteMove() {
        return mX1 == X1_DECLINE_INVITE;
    }
}
