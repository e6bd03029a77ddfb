/*
 * Feeds a chat list with three kinds of rows: your messages, their messages and date separators.
 * Each kind is inflated from its own layout and keyed by the panel type's ordinal. Message rows
 * cache their child views in a ChatViewHolder stored as the view tag. They show the sender's image
 * or initial only on the first of a run of rows from the same side, and colour the timestamp by
 * side and error state. Data is swapped in with setData, and the panel data and types are the
 * nested classes of ChatFragment.
 */
package com.meldelix.scramble.ui.chat;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.chat.ChatFragment.ChatPanelData;
import com.meldelix.scramble.ui.chat.ChatFragment.ChatPanelType;
import com.meldelix.scramble.ui.widget.FacebookImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatAdapter extends BaseAdapter {
    private static final String LOG_TAG = ChatAdapter.class.getSimpleName();

    /**
     * Both formats use the default locale captured when the class loads; sDayFormat labels date
     * rows and sTimeFormat labels message times.
     */
    private static final DateFormat sDayFormat = new SimpleDateFormat("MMMM d", Locale.getDefault());
    private static final DateFormat sTimeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

    /**
     * Holds a message row's child views so they are looked up once per inflated view rather than
     * on every bind.
     */
    public class ChatViewHolder {
        public final FacebookImageView mImageView;
        public final TextView mLetter;
        public final View mSpacer;
        /**
         * Cast to EmotipokeTextView at the end of configureChatMessagePanel, so the message view
         * in both message layouts must be one.
         */
        public final TextView mMessage;
        public final TextView mTime;

        public ChatViewHolder(View view) {
            mImageView = (FacebookImageView)view.findViewById(R.id.chat_item_image);
            mLetter = (TextView)view.findViewById(R.id.chat_item_letter);
            mSpacer = (View)view.findViewById(R.id.chat_item_spacer);
            mMessage = (TextView)view.findViewById(R.id.chat_item_message);
            mTime = (TextView)view.findViewById(R.id.chat_item_time);
        }
    }

    public interface ChatAdapterListener {
        public abstract void onRematchClicked();
    }

    protected final Context mContext;

    private List<ChatPanelData> mChatPanels = new ArrayList<ChatPanelData>();

    public ChatAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ChatPanelData> chatPanels) {
        // Keeps the caller's list itself, not a copy, and does not notify observers; null is
        // allowed and shows no rows.
        mChatPanels = chatPanels;
    }

    @Override
    public int getCount() {
        return (mChatPanels == null ? 0 : mChatPanels.size());
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // A null item or type maps to 0, the first ordinal.
        ChatPanelData dataItem = getItem(position);

        if (dataItem != null && dataItem.mChatPanelType != null) {
            type = dataItem.mChatPanelType.ordinal();
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ChatPanelType value, so every ordinal returned above is in range.
        return ChatPanelType.values().length;
    }

    @Override
    public ChatPanelData getItem(int position) {
        return mChatPanels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ChatPanelData item = getItem(position);
        final ChatPanelType type = item.mChatPanelType;

        if (view == null) {
            // ListView hands back recycled views of the same view type, so only a fresh view needs
            // choosing by type; an unhandled panel type throws.
            switch (type) {
            case YourChat:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_right, parent, false);
                break;
            case TheirChat:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_left, parent, false);
                break;
            case DateTime:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_date, parent, false);
                break;
            default:
                throw new IllegalArgumentException("Unexpected " + ChatPanelType.class.getSimpleName()
                        + " '" + type + "'.");
            }
        }

        switch (type) {
        case YourChat:
            configureChatMessagePanel(view, position, true);
            break;
        case TheirChat:
            configureChatMessagePanel(view, position, false);
            break;
        case DateTime:
            // The date layout's root is cast directly to TextView, so that layout must have a
            // TextView at its root.
            final TextView dateTimeLabel = (TextView)view;
            addDateToTextView(item, dateTimeLabel, sDayFormat, false);
            break;
        }

        return view;
    }

    protected void configureChatMessagePanel(View view, int position, boolean yours) {
        // The holder is made on the first bind of a view and reused on later binds through the
        // tag.
        if (view.getTag() == null) {
            view.setTag(new ChatViewHolder(view));
        }
        ChatViewHolder viewHolder = (ChatViewHolder)view.getTag();
        ChatPanelData chatItem = getItem(position);

        viewHolder.mImageView.setShouldRound(true);

        if (chatItem.mChatMessage != null) {
            viewHolder.mMessage.setText(chatItem.mChatMessage.getMessage());
            // The error colour applies only to your own messages; their failed messages keep the
            // normal colour.
            addDateToTextView(chatItem, viewHolder.mTime, sTimeFormat, yours && chatItem.mChatMessage.isError());
        } else {
            viewHolder.mMessage.setText("");
            viewHolder.mTime.setText("");
        }

        // The avatar shows at position 0 and wherever the type differs from the row above: for
        // Their, Their, Your, rows 0 and 2 show it and row 1 shows the spacer.
        boolean shouldShowImage = (position > 0 ? getItem(position - 1).mChatPanelType != chatItem.mChatPanelType : true);

        if (shouldShowImage) {
            viewHolder.mSpacer.setVisibility(View.GONE);

            boolean setDefaultImage = true;
            int imageVisibility = View.GONE;
            int letterVisibility = View.GONE;

            // Tried in order: the GWF user image, then a valid Facebook id, else the user's
            // initial with the image cleared.
            if (viewHolder.mImageView.setupForGwfUserImage(chatItem.mGwfId, chatItem.mGwfImageUrl)) {
                setDefaultImage = false;
                imageVisibility = View.VISIBLE;
            } else if (WFUser.isValidFacebookId(chatItem.mFacebookUserId)) {
                viewHolder.mImageView.setupForFacebookId(chatItem.mFacebookUserId);
                imageVisibility = View.VISIBLE;
                setDefaultImage = false;
            }

            if (setDefaultImage) {
                viewHolder.mImageView.setImageDrawable(null);
                viewHolder.mLetter.setText(chatItem.mUserInitial);
                letterVisibility = View.VISIBLE;
            }

            viewHolder.mImageView.setVisibility(imageVisibility);
            viewHolder.mLetter.setVisibility(letterVisibility);
        } else {
            viewHolder.mImageView.setVisibility(View.GONE);
            viewHolder.mLetter.setVisibility(View.GONE);
            viewHolder.mSpacer.setVisibility(View.VISIBLE);
        }

        ((EmotipokeTextView)viewHolder.mMessage).setEmotipokeText(viewHolder.mMessage.getText().toString(), false);
    }

    /**
     * Any exception, such as a null message or date, is logged, and the label's text is
     * cleared.
     */
    private void addDateToTextView(ChatPanelData chatItem, TextView textView, DateFormat dateFormat, boolean isError) {
        try {
            textView.setText(dateFormat.format(chatItem.mChatMessage.getCreatedAtDate()));

            // Grey is the default, so date rows and your messages use it; their messages use the
            // normal timer colour, and an error overrides both.
            int colorId = R.color.wf_text_grey;

            if (chatItem.mChatPanelType == ChatPanelType.TheirChat) {
                colorId = R.color.boost_selection_top_timer_normal;
            }
            if (isError) {
                colorId = R.color.boost_selection_top_timer_warning;
            }
            textView.setTextColor(textView.getResources().getColor(colorId));

        } catch (Exception e) {
            // Clearing the text keeps a recycled label from showing a previous row's time.
            textView.setText("");
            Log.e(LOG_TAG, "Could not set date text in chat list");
        }
    }
}
