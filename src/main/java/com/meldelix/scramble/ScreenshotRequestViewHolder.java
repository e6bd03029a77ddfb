/*
 * Caches the request text, attach button and date of an inflated screenshot request bubble. It
 * applies the admin bubble style to the container background once, at construction.
 */
package com.meldelix.scramble;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.R;

public final class ScreenshotRequestViewHolder extends RecyclerView.ViewHolder {
    final ScreenshotRequestAdapter adapter;

    final Button attachButton;
    final TextView dateText;
    final TextView messageText;
    /**
     * Private because only the constructor uses it, to reach the background drawable.
     */
    private final LinearLayout messageContainer;

    ScreenshotRequestViewHolder(ScreenshotRequestAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        messageText = view.findViewById(R.id.admin_attachment_request_text);
        attachButton =  view.findViewById(R.id.admin_attach_screenshot_button);
        messageContainer = view.findViewById(R.id.admin_message);
        dateText = view.findViewById(R.id.admin_date_text);

        // The adapter's context must already be set, since styling reads it during construction.
        Drawable background = messageContainer.getBackground();
        ViewUtils.applyAdminMessageStyle(adapter.context, background);
    }


}
