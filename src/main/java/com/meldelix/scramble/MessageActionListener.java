package com.meldelix.scramble;

import android.view.ContextMenu;
import android.view.View;

import com.helpshift.conversation.activeconversation.message.AdminAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.AdminImageAttachmentMessageDM;

/**
 * Callbacks from message rows to the list owner. Rows check for a null listener first, so nothing
 * is called while it is unset. Positions come from getAdapterPosition() and can be
 * RecyclerView.NO_POSITION.
 */
public interface MessageActionListener {
    /**
     * Invoked when the admin attachment is clicked.
     */
    void onAttachmentClicked(AdminAttachmentMessageDM adminAttachmentMessageDM);

    /**
     * Invoked when the admin image attachment is clicked.
     */
    void onImageClicked(AdminImageAttachmentMessageDM adminImageAttachmentMessageDM);

    /**
     * Invoked when the admin review request message is clicked.
     */
    void onReviewRequestClicked(ReviewRequestDM reviewRequestDM);

    /**
     * Invoked when the admin screenshot request is clicked.
     */
    void onScreenshotRequestClicked(ScreenshotRequestDM screenshotRequestDM);

    /**
     * Invoked when a message is clicked.
     */
    void onMessageClicked(int position);

    /**
     * Fill in the context menu to be drawn while a user message is long clicked.
     */
    void onCreateMessageContextMenu(ContextMenu menu, View view);

    /**
     * Invoked when a link in a message is clicked
     */
    void onLinkClicked(String link);
}
