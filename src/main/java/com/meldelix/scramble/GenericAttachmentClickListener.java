/*
 * Click handler bound to one attachment message. A tap passes that message to the adapter's
 * clickListener, read at click time, and is ignored if none is set then.
 */
package com.meldelix.scramble;

import android.view.View;

import com.helpshift.conversation.activeconversation.message.AdminAttachmentMessageDM;

class GenericAttachmentClickListener implements View.OnClickListener
{
    final AdminAttachmentMessageDM message;
    final GenericAttachmentAdapter adapter;
    
    GenericAttachmentClickListener(final GenericAttachmentAdapter adapter, final AdminAttachmentMessageDM message) {
        this.adapter = adapter;
        this.message = message;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.adapter.clickListener != null) {
            this.adapter.clickListener.onAttachmentClicked(this.message);
        }
    }
}
