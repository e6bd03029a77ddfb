package com.meldelix.scramble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldelix.scramble.datamodel.WFChatMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The chat messages of all games. A message's primary key is its row; its chat message id is the
 * server's, negative while the message waits to be sent. WFChatCenter calls these methods.
 */
public class ChatDataHome extends DataHome {
    private static final String TABLE = "chat_messages";
    private static final String COL_ID = "_id";
    private static final String COL_CHAT_MESSAGE_ID = "chat_message_id";
    private static final String COL_GAME_ID = "game_id";
    private static final String COL_USER_ID = "user_id";
    private static final String COL_MESSAGE = "message";
    private static final String COL_CREATED_AT = "created_at";
    private static final String COL_CODE = "code";
    private static final String COL_READ = "is_read";
    private static final String ORDER = COL_CREATED_AT + ", " + COL_ID;

    @Override
    public void createTables() {
        getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COL_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_CHAT_MESSAGE_ID + " INTEGER NOT NULL, "
                + COL_GAME_ID + " INTEGER NOT NULL, " + COL_USER_ID + " INTEGER NOT NULL, "
                + COL_MESSAGE + " TEXT, " + COL_CREATED_AT + " INTEGER, " + COL_CODE
                + " INTEGER NOT NULL DEFAULT 0, " + COL_READ + " INTEGER NOT NULL DEFAULT 0)");
        getDatabase().execSQL("CREATE INDEX IF NOT EXISTS chat_messages_game ON " + TABLE + " (" + COL_GAME_ID + ")");
    }

    @Override
    public void dropTables() {
        getDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE);
    }

    @Override
    public void deleteAll() {
        getDatabase().delete(TABLE, null, null);
    }

    private static WFChatMessage fromCursor(Cursor c) {
        WFChatMessage msg = new WFChatMessage(getLong(c, COL_CHAT_MESSAGE_ID), getString(c, COL_MESSAGE),
                getLong(c, COL_GAME_ID), getDate(c, COL_CREATED_AT), getInt(c, COL_CODE), getLong(c, COL_USER_ID));
        msg.setPrimaryKey(getInt(c, COL_ID));
        msg.setRead(getBoolean(c, COL_READ));
        return msg;
    }

    private List<WFChatMessage> query(String selection, String[] args, String orderBy, String limit) {
        List<WFChatMessage> msgs = new ArrayList<WFChatMessage>();
        Cursor c = getDatabase().query(TABLE, null, selection, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                msgs.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return msgs;
    }

    private WFChatMessage queryOne(String selection, String[] args) {
        List<WFChatMessage> msgs = query(selection, args, null, "1");
        if (msgs.isEmpty()) {
            throw new IllegalArgumentException("no chat message where " + selection + " " + args[0]);
        }
        return msgs.get(0);
    }

    /**
     * The primary keys of the messages not yet on the server, oldest first.
     */
    public List<Integer> getPendingMessageIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (WFChatMessage msg : query(COL_CHAT_MESSAGE_ID + " < 0", null, ORDER, null)) {
            ids.add(msg.getPrimaryKey());
        }
        return ids;
    }

    /**
     * Stores msg and sets its primary key. A message the server already numbered replaces the
     * stored one of that number. read: the user has seen it (it is the user's own).
     */
    public synchronized void storeMessage(WFChatMessage msg, boolean read) {
        SQLiteDatabase db = getDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_CHAT_MESSAGE_ID, msg.getChatMessageId());
        values.put(COL_GAME_ID, msg.getGameId());
        values.put(COL_USER_ID, msg.getUserId());
        values.put(COL_MESSAGE, msg.getMessage());
        values.put(COL_CREATED_AT, toMillis(msg.getCreatedAtDate()));
        values.put(COL_CODE, msg.getCode());
        values.put(COL_READ, read || msg.isRead() ? 1 : 0);
        msg.setRead(read || msg.isRead());
        if (msg.getChatMessageId() >= 0L) {
            List<WFChatMessage> stored = query(COL_CHAT_MESSAGE_ID + " = ?",
                    new String[] {String.valueOf(msg.getChatMessageId())}, null, "1");
            if (!stored.isEmpty()) {
                msg.setPrimaryKey(stored.get(0).getPrimaryKey());
                if (stored.get(0).isRead()) {
                    values.put(COL_READ, 1);
                    msg.setRead(true);
                }
                db.update(TABLE, values, COL_ID + " = ?", new String[] {String.valueOf(msg.getPrimaryKey())});
                return;
            }
        }
        msg.setPrimaryKey((int) db.insertOrThrow(TABLE, null, values));
    }

    /**
     * The message of this primary key; IllegalArgumentException when there is none.
     */
    public WFChatMessage getMessage(int primaryKey) {
        return queryOne(COL_ID + " = ?", new String[] {String.valueOf(primaryKey)});
    }

    /**
     * The message of this server id; IllegalArgumentException when there is none.
     */
    public WFChatMessage getMessageByChatMessageId(long chatMessageId) {
        return queryOne(COL_CHAT_MESSAGE_ID + " = ?", new String[] {String.valueOf(chatMessageId)});
    }

    /**
     * Marks the stored message (and msg) with a chat message id: -1 while it is being sent, -2
     * after a failed send.
     */
    public void setChatMessageId(WFChatMessage msg, long chatMessageId) {
        msg.setChatMessageId(chatMessageId);
        ContentValues values = new ContentValues();
        values.put(COL_CHAT_MESSAGE_ID, chatMessageId);
        getDatabase().update(TABLE, values, COL_ID + " = ?", new String[] {String.valueOf(msg.getPrimaryKey())});
    }

    /**
     * The server took msg: its row takes the server's id and time, and the server's copy the row's
     * primary key.
     */
    public void markSent(WFChatMessage msg, WFChatMessage serverMessage) {
        Date createdAt = serverMessage.getCreatedAtDate() != null
                ? serverMessage.getCreatedAtDate() : msg.getCreatedAtDate();
        ContentValues values = new ContentValues();
        values.put(COL_CHAT_MESSAGE_ID, serverMessage.getChatMessageId());
        values.put(COL_CREATED_AT, toMillis(createdAt));
        values.put(COL_READ, 1);
        getDatabase().update(TABLE, values, COL_ID + " = ?", new String[] {String.valueOf(msg.getPrimaryKey())});
        msg.setChatMessageId(serverMessage.getChatMessageId());
        serverMessage.setPrimaryKey(msg.getPrimaryKey());
        serverMessage.setRead(true);
    }

    /**
     * Marks the messages of these primary keys read.
     */
    public synchronized void markRead(List<Integer> primaryKeys) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COL_READ, 1);
            for (Integer id : primaryKeys) {
                db.update(TABLE, values, COL_ID + " = ?", new String[] {String.valueOf(id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The newest message of the game, or null.
     */
    public WFChatMessage getLastMessage(long gameId) {
        List<WFChatMessage> msgs = query(COL_GAME_ID + " = ?", new String[] {String.valueOf(gameId)},
                COL_CREATED_AT + " DESC, " + COL_ID + " DESC", "1");
        return msgs.isEmpty() ? null : msgs.get(0);
    }

    public void deleteMessage(int primaryKey) {
        getDatabase().delete(TABLE, COL_ID + " = ?", new String[] {String.valueOf(primaryKey)});
    }

    /**
     * The game's messages, oldest first.
     */
    public List<WFChatMessage> getMessages(long gameId) {
        return query(COL_GAME_ID + " = ?", new String[] {String.valueOf(gameId)}, ORDER, null);
    }

    /**
     * How many of the game's player messages (code 0) are unread.
     */
    public int getUnreadMessageCount(long gameId) {
        Cursor c = getDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE " + COL_GAME_ID
                + " = ? AND " + COL_CODE + " = 0 AND " + COL_READ + " = 0", new String[] {String.valueOf(gameId)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public void deleteMessagesOfGame(long gameId) {
        getDatabase().delete(TABLE, COL_GAME_ID + " = ?", new String[] {String.valueOf(gameId)});
    }
}
