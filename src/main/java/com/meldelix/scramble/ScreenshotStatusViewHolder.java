/*
 * Caches the views of a user screenshot bubble and acts as its retry click handler. The bubble,
 * the progress background and the progress bar tint are styled once, at construction. The adapter
 * attaches the holder as click listener only for retryable failures.
 */
package com.meldelix.scramble;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.views.HSRoundedImageView;

public final class ScreenshotStatusViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    final ScreenshotStatusAdapter adapter;

    final View progressContainer;
    final View imageContainer;
    /**
     * Only the constructor needs it, to apply the tint.
     */
    private final ProgressBar progressBar;
    final HSRoundedImageView imageView;
    final View messageContainer;
    final TextView dateText;

    ScreenshotStatusViewHolder(ScreenshotStatusAdapter adapter,
                               View view) {
        super(view);
        this.adapter = adapter;
        imageContainer = view.findViewById(R.id.imageview_container);
        progressBar = view.findViewById(R.id.upload_attachment_progressbar);
        progressContainer = view.findViewById(R.id.progressbar_container);
        imageView = view.findViewById(R.id.user_attachment_imageview);
        dateText = view.findViewById(R.id.date);
        messageContainer = view.findViewById(R.id.user_message);
        Drawable background = imageContainer.getBackground();
        ViewUtils.styleUserBubble(adapter.context, background);
        ViewUtils.applyProgressBackgroundStyle(adapter.context, progressContainer.getBackground());
        ViewUtils.applyProgressBarTint(adapter.context, progressBar);
    }

    @Override
    public void onClick(View v) {
        if(adapter.messageActionListener != null) {
            // Reports the holder's current adapter position rather than a message, so the listener
            // resolves the item itself. The position can be RecyclerView.NO_POSITION while the
            // item is being removed.
            adapter.messageActionListener.onMessageClicked(getAdapterPosition());
        }
    }
}
