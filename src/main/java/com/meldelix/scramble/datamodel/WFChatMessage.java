package com.meldelix.scramble.datamodel;

import com.google.gson.JsonObject;

import java.util.Date;

/**
 * A chat message of a game. The primary key is the local row; the chat message id is the server's,
 * negative while the message is only local (-1 waiting or being sent, -2 when the last send failed).
 */
public class WFChatMessage {
    private int mPrimaryKey = -1;
    private long mChatMessageId;
    private String mMessage;
    private long mGameId;
    private Date mCreatedAt;
    private int mCode;
    private long mUserId;
    private boolean mRead;

    public WFChatMessage(long chatMessageId, String message, long gameId, Date createdAt, int code,
            long userId) {
        mChatMessageId = chatMessageId;
        mMessage = message;
        mGameId = gameId;
        mCreatedAt = createdAt;
        mCode = code;
        mUserId = userId;
    }

    /**
     * The server's message: {"id","game_id","user_id","message","code","created_at"}.
     */
    public static WFChatMessage fromJson(JsonObject json) {
        return new WFChatMessage(WFJson.getLong(json, "id", -1L), WFJson.getString(json, "message"),
                WFJson.getLong(json, "game_id", -1L), WFJson.getDate(json, "created_at"),
                WFJson.getInt(json, "code", 0), WFJson.getLong(json, "user_id", -1L));
    }

    public int getPrimaryKey() {
        return mPrimaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        mPrimaryKey = primaryKey;
    }

    public long getChatMessageId() {
        return mChatMessageId;
    }

    public void setChatMessageId(long chatMessageId) {
        mChatMessageId = chatMessageId;
    }

    public String getMessage() {
        return mMessage;
    }

    public long getGameId() {
        return mGameId;
    }

    public Date getCreatedAtDate() {
        return mCreatedAt;
    }

    /**
     * 0 for a message a player wrote; other codes are game events shown in the chat.
     */
    public int getCode() {
        return mCode;
    }

    public long getUserId() {
        return mUserId;
    }

    /**
     * True when the last send of this local message failed (id -2).
     */
    public boolean isError() {
        return mChatMessageId == -2;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }
}
