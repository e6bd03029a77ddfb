/*
 * Caches the message text, date and action button of an inflated review request bubble. It applies
 * the admin bubble style to the container background once, at construction.
 */
package com.meldelix.scramble;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.helpshift.R;

public final class ReviewRequestViewHolder extends RecyclerView.ViewHolder {
    final ReviewRequestAdapter adapter;

    final Button actionButton;
    final TextView dateText;
    final TextView messageText;

    ReviewRequestViewHolder(ReviewRequestAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        messageText = view.findViewById(R.id.review_request_message);
        actionButton = view.findViewById(R.id.review_request_button);
        dateText = view.findViewById(R.id.review_request_date);

        // The adapter's context is read here, so the adapter must already hold it when the holder
        // is created.
        View messageContainer = view.findViewById(R.id.review_request_message_container);
        Drawable background = messageContainer.getBackground();
        ViewUtils.applyAdminMessageStyle(adapter.context, background);
    }
}
