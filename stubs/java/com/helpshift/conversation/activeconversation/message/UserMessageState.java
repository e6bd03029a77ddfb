// Stand-in for the customer-support SDK's send states of a user message.
package com.helpshift.conversation.activeconversation.message;

public enum UserMessageState {
    SENDING,
    SENT,
    UNSENT_RETRYABLE,
    UNSENT_NOT_RETRYABLE
}
