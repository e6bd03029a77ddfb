/*
 * Holds the footer's views and acts as both the new-conversation click handler and the CSAT
 * listener. It forwards each event to the owning FooterAdapter's listener. The adapter decides
 * when these callbacks are attached; the holder only relays them.
 */
package com.meldelix.scramble;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.widget.CSATView;

public final class FooterViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, CsatListener {
    final FooterAdapter adapter;

    /**
     * This is the root view itself, so hiding it hides the whole footer.
     */
    final View footerView;
    final TextView messageText;
    final Button newConversationButton;
    final LinearLayout newConversationContainer;

    final View archivalMessageStub;

    final CSATView csatView;

    public FooterViewHolder(FooterAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        footerView = view;

        messageText = view.findViewById(R.id.footer_message);
        newConversationContainer = view.findViewById(R.id.hs__new_conversation);
        newConversationButton = view.findViewById(R.id.hs__new_conversation_btn);

        csatView = view.findViewById(R.id.csat_view_layout);

        archivalMessageStub = view.findViewById(R.id.issue_archival_message_view_stub);
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time. A listener set after binding still receives events,
        // and a null one drops them.
        if(adapter.listener != null) {
            adapter.listener.onStartNewConversation();
        }
    }

    @Override
    public void onCsatSubmit(int rating, String feedback) {
        if(adapter.listener != null) {
            adapter.listener.onCsatSubmit(rating, feedback);
        }
    }
}
