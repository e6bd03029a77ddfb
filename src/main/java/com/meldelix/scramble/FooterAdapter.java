/*
 * Builds and binds the conversation list footer from a ConversationFooterState. bindViewHolder
 * maps the state to flags for the message line, the new-conversation button, the CSAT rating view
 * and the archival notice, then applies them to the holder's views. The holder sends clicks and
 * rating submissions back through the adapter's listener field, which setListener assigns and
 * which may stay null.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.conversation.activeconversation.message.ConversationFooterState;

public class FooterAdapter {
    private Context context;
    /**
     * Package-visible so FooterViewHolder can read it when forwarding events. While it is null,
     * those events are dropped.
     */
    FooterListener listener;

    public FooterAdapter(Context context) {
        this.context = context;
    }

    public FooterViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hs__messages_list_footer, parent, false);
        return new FooterViewHolder(this, view);
    }

    public void bindViewHolder(FooterViewHolder holder, ConversationFooterState footerState) {
        // The defaults describe a visible footer that shows only the conversation-ended text. Each
        // state below changes just the flags it needs.
        boolean show = true;
        boolean showCsatView = false;
        boolean showArchivalMessage = false;
        boolean showNewConversationButton = false;
        boolean showMessage = true;
        String messageText = context.getResources().getString(R.string.hs__conversation_end_msg);

        // Example: CSAT_RATING yields the confirmation text, the new-conversation button and the
        // rating view. ARCHIVAL_MESSAGE hides the text and shows the archival stub and the button.
        switch(footerState) {
            case NONE:
                show = false;
                break;
            case CONVERSATION_ENDED_MESSAGE:
                messageText = context.getResources().getString(R.string.hs__confirmation_footer_msg);
                break;
            case START_NEW_CONVERSATION:
                showNewConversationButton = true;
                break;
            case CSAT_RATING:
                showCsatView = true;
                showNewConversationButton = true;
                messageText = context.getResources().getString(R.string.hs__confirmation_footer_msg);
                break;
            case ARCHIVAL_MESSAGE:
                showMessage = false;
                showArchivalMessage = true;
                showNewConversationButton = true;
                break;
        }

        // Each sub-view's visibility is set in both branches because holders are recycled and
        // could otherwise keep the previous state's layout.
        if(show) {
            holder.footerView.setVisibility(View.VISIBLE);
            if (showMessage) {
                holder.messageText.setText(messageText);
                holder.messageText.setVisibility(View.VISIBLE);
            } else {
                holder.messageText.setVisibility(View.GONE);
            }

            if (showNewConversationButton) {
                holder.newConversationContainer.setVisibility(View.VISIBLE);
                holder.newConversationButton.setOnClickListener(holder);
            } else {
                holder.newConversationContainer.setVisibility(View.GONE);
                holder.newConversationContainer.setOnClickListener(null);
            }

            if (showCsatView) {
                holder.csatView.setVisibility(View.VISIBLE);
                // The holder itself is the CSAT listener and forwards submissions to the adapter's
                // listener.
                holder.csatView.setCSATListener(holder);
            } else {
                holder.csatView.setVisibility(View.GONE);
                holder.csatView.setCSATListener(null);
            }

            if (showArchivalMessage) {
                holder.archivalMessageStub.setVisibility(View.VISIBLE);
            } else {
                holder.archivalMessageStub.setVisibility(View.GONE);
            }
        } else {
            // For NONE only the root is hidden; the sub-views keep whatever state they last had.
            holder.footerView.setVisibility(View.GONE);
        }
    }

    public void setListener(FooterListener listener) {
        this.listener = listener;
    }
}
