/*
 * Holds the message and date views of an accepted-review row. At construction, it applies the
 * admin message style to the container background once, using the adapter's context.
 */
package com.meldelix.scramble;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.TextView;

public final class ReviewAcceptedViewHolder extends ViewHolder
{
    final ReviewAcceptedAdapter adapter;
    final TextView messageText;
    final TextView dateText;
    
    ReviewAcceptedViewHolder(final ReviewAcceptedAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        this.messageText = (TextView)view.findViewById(com.helpshift.R.id.review_accepted_message);
        this.dateText = (TextView)view.findViewById(com.helpshift.R.id.review_accepted_date);
        ViewUtils.applyAdminMessageStyle(adapter.context, view.findViewById(com.helpshift.R.id.review_accepted_message_container).getBackground());
    }
}
