// Stand-in for the customer-support SDK's conversation screen: lists the messages through the app's
// MessageViewBinderFactory and adapters, the footer through FooterAdapter, and takes the user's replies. It is
// the app's ConversationActionListener: the rows' positions and the footer's button come to it as messages and
// the footer action.
package com.helpshift.support.conversations;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.helpshift.R;
import com.helpshift.common.exception.PlatformException;
import com.helpshift.conversation.activeconversation.message.AdminAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.AdminImageAttachmentMessageDM;
import com.helpshift.support.SupportActivity;
import com.helpshift.support.SupportConversation;
import com.meldelix.scramble.BaseMessageAdapter;
import com.meldelix.scramble.ConversationActionListener;
import com.meldelix.scramble.FooterListener;
import com.meldelix.scramble.MessageActionListener;
import com.meldelix.scramble.MessageDM;
import com.meldelix.scramble.MessageViewBinderFactory;
import com.meldelix.scramble.ReviewRequestDM;
import com.meldelix.scramble.ScreenshotRequestDM;
import com.meldelix.scramble.SnackbarUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The conversation lives only in memory: replies, the screenshot and the rating go to
 * SupportConversation's local agent and not to the SDK's servers. A screenshot request is answered
 * with a capture of this screen, not with an image the user picks.
 */
public class ConversationFragment extends Fragment implements ConversationActionListener, MessageActionListener, FooterListener {
    static final int FOOTER_VIEW_TYPE = 1000;

    private SupportConversation mConversation;
    private MessageViewBinderFactory mBinders;
    private RecyclerView mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConversation = SupportConversation.getCurrent(inflater.getContext());
        mBinders = new MessageViewBinderFactory(inflater.getContext());
        for (int i = 0; i < 64; i++) {
            BaseMessageAdapter binder = mBinders.getBinder(i);
            if (binder != null) {
                binder.setMessageActionListener(this);
            }
        }
        mBinders.getFooterBinder().setListener(this);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mList.setAdapter(new MessagesAdapter());
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout replyBar = new LinearLayout(inflater.getContext());
        final EditText replyText = new EditText(inflater.getContext());
        replyText.setHint(R.string.hs__reply_hint);
        Button send = new Button(inflater.getContext());
        send.setText(R.string.hs__send_label);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = replyText.getText().toString().trim();
                if (text.length() > 0) {
                    mConversation.reply(text);
                    replyText.setText("");
                    refresh();
                }
            }
        });
        replyBar.addView(replyText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        replyBar.addView(send);
        root.addView(replyBar);
        return root;
    }

    void refresh() {
        mList.getAdapter().notifyDataSetChanged();
        mList.scrollToPosition(mList.getAdapter().getItemCount() - 1);
    }

    @Override
    public void onAttachmentClicked(AdminAttachmentMessageDM message) {
        if (message.a_9 == AdminAttachmentMessageDM.AdminGenericAttachmentState.DOWNLOADED) {
            open(message.filePath);
        } else {
            mConversation.download(message);
            refresh();
        }
    }

    @Override
    public void onImageClicked(AdminImageAttachmentMessageDM message) {
        if (message.a_9 == AdminImageAttachmentMessageDM.AdminImageAttachmentState.IMAGE_DOWNLOADED) {
            open(message.filePath);
        } else {
            mConversation.download(message);
            refresh();
        }
    }

    @Override
    public void onReviewRequestClicked(ReviewRequestDM message) {
        message.isAnswered = true;
        message.isClickable = false;
        refresh();
    }

    /** Answers the request with a screenshot of this screen. */
    @Override
    public void onScreenshotRequestClicked(ScreenshotRequestDM message) {
        View screen = getActivity().getWindow().getDecorView();
        int width = Math.max(screen.getWidth(), 1);
        int height = Math.max(screen.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(getActivity().getCacheDir(), "support-screenshot-" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            SnackbarUtils.showExceptionSnackbar(PlatformException.FILE_NOT_FOUND, getView());
            return;
        }
        mConversation.attachScreenshot(message, file.getPath());
        refresh();
    }

    @Override
    public void onMessageClicked(int position) {
        if (position >= 0 && position < mConversation.getMessages().size()) {
            onMessageClicked(mConversation.getMessages().get(position));
        }
    }

    /** The stand-in sends each message at once, so none waits for a retry: a tap only shows the list again. */
    @Override
    public void onMessageClicked(MessageDM message) {
        refresh();
    }

    @Override
    public void onCreateMessageContextMenu(ContextMenu menu, View view) {
    }

    @Override
    public void onLinkClicked(String link) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            SnackbarUtils.showExceptionSnackbar(PlatformException.NO_APPS_FOR_OPENING_ATTACHMENT, getView());
        }
    }

    @Override
    public void onStartNewConversation() {
        onFooterAction();
    }

    /** The footer's one action: a new conversation. */
    @Override
    public void onFooterAction() {
        ((SupportActivity) getActivity()).showNewConversation(true);
    }

    @Override
    public void onCsatSubmit(int rating, String feedback) {
        // The feedback text is passed on, but SupportConversation keeps only the rating and sends
        // nothing anywhere.
        mConversation.submitCsat(rating, feedback);
        refresh();
    }

    private void open(String path) {
        if (path == null || !new File(path).exists()) {
            SnackbarUtils.showExceptionSnackbar(PlatformException.FILE_NOT_FOUND, getView());
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path))));
        } catch (RuntimeException e) {
            SnackbarUtils.showExceptionSnackbar(PlatformException.NO_APPS_FOR_OPENING_ATTACHMENT, getView());
        }
    }

    /** Messages, then the footer row. */
    class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return mConversation.getMessages().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == mConversation.getMessages().size()) {
                return FOOTER_VIEW_TYPE;
            }
            return mBinders.getViewType(mConversation.getMessages().get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FOOTER_VIEW_TYPE) {
                return mBinders.getFooterBinder().createViewHolder(parent);
            }
            return mBinders.getBinder(viewType).createViewHolder(parent);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == mConversation.getMessages().size()) {
                mBinders.getFooterBinder().bindViewHolder((com.meldelix.scramble.FooterViewHolder) holder, mConversation.getFooterState());
            } else {
                mBinders.getBinder(getItemViewType(position)).bindViewHolder(holder, mConversation.getMessages().get(position));
            }
        }
    }
}
