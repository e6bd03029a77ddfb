/*
 * Click handler tied to one screenshot request. It forwards the message only when the message
 * reports its attach button as clickable and a listener is set.
 */
package com.meldelix.scramble;

import android.view.View;

class ScreenshotRequestClickListener implements View.OnClickListener {
    final ScreenshotRequestAdapter adapter;
    final ScreenshotRequestDM message;

    ScreenshotRequestClickListener(ScreenshotRequestAdapter adapter,
                                 ScreenshotRequestDM message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (message.isAttachmentButtonClickable() && adapter.messageActionListener != null) {
            adapter.messageActionListener.onScreenshotRequestClicked(message);
        }
    }
}
