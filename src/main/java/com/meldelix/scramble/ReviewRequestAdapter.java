/*
 * Renders an app review request as an admin bubble with a fixed message, the date and an action
 * button. The message's isAnswered flag controls whether the button is shown. isClickable controls
 * whether a tap reaches the message action listener through ReviewRequestClickListener.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;

public class ReviewRequestAdapter extends BaseMessageAdapter<ReviewRequestViewHolder, ReviewRequestDM> {

    public ReviewRequestAdapter(Context context) {
        super(context);
    }

    @Override
    public ReviewRequestViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.hs__msg_review_request, parent, false);
        return new ReviewRequestViewHolder(this, view);
    }

    @Override
    public void bindViewHolder(ReviewRequestViewHolder holder, ReviewRequestDM message) {
        holder.messageText.setText(R.string.hs__review_request_message);
        holder.dateText.setText(message.getDateText());

        if (message.isAnswered) {
            holder.actionButton.setVisibility(View.GONE);
        } else {
            // show action view
            holder.actionButton.setVisibility(View.VISIBLE);
        }

        // Visibility and clickability are independent, so a shown button without a listener does
        // nothing when tapped. The listener is cleared explicitly so a recycled holder drops a
        // stale one.
        if (message.isClickable) {
            // set click listener
            holder.actionButton.setOnClickListener(new ReviewRequestClickListener(this, message));
        } else {
            // dont set click listener
            holder.actionButton.setOnClickListener(null);
        }
    }
}
