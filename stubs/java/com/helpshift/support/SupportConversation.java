// Stand-in for the customer-support SDK's conversation and for the support agent at its other end: keeps the
// messages of one conversation in memory; the agent answers each message by quoting what it received, asks for
// a screenshot of the problem described, and answers the screenshot with it, a transcript file and a rating request.
package com.helpshift.support;

import android.content.Context;

import com.helpshift.conversation.activeconversation.message.AdminAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.AdminImageAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.ConversationFooterState;
import com.helpshift.conversation.activeconversation.message.UserMessageState;
import com.meldelix.scramble.AdminTextMessageDM;
import com.meldelix.scramble.MessageDM;
import com.meldelix.scramble.ScreenshotRequestDM;
import com.meldelix.scramble.ScreenshotStatusDM;
import com.meldelix.scramble.UserTextMessageDM;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SupportConversation {
    /** One open conversation per running app. */
    private static final Map<Context, SupportConversation> sCurrent = new WeakHashMap<Context, SupportConversation>();

    private final Context mContext;
    private final List<MessageDM> mMessages = new ArrayList<MessageDM>();
    private ConversationFooterState mFooterState = ConversationFooterState.NONE;
    private int mRating;

    SupportConversation(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The open conversation, or null when none was started. */
    public static synchronized SupportConversation getCurrent(Context context) {
        return sCurrent.get(context.getApplicationContext());
    }

    /** Starts a new conversation with the user's description (and screenshot, if one was attached). */
    public static synchronized SupportConversation start(Context context, String description, String screenshotPath) {
        SupportConversation conversation = new SupportConversation(context);
        conversation.addUserText(description);
        if (screenshotPath != null) {
            conversation.addScreenshot(screenshotPath);
        }
        conversation.mMessages.add(new AdminTextMessageDM("Re: " + description, now()));
        conversation.mMessages.add(new ScreenshotRequestDM("Screenshot of: " + description, now()));
        sCurrent.put(conversation.mContext, conversation);
        return conversation;
    }

    public List<MessageDM> getMessages() {
        return mMessages;
    }

    public ConversationFooterState getFooterState() {
        return mFooterState;
    }

    public int getRating() {
        return mRating;
    }

    /** A reply the user typed: the agent answers it. */
    public void reply(String text) {
        addUserText(text);
        mMessages.add(new AdminTextMessageDM("Re: " + text, now()));
    }

    /** The user answers the agent's screenshot request: the agent sends back its findings and resolves the issue. */
    public void attachScreenshot(ScreenshotRequestDM request, String path) {
        request.isAttached = true;
        addScreenshot(path);
        AdminImageAttachmentMessageDM image = new AdminImageAttachmentMessageDM(new File(path).getName(), new File(path).length(), now());
        image.filePath = path;
        mMessages.add(image);
        download(image); // the SDK fetches an image's thumbnail as the message arrives
        File notes = new File(mContext.getCacheDir(), "support-notes.txt");
        try {
            FileWriter writer = new FileWriter(notes);
            for (MessageDM message : mMessages) {
                if (message.body != null) {
                    writer.write(message.getDateText() + "  " + message.body + "\n");
                }
            }
            writer.close();
            AdminAttachmentMessageDM file = new AdminAttachmentMessageDM(notes.getName(), notes.length(), now());
            file.filePath = notes.getPath();
            mMessages.add(file);
        } catch (IOException e) {
            // No notes file: the conversation goes on without it.
        }
        mMessages.add(new AdminTextMessageDM("Re: " + image.b_8, now()));
        mFooterState = ConversationFooterState.CSAT_RATING;
    }

    /** Moves an agent's attachment one download step on. */
    public void download(AdminAttachmentMessageDM message) {
        if (message instanceof AdminImageAttachmentMessageDM) {
            AdminImageAttachmentMessageDM image = (AdminImageAttachmentMessageDM) message;
            if (image.a_9 == AdminImageAttachmentMessageDM.AdminImageAttachmentState.DOWNLOAD_NOT_STARTED) {
                image.thumbnailPath = image.filePath;
                image.a_9 = AdminImageAttachmentMessageDM.AdminImageAttachmentState.THUMBNAIL_DOWNLOADED;
            } else {
                image.a_9 = AdminImageAttachmentMessageDM.AdminImageAttachmentState.IMAGE_DOWNLOADED;
            }
        } else {
            message.a_9 = AdminAttachmentMessageDM.AdminGenericAttachmentState.DOWNLOADED;
        }
    }

    public void submitCsat(int rating, String feedback) {
        mRating = rating;
        mFooterState = ConversationFooterState.START_NEW_CONVERSATION;
    }

    private void addUserText(String text) {
        UserTextMessageDM message = new UserTextMessageDM(text, now());
        message.state = UserMessageState.SENT;
        mMessages.add(message);
    }

    private void addScreenshot(String path) {
        ScreenshotStatusDM message = new ScreenshotStatusDM(path, now());
        message.state = UserMessageState.SENT;
        mMessages.add(message);
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
