/*
 * Caches the text and date views of an inflated admin text bubble for the confirmation-rejected
 * adapter, and styles the bubble background once.
 */
package com.meldelix.scramble;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.helpshift.R;

public final class ConfirmationRejectedViewHolder extends RecyclerView.ViewHolder {
    final ConfirmationRejectedAdapter adapter;

    final TextView messageText;
    final TextView dateText;

    ConfirmationRejectedViewHolder(ConfirmationRejectedAdapter adapter,
                                   View view) {
        super(view);
        this.adapter = adapter;
        messageText = view.findViewById(R.id.admin_message_text);
        dateText = view.findViewById(R.id.admin_date_text);

        // Styling happens in the constructor rather than on bind, so the background is tinted once
        // per inflated view.
        View messageContainer = view.findViewById(R.id.admin_message_container);
        Drawable background = messageContainer.getBackground();
        ViewUtils.applyAdminMessageStyle(adapter.context, background);

    }


}
