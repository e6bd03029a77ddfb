package com.meldelix.scramble;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

/**
 * Message adapters written against the older binder names: clickListener is the same
 * MessageActionListener as messageActionListener, and linkify is setLinkClickListener.
 */
public abstract class MessageViewDataBinder<VH extends RecyclerView.ViewHolder, M extends MessageDM> extends BaseMessageAdapter<VH, M> {
    protected MessageActionListener clickListener;

    public MessageViewDataBinder(Context context) {
        super(context);
    }

    @Override
    public void setMessageActionListener(MessageActionListener messageActionListener) {
        super.setMessageActionListener(messageActionListener);
        this.clickListener = messageActionListener;
    }

    protected void linkify(TextView textView, LinkClickListener listener) {
        setLinkClickListener(textView, listener);
    }
}
