package com.meldelix.scramble;

import android.view.ContextMenu;
import android.view.View;

import com.helpshift.conversation.activeconversation.message.AdminAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.AdminImageAttachmentMessageDM;

/**
 * Callbacks from the conversation rows and footer. Unlike MessageActionListener, message clicks
 * carry the MessageDM rather than a list position, and footer and CSAT actions are added.
 */
public interface ConversationActionListener {
    /**
     * Invoked when action to be taken on clicking the footer is done
     */
    void onFooterAction();

    /**
     * Invoked when the user submits CSAT
     */
    void onCsatSubmit(int rating, String feedback);

    /**
     * Invoked when the admin attachment is clicked.
     */
    void onAttachmentClicked(AdminAttachmentMessageDM adminAttachmentMessageDM);

    /**
     * Invoked when the admin image attachment is clicked.
     */
    void onImageClicked(AdminImageAttachmentMessageDM adminImageAttachmentMessageDM);

    /**
     * Invoked when a message item in the list is clicked.
     */
    void onMessageClicked(MessageDM messageDM);

    /**
     * Fill in the context menu to be drawn while a message bubble is long clicked.
     */
    void onCreateMessageContextMenu(ContextMenu menu, View view);

    /**
     * Invoked when the admin review request message is clicked.
     */
    void onReviewRequestClicked(ReviewRequestDM reviewRequestDM);

    /**
     * Invoked when the admin screenshot request is clicked.
     */
    void onScreenshotRequestClicked(ScreenshotRequestDM screenshotRequestDM);

    /**
     * Invoked when a link in a message is clicked
     */
    void onLinkClicked(String link);
}
