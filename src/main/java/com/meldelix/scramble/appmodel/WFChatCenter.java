/*
 * Stores chat messages in a local database and sends unsent ones to the chat remote service. Every
 * send, whether from sendChatMessage or from the pending-message sweep, goes through
 * sendClientMessage. That method reloads the message by primary key, skips offline games and
 * messages that already have a server id, and keeps a shared in-flight set so each message is sent
 * by only one thread at a time. Each state change is posted on the EventBus as a
 * ChatMessageUpdateEvent. Reading a game's messages marks them read and trims the stored history
 * to MAX_CHAT_MESSAGES.
 */
package com.meldelix.scramble.appmodel;

import android.content.Context;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.ChatDataHome;
import com.meldelix.scramble.CollectionUtils;
import com.meldelix.scramble.DateUtils;
import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.ScrambleAnalytics.ZtKingdom;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFChatMessage;
import com.meldelix.scramble.events.ChatMessageUpdateEvent;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WFChatCenter extends WFBaseAppModelCenter {
    public static final int MAX_CHAT_MESSAGES = 100;
    private static final String LOG_TAG = WFChatCenter.class.getSimpleName();

    /**
     * Primary keys of messages whose remote send is in progress; every read and write is
     * synchronized on the set itself, because sends can run on several pooled threads at once.
     */
    private HashSet<Integer> mSendingMessages = new HashSet<>();

    /**
     * Holds all persisted chat state, and every method of this class reads or writes through it.
     */
    ChatDataHome mChatDataHome = new ChatDataHome();

    public void initializeDataHomes(Context c, String dbName) {
        this.mChatDataHome.initialize(c, dbName);
    }

    public void deleteAll() {
        this.mChatDataHome.deleteAll();
    }

    public void createDatabase() {
        this.mChatDataHome.createTables();
    }

    public void dropDatabase() {
        this.mChatDataHome.dropTables();
    }

    public void upgradeDatabase(int oldVersion, int newVersion) {
        this.mChatDataHome.upgrade(oldVersion, newVersion);
    }

    /**
     * Sends every message the store reports as pending; the network work runs on a pooled
     * background task when called from the UI thread, otherwise inline on the caller's thread.
     */
    public void checkAndSubmitPendingMessages() {
        if (ThreadUtils.isCallingOnUiThread()) {
            new PooledAsyncTask<Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    WFChatCenter.this.checkAndSubmitPendingMessagesOnCurrentThread();
                    return null;
                }

            }.executePooled();
        } else {
            checkAndSubmitPendingMessagesOnCurrentThread();
        }
    }

    final void checkAndSubmitPendingMessagesOnCurrentThread() {
        List<Integer> pendingChatMessageIds = this.mChatDataHome.getPendingMessageIds();
        if (!CollectionUtils.isEmpty(pendingChatMessageIds)) {
            // postCheck is false here so that each send doesn't start another sweep while this one
            // is still running.
            for (Integer i : pendingChatMessageIds)
                sendClientMessage(i, false);
        }
    }

    /**
     * The message is stored before the send, and the callback is invoked from onPostExecute once
     * the background send has finished.
     */
    public void sendChatMessage(long gameId, String message, long userId, final WFCallback<WFChatMessage> callback) {
        WFChatMessage msg = new WFChatMessage(-1L, message, gameId, DateUtils.copy(new Date()), 0, userId);

        new PooledAsyncTask<WFChatMessage, WFChatMessage>() {

            @Override
            protected WFChatMessage doInBackground(WFChatMessage... params) {
                mChatDataHome.storeMessage(params[0], true);
                // The send reloads the message from the store by the primary key read after
                // storing, rather than using the in-memory object.
                return sendClientMessage(params[0].getPrimaryKey(), true);
            }

            @Override
            protected void onPostExecute(WFChatMessage chatMessage) {
                if (callback != null) {
                    // A null result covers a missing row, a send already in flight for this
                    // message and a null reply from the server, and all three are reported as
                    // InvalidChatMessage.
                    if (chatMessage != null)
                        callback.onComplete(chatMessage);
                    else
                        callback.onError(WFAppModelErrorCode.InvalidChatMessage, null);
                }
            }

        }.executePooled(msg);
    }

    /**
     * Returns the stored message unchanged for offline games or messages that already have a
     * server id, the server's copy after a successful send, and null when the row can't be loaded,
     * when the message is already being sent, or when the server returns nothing.
     */
    final WFChatMessage sendClientMessage(int internalId, boolean postCheck) {
        WFChatMessage msg = null;
        try {
            // Any exception from the lookup is swallowed, so a failed load ends in the same null
            // return as a missing row.
            msg = this.mChatDataHome.getMessage(internalId);
        } catch (Exception e) {
        }

        if (msg == null) {
            return null;
        } else if (ScrambleGameCenter.isGameIdOffline(msg.getGameId())) {
            // Offline games are not sent to the server.
            EventBus.getDefault().post(new ChatMessageUpdateEvent(msg));
            return msg;
        } else if (msg.getChatMessageId() >= 0L) {
            return msg;
        }

        // make sure we're not already sending.
        synchronized (mSendingMessages) {
            // A second caller racing on the same primary key returns null here instead of sending
            // a duplicate.
            if (mSendingMessages.contains(msg.getPrimaryKey())) {
                return null;
            }
            mSendingMessages.add(msg.getPrimaryKey());
        }

        WFChatMessage serverChatMessage;
        try {
            // The id is set to -1 and an event is posted before the blocking remote call, so
            // listeners see the message change state before the send finishes.
            this.mChatDataHome.setChatMessageId(msg, -1L);
            EventBus.getDefault().post(new ChatMessageUpdateEvent(msg));

            serverChatMessage = ScrambleServices.getChatRemoteService().sendChatMessage(getContext(), msg.getMessage(), 0, msg.getUserId(), msg.getGameId());
            if (serverChatMessage == null) {
                // A null reply stores -2 as the id and posts the message again; the method then
                // returns null.
                this.mChatDataHome.setChatMessageId(msg, -2L);
                EventBus.getDefault().post(new ChatMessageUpdateEvent(msg));
            } else {
                AnalyticsTracker.getInstance().track(ZtKingdom.CHATS_SENT);
                this.mChatDataHome.markSent(msg, serverChatMessage);
                EventBus.getDefault().post(new ChatMessageUpdateEvent(serverChatMessage));

                // After a successful user send, one sweep sends any other messages still pending.
                if (postCheck)
                    checkAndSubmitPendingMessages();
            }
        } finally {
            // no longer sending
            synchronized (mSendingMessages) {
                // Runs even when the remote call throws, so a failed send never leaves the key
                // blocked in the in-flight set.
                mSendingMessages.remove(msg.getPrimaryKey());
            }
        }

        return serverChatMessage;
    }

    /**
     * Only messages whose code is 0 are marked read, in memory and in the store; the game ids go
     * into a set, so each game's unread count is updated once however many of its messages
     * changed.
     */
    private List<WFChatMessage> markChatMessagesRead(List<WFChatMessage> chatMessages) {
        if (!CollectionUtils.isEmpty(chatMessages)) {
            List<Integer> ids = new ArrayList<>();
            Set<Long> rowIds = new HashSet<>();
            for (WFChatMessage chatMsg : chatMessages) {
                if (chatMsg.getCode() == 0) {
                    chatMsg.setRead(true);
                    ids.add(chatMsg.getPrimaryKey());
                    rowIds.add(chatMsg.getGameId());
                }
            }

            this.mChatDataHome.markRead(ids);
            // This call runs whenever the input list is non-empty, even if no message had code 0
            // and the id lists are empty.
            ScrambleServices.getGameCenter().updateUnreadMessageCount(rowIds, true);
        }

        return chatMessages;
    }

    public WFChatMessage getLastChatMessage(long gameId) {
        return this.mChatDataHome.getLastMessage(gameId);
    }

    public List<WFChatMessage> getChatMessages(long gameId) {
        List<WFChatMessage> msgs = markChatMessagesRead(findChatMessages(gameId));

        if (!CollectionUtils.isEmpty(msgs)) {
            // Removes entries from the front of the list and deletes each from the store until 100
            // remain; with 103 messages, the first three are removed and deleted.
            while (msgs.size() > MAX_CHAT_MESSAGES) {
                this.mChatDataHome.deleteMessage(msgs.remove(0).getPrimaryKey());
            }
        }

        return msgs;
    }

    /**
     * Any exception from the store is swallowed and reported only as false.
     */
    public boolean createChatMessage(WFChatMessage chatMsg, boolean forceUpdate) {
        try {
            this.mChatDataHome.storeMessage(chatMsg, forceUpdate);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    public boolean hasChatMessage(long chatMessageId) {
        try {
            // Returns true unless the lookup throws IllegalArgumentException; the looked-up
            // message itself is discarded.
            this.mChatDataHome.getMessageByChatMessageId(chatMessageId);
            return true;
        } catch (IllegalArgumentException e) {
        }

        return false;
    }

    public List<WFChatMessage> findChatMessages(long gameId) {
        return this.mChatDataHome.getMessages(gameId);
    }

    public int getNumberOfUnreadChatMessages(long gameId) {
        return this.mChatDataHome.getUnreadMessageCount(gameId);
    }

    public void deleteChatsForGame(long gameId) {
        mChatDataHome.deleteMessagesOfGame(gameId);
    }
}
