/*
 * Builds and fills rows for admin messages that carry a file attachment. bindViewHolder maps the
 * message's a_9 value to the visibility of four indicators: the download ring, the download icon,
 * the attachment icon and the progress bar. It then fills the date, name and size and installs a
 * fresh listener that reports taps to the adapter's clickListener.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.helpshift.conversation.activeconversation.message.AdminAttachmentMessageDM;

class GenericAttachmentAdapter extends MessageViewDataBinder<GenericAttachmentViewHolder, AdminAttachmentMessageDM>
{
    GenericAttachmentAdapter(final Context context) {
        super(context);
    }
    
    @Override
    public GenericAttachmentViewHolder createViewHolder(final ViewGroup viewGroup) {
        return new GenericAttachmentViewHolder(this, LayoutInflater.from(this.context).inflate(com.helpshift.R.layout.hs__msg_attachment_generic, viewGroup, false));
    }
    
    @Override
    public void bindViewHolder(final GenericAttachmentViewHolder genericAttachmentViewHolder, final AdminAttachmentMessageDM adminAttachmentMessageDM) {
        // These defaults hold unless a case overrides them: the attachment icon is shown and
        // progress is hidden. Only DOWNLOADED leaves the attachment icon on.
        boolean showAttachmentIcon = true;
        boolean showProgress = false;
        boolean showDownloadIcon;
        boolean showDownloadRing;
        // Pick which download indicators to show for the current download state.
        switch (adminAttachmentMessageDM.a_9) {
            case DOWNLOAD_NOT_STARTED: {
                showDownloadIcon = true;
                showDownloadRing = true;
                showAttachmentIcon = false;
                break;
            }
            // Example: DOWNLOADING shows the download icon and the progress bar without the ring,
            // while DOWNLOAD_NOT_STARTED shows the icon with the ring and no progress.
            case DOWNLOADING: {
                showDownloadIcon = true;
                showDownloadRing = false;
                showAttachmentIcon = false;
                showProgress = true;
                break;
            }
            case DOWNLOADED: {
                showDownloadIcon = false;
                showDownloadRing = false;
                break;
            }
            // Any other value shows only the download icon.
            default: {
                showDownloadIcon = true;
                showDownloadRing = false;
                showAttachmentIcon = false;
                break;
            }
        }
        setVisible(genericAttachmentViewHolder.downloadButtonRing, showDownloadRing);
        setVisible(genericAttachmentViewHolder.downloadIcon, showDownloadIcon);
        setVisible(genericAttachmentViewHolder.attachmentIcon, showAttachmentIcon);
        setVisible(genericAttachmentViewHolder.progressBar, showProgress);
        genericAttachmentViewHolder.dateText.setText(adminAttachmentMessageDM.d());
        genericAttachmentViewHolder.fileNameText.setText(adminAttachmentMessageDM.b_8);
        genericAttachmentViewHolder.fileSizeText.setText(adminAttachmentMessageDM.a_4());
        // A new listener is made on every bind, so a recycled row reports the message it shows
        // now, not an earlier one.
        genericAttachmentViewHolder.adminMessageView.setOnClickListener(new GenericAttachmentClickListener(this, adminAttachmentMessageDM));
    }
}
