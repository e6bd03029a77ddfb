// Stand-in for the customer-support SDK's message row types; key is the list's view type.
package com.helpshift.support.conversations.messages;

public enum MessageViewType {
    ADMIN_TEXT_MESSAGE(1),
    USER_TEXT_MESSAGE(2),
    USER_SCREENSHOT_ATTACHMENT(3),
    ADMIN_ATTACHMENT_IMAGE(4),
    ADMIN_ATTACHMENT_GENERIC(5),
    REQUESTED_APP_REVIEW(6),
    ACCEPTED_APP_REVIEW(7),
    CONFIRMATION_REJECTED(8),
    ADMIN_REQUEST_ATTACHMENT(9),
    REQUEST_FOR_REOPEN(10);

    public final int key;

    MessageViewType(int key) {
        this.key = key;
    }
}
