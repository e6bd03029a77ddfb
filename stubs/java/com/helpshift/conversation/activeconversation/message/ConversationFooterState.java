// Stand-in for the customer-support SDK's conversation footer states.
package com.helpshift.conversation.activeconversation.message;

public enum ConversationFooterState {
    NONE,
    CONVERSATION_ENDED_MESSAGE,
    START_NEW_CONVERSATION,
    CSAT_RATING,
    ARCHIVAL_MESSAGE
}
