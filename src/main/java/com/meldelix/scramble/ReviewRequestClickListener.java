/*
 * Click handler bound to one review request message. It reports that message to the adapter's
 * action listener, which is read at click time, and does nothing if none is set.
 */
package com.meldelix.scramble;

import android.view.View;

class ReviewRequestClickListener implements View.OnClickListener {
    final ReviewRequestAdapter adapter;
    final ReviewRequestDM message;

    ReviewRequestClickListener(ReviewRequestAdapter adapter,
                                 ReviewRequestDM message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (adapter.messageActionListener != null) {
            adapter.messageActionListener.onReviewRequestClicked(message);
        }
    }
}
