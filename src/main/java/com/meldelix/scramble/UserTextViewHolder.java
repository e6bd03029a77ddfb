/*
 * Caches the text, date and container views of a user text bubble and handles two events for it. A
 * tap is reported as the adapter position. A long-press context menu is filled in by the adapter's
 * message action listener. Neither callback is attached in the constructor; the adapter attaches
 * them.
 */
package com.meldelix.scramble;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import com.helpshift.R;

public final class UserTextViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {
    final UserTextMessageAdapter adapter;

    final TextView messageText;
    final TextView dateText;
    final View messageContainer;

    UserTextViewHolder(UserTextMessageAdapter adapter,
                       View view) {
        super(view);
        this.adapter = adapter;
        messageText = view.findViewById(R.id.user_message_text);
        dateText = view.findViewById(R.id.user_date_text);
        messageContainer = view.findViewById(R.id.user_message_container);
    }

    /**
     * Must be called once after construction; the adapter does so in createViewHolder.
     */
    final void registerContextMenu() {
        messageText.setOnCreateContextMenuListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The listener is read at the moment the menu is built, so with none set the menu gets no
        // items from here.
        if (adapter.messageActionListener != null) {
            adapter.messageActionListener.onCreateMessageContextMenu(menu, v);
        }
    }

    @Override
    public void onClick(View v) {
        if(adapter.messageActionListener != null) {
            adapter.messageActionListener.onMessageClicked(getAdapterPosition());
        }
    }
}
