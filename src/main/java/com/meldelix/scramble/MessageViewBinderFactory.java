/*
 * Maps conversation message objects to integer view types, and each view type to the adapter that
 * inflates and binds it. getViewType picks a key by checking the message class. getBinder looks
 * that key up in a sparse array filled once in the constructor. The footer and the typing
 * indicator use separate adapters outside that table.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.util.SparseArray;

import com.helpshift.conversation.activeconversation.message.AdminAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.AdminImageAttachmentMessageDM;
import com.helpshift.support.conversations.messages.MessageViewType;

public class MessageViewBinderFactory {
    private FooterAdapter footerBinder;
    private AgentTypingViewHolderFactory miscBinder;

    /**
     * Keyed by MessageViewType key. One adapter instance per type is shared by every item of that
     * type.
     */
    private SparseArray<BaseMessageAdapter> binders = new SparseArray<BaseMessageAdapter>();

    public MessageViewBinderFactory(Context context) {
        binders.put(MessageViewType.ADMIN_TEXT_MESSAGE.key, new AdminTextAdapter(context));
        binders.put(MessageViewType.USER_TEXT_MESSAGE.key, new UserTextMessageAdapter(context));
        binders.put(MessageViewType.USER_SCREENSHOT_ATTACHMENT.key, new ScreenshotStatusAdapter(context));
        binders.put(MessageViewType.ADMIN_ATTACHMENT_IMAGE.key, new ImageAttachmentAdapter(context));
        binders.put(MessageViewType.ADMIN_ATTACHMENT_GENERIC.key, new GenericAttachmentAdapter(context));
        binders.put(MessageViewType.REQUESTED_APP_REVIEW.key, new ReviewRequestAdapter(context));
        binders.put(MessageViewType.ACCEPTED_APP_REVIEW.key, new ReviewAcceptedAdapter(context));
        binders.put(MessageViewType.CONFIRMATION_REJECTED.key, new ConfirmationRejectedAdapter(context));
        binders.put(MessageViewType.ADMIN_REQUEST_ATTACHMENT.key, new ScreenshotRequestAdapter(context));
        // Reopen requests reuse admin text rendering through a second, separate AdminTextAdapter
        // instance.
        binders.put(MessageViewType.REQUEST_FOR_REOPEN.key, new AdminTextAdapter(context));

        footerBinder = new FooterAdapter(context);

        miscBinder = new AgentTypingViewHolderFactory(context);
    }

    /**
     * The checks run in order and the first matching instanceof wins, so moving a more general
     * type earlier would capture its subtypes.
     */
    public int getViewType(MessageDM item) {
        if(item instanceof AdminTextMessageDM){
            return MessageViewType.ADMIN_TEXT_MESSAGE.key;
        } else if(item instanceof UserTextMessageDM){
            return MessageViewType.USER_TEXT_MESSAGE.key;
        } else if(item instanceof ScreenshotStatusDM){
            return MessageViewType.USER_SCREENSHOT_ATTACHMENT.key;
        } else if(item instanceof AdminImageAttachmentMessageDM){
            return MessageViewType.ADMIN_ATTACHMENT_IMAGE.key;
        } else if(item instanceof AdminAttachmentMessageDM){
            return MessageViewType.ADMIN_ATTACHMENT_GENERIC.key;
        }  else if (item instanceof ReviewRequestDM) {
            return MessageViewType.REQUESTED_APP_REVIEW.key;
        } else if (item instanceof AcceptedAppReviewDM) {
            return MessageViewType.ACCEPTED_APP_REVIEW.key;
        } else if (item instanceof ConfirmationRejectedDM) {
            return MessageViewType.CONFIRMATION_REJECTED.key;
        } else if(item instanceof ScreenshotRequestDM){
            return MessageViewType.ADMIN_REQUEST_ATTACHMENT.key;
        } else if (item instanceof ReopenRequestDM) {
            return MessageViewType.REQUEST_FOR_REOPEN.key;
        } else {
            // Unknown messages yield -1, which has no entry in the binder table.
            return -1;
        }
    }

    public BaseMessageAdapter getBinder(int viewType) {
        // Returns null for any key not registered in the constructor, such as -1.
        return binders.get(viewType);
    }

    public FooterAdapter getFooterBinder() {
        return footerBinder;
    }

    public AgentTypingViewHolderFactory getMiscBinder() {
        return miscBinder;
    }
}
