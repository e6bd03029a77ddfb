/*
 * Builds and fills list rows for plain-text admin messages. createViewHolder inflates and styles a
 * row once and hooks up its context menu. bindViewHolder then fills that row for each MessageDM
 * and passes this adapter to linkify, so link taps come back through onLinkClicked and on to the
 * shared clickListener.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class AdminTextAdapter extends MessageViewDataBinder<AdminTextViewHolder, MessageDM> implements LinkClickListener
{
    AdminTextAdapter(final Context context) {
        super(context);
    }
    
    @Override
    public AdminTextViewHolder createViewHolder(final ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves adding it to the list to the RecyclerView.
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(com.helpshift.R.layout.hs__msg_txt_admin, viewGroup, false);
        ViewUtils.applyAdminMessageStyle(this.context, inflate.findViewById(com.helpshift.R.id.admin_message_container).getBackground());
        final AdminTextViewHolder holder = new AdminTextViewHolder(this, inflate);
        holder.registerContextMenu();
        return holder;
    }
    
    @Override
    public void bindViewHolder(final AdminTextViewHolder holder, final MessageDM messageDM) {
        holder.messageText.setText(this.formatText(messageDM.body));
        holder.dateText.setText(messageDM.getDateText());
        this.linkify(holder.messageText, this);
    }
    
    @Override
    public void onLinkClicked(final String s) {
        // With no clickListener set, link taps are dropped.
        if (this.clickListener != null) {
            this.clickListener.onLinkClicked(s);
        }
    }
}
