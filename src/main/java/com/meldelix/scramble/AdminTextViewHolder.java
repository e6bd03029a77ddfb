/*
 * Holds the text and date views of one admin text row. It turns context menu requests on the
 * message text into calls on the adapter's clickListener.
 */
package com.meldelix.scramble;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

public final class AdminTextViewHolder extends ViewHolder implements View.OnCreateContextMenuListener
{
    final AdminTextAdapter adapter;
    final TextView messageText;
    final TextView dateText;
    
    AdminTextViewHolder(final AdminTextAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        this.messageText = (TextView)view.findViewById(com.helpshift.R.id.admin_message_text);
        this.dateText = (TextView)view.findViewById(com.helpshift.R.id.admin_date_text);
    }
    
    /**
     * Must be called once after construction, as createViewHolder does; until then this holder is
     * not the message text's context menu listener.
     */
    final void registerContextMenu() {
        this.messageText.setOnCreateContextMenuListener(this);
    }
    
    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        // With no clickListener set, nothing is added to the menu.
        if (this.adapter.clickListener != null) {
            this.adapter.clickListener.onCreateMessageContextMenu(contextMenu, view);
        }
    }
}
