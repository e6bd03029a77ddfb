package com.meldelix.scramble.events;

import com.meldelix.scramble.datamodel.WFChatMessage;

/**
 * A chat message was stored or sent; chat screens rebuild their list.
 */
public class ChatMessageUpdateEvent {
    public final WFChatMessage mChatMessage;

    public ChatMessageUpdateEvent(WFChatMessage chatMessage) {
        mChatMessage = chatMessage;
    }
}
