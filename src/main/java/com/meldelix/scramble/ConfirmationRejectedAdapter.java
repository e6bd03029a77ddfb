/*
 * Renders a confirmation-rejected message as an admin text bubble. createViewHolder inflates the
 * admin text layout and wraps it in a holder. bindViewHolder fills in a fixed string resource and
 * the message's date.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;

class ConfirmationRejectedAdapter extends BaseMessageAdapter<ConfirmationRejectedViewHolder, ConfirmationRejectedDM> {

    ConfirmationRejectedAdapter(Context context) {
        super(context);
    }

    @Override
    public ConfirmationRejectedViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hs__msg_txt_admin, parent, false);
        return new ConfirmationRejectedViewHolder(this, view);
    }

    @Override
    public void bindViewHolder(ConfirmationRejectedViewHolder holder, ConfirmationRejectedDM message) {
        // The text comes from a resource, not from the message, so every such message reads the
        // same.
        holder.messageText.setText(R.string.hs__cr_msg);
        holder.dateText.setText(message.getDateText());
    }
}
