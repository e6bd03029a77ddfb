/*
 * Builds and fills rows for admin messages that carry an image attachment. bindViewHolder turns
 * the message's a_9 value into several settings: the path for the rounded image view, the
 * visibility of the progress container, spinner and download button, and whether taps on the image
 * or button are reported. One ImageAttachmentClickListener serves both views.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.helpshift.conversation.activeconversation.message.AdminImageAttachmentMessageDM;

class ImageAttachmentAdapter extends MessageViewDataBinder<ImageAttachmentViewHolder, AdminImageAttachmentMessageDM>
{
    ImageAttachmentAdapter(final Context context) {
        super(context);
    }
    
    @Override
    public ImageAttachmentViewHolder createViewHolder(final ViewGroup viewGroup) {
        return new ImageAttachmentViewHolder(this, LayoutInflater.from(this.context).inflate(com.helpshift.R.layout.hs__msg_attachment_image, viewGroup, false));
    }
    
    @Override
    public void bindViewHolder(final ImageAttachmentViewHolder imageAttachmentViewHolder, final AdminImageAttachmentMessageDM adminImageAttachmentMessageDM) {
        // showImage starts false and only the path check below can raise it, so a state with no
        // path never shows the image view.
        boolean showImage = false;
        // imageClickable is an int used as a flag: 0 blocks image taps, and any other value allows
        // them once the image is shown.
        int imageClickable;
        boolean imageAvailable;
        boolean showDownloadButton;
        boolean showProgressBar;
        boolean showProgressContainer;
        String imagePath;
        switch (adminImageAttachmentMessageDM.a_9) {
            case DOWNLOAD_NOT_STARTED: {
                imageClickable = 1;
                imageAvailable = true;
                showDownloadButton = false;
                showProgressBar = true;
                showProgressContainer = true;
                imagePath = null;
                break;
            }
            // While the thumbnail downloads, there is no path, taps are blocked and only the
            // progress container and spinner show.
            case THUMBNAIL_DOWNLOADING: {
                imageClickable = 0;
                imageAvailable = false;
                showDownloadButton = false;
                showProgressBar = true;
                showProgressContainer = true;
                imagePath = null;
                break;
            }
            // With the thumbnail downloaded, the path comes from b_3(). The download button is
            // shown without a spinner, and both the button and the image take taps.
            case THUMBNAIL_DOWNLOADED: {
                imagePath = adminImageAttachmentMessageDM.b_3();
                imageClickable = 1;
                showDownloadButton = true;
                showProgressBar = false;
                showProgressContainer = true;
                imageAvailable = true;
                break;
            }
            // Example: IMAGE_DOWNLOADING keeps the b_3() image visible under a spinner. With no
            // button and imageClickable 0, both views get a null listener.
            case IMAGE_DOWNLOADING: {
                imagePath = adminImageAttachmentMessageDM.b_3();
                imageClickable = 0;
                showDownloadButton = false;
                showProgressBar = true;
                showProgressContainer = true;
                imageAvailable = true;
                break;
            }
            // Only this state takes the path from c() and hides the whole progress container,
            // leaving just the image.
            case IMAGE_DOWNLOADED: {
                imagePath = adminImageAttachmentMessageDM.c();
                imageClickable = 1;
                showDownloadButton = false;
                showProgressBar = false;
                showProgressContainer = false;
                imageAvailable = true;
                break;
            }
            // Any other value falls back to the same settings as DOWNLOAD_NOT_STARTED.
            default: {
                imageClickable = 1;
                imageAvailable = true;
                showDownloadButton = false;
                showProgressBar = true;
                showProgressContainer = true;
                imagePath = null;
                break;
            }
        }
        // The image view is only shown once there is a local image path.
        if (imagePath != null) {
            showImage = imageAvailable;
        }
        setVisible(imageAttachmentViewHolder.downloadProgressContainer, showProgressContainer);
        setVisible(imageAttachmentViewHolder.downloadProgressBar, showProgressBar);
        setVisible(imageAttachmentViewHolder.downloadButton, showDownloadButton);
        setVisible(imageAttachmentViewHolder.imageView, showImage);
        imageAttachmentViewHolder.imageView.a(imagePath);
        imageAttachmentViewHolder.dateText.setText(adminImageAttachmentMessageDM.d());
        imageAttachmentViewHolder.fileSizeText.setText(adminImageAttachmentMessageDM.a_4());
        final ImageAttachmentClickListener onClickListener = new ImageAttachmentClickListener(this, adminImageAttachmentMessageDM);
        // Listeners are set or cleared on every bind, so a recycled row never keeps a listener
        // from an earlier state or message.
        if (showDownloadButton) {
            imageAttachmentViewHolder.downloadButton.setOnClickListener(onClickListener);
        }
        else {
            imageAttachmentViewHolder.downloadButton.setOnClickListener(null);
        }
        // Image taps need both a shown image and a non-zero imageClickable. For example,
        // THUMBNAIL_DOWNLOADED with a path gives true and 1, so the image gets the listener.
        if (showImage && imageClickable != 0) {
            imageAttachmentViewHolder.imageView.setOnClickListener(onClickListener);
        }
        else {
            imageAttachmentViewHolder.imageView.setOnClickListener(null);
        }
    }
}
