/*
 * Builds and fills rows for an accepted app review. Each bind sets a fixed string resource as the
 * message and takes only the date text from the model.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class ReviewAcceptedAdapter extends MessageViewDataBinder<ReviewAcceptedViewHolder, AcceptedAppReviewDM>
{
    public ReviewAcceptedAdapter(final Context context) {
        super(context);
    }
    
    @Override
    public ReviewAcceptedViewHolder createViewHolder(final ViewGroup viewGroup) {
        return new ReviewAcceptedViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(com.helpshift.R.layout.hs__msg_review_accepted, viewGroup, false));
    }
    
    @Override
    public void bindViewHolder(final ReviewAcceptedViewHolder holder, final AcceptedAppReviewDM acceptedAppReviewDM) {
        // setText with a resource id loads that string, so every accepted-review row shows the
        // same message.
        holder.messageText.setText(com.helpshift.R.string.hs__review_accepted_message);
        holder.dateText.setText(acceptedAppReviewDM.getDateText());
    }
}
