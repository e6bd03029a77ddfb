/*
 * Renders a user's text message and shows its delivery state. createViewHolder inflates and styles
 * the bubble and registers the context menu once per view. bindViewHolder sets the formatted body,
 * then for each UserMessageState sets the date text and colour, bubble opacity, link detection and
 * click handling. Only the retryable failure state makes the text clickable, so a tap reaches the
 * message action listener through the holder.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.conversation.activeconversation.message.UserMessageState;

public class UserTextMessageAdapter extends BaseMessageAdapter<UserTextViewHolder, UserTextMessageDM> {

    public UserTextMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public UserTextViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hs__msg_txt_user, parent, false);
        // Styling is done at inflation rather than at bind, so it runs once per recycled view.
        Drawable background = view.findViewById(R.id.user_message_container).getBackground();
        ViewUtils.styleUserBubble(context, background);

        UserTextViewHolder viewHolder = new UserTextViewHolder(this, view);
        // Registered here so each holder gets one context menu listener, however often it is
        // rebound.
        viewHolder.registerContextMenu();
        return viewHolder;
    }

    @Override
    public void bindViewHolder(UserTextViewHolder holder, UserTextMessageDM message) {
        UserMessageState messageState = message.state;

        holder.messageText.setText(formatText(message.body));

        // Every branch sets the click listener and the enabled state, so a recycled holder does
        // not keep the previous state's behaviour.
        switch (messageState) {
            case SENT:
                holder.dateText.setText(message.getDateText());
                holder.dateText.setTextColor(ViewUtils.getThemeColor(context, android.R.attr.textColorSecondary));
                holder.messageContainer.setAlpha(1.0f);

                Linkify.addLinks(holder.messageText, Linkify.ALL);
                holder.messageText.setOnClickListener(null);
                holder.messageText.setEnabled(true);
                break;
            case SENDING:
                holder.dateText.setText(R.string.hs__sending_msg);
                holder.dateText.setTextColor(ViewUtils.getThemeColor(context, android.R.attr.textColorSecondary));
                // Example: a SENDING message gets the sending text at 0.56 opacity and a disabled
                // text view, so taps on it do nothing.
                holder.messageContainer.setAlpha(0.56f);

                holder.messageText.setOnClickListener(null);
                holder.messageText.setEnabled(false);
                break;
            case UNSENT_RETRYABLE:
                holder.dateText.setText(R.string.hs__sending_fail_msg);
                holder.dateText.setTextColor(ViewUtils.getThemeColor(context, R.attr.hs__errorTextColor));
                holder.messageContainer.setAlpha(0.56f);

                // Links are not added in this state. The holder becomes the click listener and
                // forwards taps to onMessageClicked with its position.
                holder.messageText.setOnClickListener(holder);
                holder.messageText.setEnabled(true);
                break;
            case UNSENT_NOT_RETRYABLE:
                holder.dateText.setText(R.string.hs__message_not_sent);
                holder.dateText.setTextColor(ViewUtils.getThemeColor(context, R.attr.hs__errorTextColor));
                holder.messageContainer.setAlpha(0.56f);

                Linkify.addLinks(holder.messageText, Linkify.ALL);
                holder.messageText.setOnClickListener(null);
                holder.messageText.setEnabled(true);
                break;
        }
    }
}
