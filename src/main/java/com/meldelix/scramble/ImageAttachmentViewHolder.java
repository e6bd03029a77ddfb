/*
 * Finds the views of an image attachment row once and styles them, so each bind only sets
 * visibility, text, the image path and listeners.
 */
package com.meldelix.scramble;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helpshift.support.views.HSRoundedImageView;

public final class ImageAttachmentViewHolder extends ViewHolder
{
    final ImageAttachmentAdapter adapter;
    final HSRoundedImageView imageView;
    final View downloadButton;
    final View downloadProgressContainer;
    final ProgressBar downloadProgressBar;
    /**
     * Read only in the constructor, to style the message background.
     */
    private final View messageContainer;
    final TextView fileSizeText;
    final TextView dateText;
    
    ImageAttachmentViewHolder(final ImageAttachmentAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        this.imageView = (HSRoundedImageView)view.findViewById(com.helpshift.R.id.admin_attachment_imageview);
        this.downloadButton = view.findViewById(com.helpshift.R.id.download_button);
        this.downloadProgressContainer = view.findViewById(com.helpshift.R.id.download_progressbar_container);
        this.downloadProgressBar = (ProgressBar)view.findViewById(com.helpshift.R.id.download_attachment_progressbar);
        this.messageContainer = view.findViewById(com.helpshift.R.id.admin_message);
        this.fileSizeText = (TextView)view.findViewById(com.helpshift.R.id.attachment_file_size);
        this.dateText = (TextView)view.findViewById(com.helpshift.R.id.date);
        // The styling uses only the adapter's context and these views, so it runs once per
        // inflated row rather than on each bind.
        ViewUtils.applyAdminMessageStyle(adapter.context, this.messageContainer.getBackground());
        // The container behind the spinner and the spinner itself are styled once here; bind only
        // toggles their visibility.
        ViewUtils.applyProgressBackgroundStyle(adapter.context, this.downloadProgressContainer.getBackground());
        ViewUtils.applyProgressBarTint(adapter.context, this.downloadProgressBar);
    }
}
