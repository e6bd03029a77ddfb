/*
 * Renders an admin request for a screenshot: formatted body text, the date, and an attach button
 * shown only while nothing is attached. Button taps go through ScreenshotRequestClickListener, and
 * link taps in the body come back to onLinkClicked. Both end at the adapter's message action
 * listener when one is set.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;

public class ScreenshotRequestAdapter extends BaseMessageAdapter<ScreenshotRequestViewHolder, ScreenshotRequestDM> implements LinkClickListener {

    public ScreenshotRequestAdapter(Context context) {
        super(context);
    }

    @Override
    public ScreenshotRequestViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.hs__msg_request_screenshot, parent, false);
        return new ScreenshotRequestViewHolder(this, view);
    }

    @Override
    public void bindViewHolder(ScreenshotRequestViewHolder holder, ScreenshotRequestDM message) {
        holder.messageText.setText(formatText(message.body));
        holder.dateText.setText(message.getDateText());

        setVisible(holder.attachButton, !message.isAttached);

        // A new listener is bound on every bind, even when the button is hidden, so it always
        // refers to the current message.
        holder.attachButton.setOnClickListener(new ScreenshotRequestClickListener(this, message));
        setLinkClickListener(holder.messageText, this);
    }

    @Override
    public void onLinkClicked(String link) {
        if (messageActionListener != null) {
            messageActionListener.onLinkClicked(link);
        }
    }
}
