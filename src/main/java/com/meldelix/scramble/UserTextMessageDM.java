package com.meldelix.scramble;

import com.helpshift.conversation.activeconversation.message.UserMessageState;

/**
 * A text message the user wrote, with its send state.
 */
public class UserTextMessageDM extends MessageDM {
    public UserMessageState state = UserMessageState.SENDING;

    public UserTextMessageDM(String body, long createdAt) {
        super(body, createdAt);
    }
}
