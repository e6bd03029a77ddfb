/*
 * Click handler bound to one image message. A tap on the image or the download button passes that
 * message to onImageClicked on the adapter's clickListener, if one is set at click time.
 */
package com.meldelix.scramble;

import android.view.View;

import com.helpshift.conversation.activeconversation.message.AdminImageAttachmentMessageDM;

class ImageAttachmentClickListener implements View.OnClickListener
{
    final AdminImageAttachmentMessageDM message;
    final ImageAttachmentAdapter adapter;
    
    ImageAttachmentClickListener(final ImageAttachmentAdapter adapter, final AdminImageAttachmentMessageDM message) {
        this.adapter = adapter;
        this.message = message;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.adapter.clickListener != null) {
            this.adapter.clickListener.onImageClicked(this.message);
        }
    }
}
