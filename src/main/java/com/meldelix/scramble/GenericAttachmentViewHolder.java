/*
 * Looks up the views of a generic attachment row once and styles them, so the adapter's
 * bindViewHolder only has to set visibility, text and the click listener.
 */
package com.meldelix.scramble;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class GenericAttachmentViewHolder extends ViewHolder
{
    /**
     * Read by the constructor for the adapter's context, which the styling below needs.
     */
    final GenericAttachmentAdapter adapter;
    final TextView fileNameText;
    final TextView fileSizeText;
    final View adminMessageView;
    final View downloadButtonRing;
    final ImageView downloadIcon;
    final ProgressBar progressBar;
    final ImageView attachmentIcon;
    final TextView dateText;
    
    GenericAttachmentViewHolder(final GenericAttachmentAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        this.fileNameText = (TextView)view.findViewById(com.helpshift.R.id.attachment_file_name);
        this.fileSizeText = (TextView)view.findViewById(com.helpshift.R.id.attachment_file_size);
        this.adminMessageView = view.findViewById(com.helpshift.R.id.admin_message);
        this.downloadButtonRing = view.findViewById(com.helpshift.R.id.download_button_ring);
        this.downloadIcon = (ImageView)view.findViewById(com.helpshift.R.id.download_icon);
        this.progressBar = (ProgressBar)view.findViewById(com.helpshift.R.id.progress);
        this.attachmentIcon = (ImageView)view.findViewById(com.helpshift.R.id.attachment_icon);
        this.dateText = (TextView)view.findViewById(com.helpshift.R.id.attachment_date);
        // The styling uses only the context and these views, not the message, so it runs once per
        // inflated row instead of on every bind.
        ViewUtils.applyAdminMessageStyle(adapter.context, view.findViewById(com.helpshift.R.id.admin_message).getBackground());
        // The download icon, the attachment icon, the progress bar's indeterminate drawable and
        // the ring background all get the same icon tint, whichever of them bind later shows.
        ViewUtils.applyIconTint(adapter.context, this.downloadIcon.getDrawable());
        ViewUtils.applyIconTint(adapter.context, this.attachmentIcon.getDrawable());
        ViewUtils.applyIconTint(adapter.context, this.progressBar.getIndeterminateDrawable());
        ViewUtils.applyIconTint(adapter.context, this.downloadButtonRing.getBackground());
    }
}
