// Stand-in for the customer-support SDK's agent file attachment message (members under the names the app calls).
package com.helpshift.conversation.activeconversation.message;

import com.meldelix.scramble.AttachmentUtil;
import com.meldelix.scramble.MessageDM;

import java.io.File;

public class AdminAttachmentMessageDM extends MessageDM {
    public enum AdminGenericAttachmentState {
        DOWNLOAD_NOT_STARTED,
        DOWNLOADING,
        DOWNLOADED
    }

    /** Download state. */
    public AdminGenericAttachmentState a_9 = AdminGenericAttachmentState.DOWNLOAD_NOT_STARTED;
    /** File name. */
    public String b_8;
    /** Local path once downloaded. */
    public String filePath;
    private final long mSize;

    public AdminAttachmentMessageDM(String fileName, long size, long createdAt) {
        super(null, createdAt);
        b_8 = fileName;
        mSize = size;
    }

    /** The file's size, as shown on the row: the downloaded file's, else the size announced. */
    public String a_4() {
        return filePath != null && new File(filePath).exists() ? AttachmentUtil.getFileSize(filePath) : AttachmentUtil.formatSize(mSize);
    }

    /** The date text of the row. */
    public String d() {
        return getDateText();
    }
}
