package com.meldelix.scramble;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the message row adapters: makes the row's holder, binds one message to it and reports
 * row actions to the list owner's MessageActionListener.
 */
public abstract class BaseMessageAdapter<VH extends RecyclerView.ViewHolder, M extends MessageDM> {
    protected final Context context;
    protected MessageActionListener messageActionListener;

    public BaseMessageAdapter(Context context) {
        this.context = context;
    }

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(VH holder, M message);

    public void setMessageActionListener(MessageActionListener messageActionListener) {
        this.messageActionListener = messageActionListener;
    }

    /**
     * Message bodies come as plain text; a null body shows as empty.
     */
    protected CharSequence formatText(String text) {
        return text == null ? "" : text.trim();
    }

    protected void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks the links in the text and hands each tapped link to the listener instead of opening it.
     */
    protected void setLinkClickListener(TextView textView, final LinkClickListener listener) {
        Linkify.addLinks(textView, Linkify.ALL);
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned) || TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        for (final URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onLinkClicked(span.getURL());
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
