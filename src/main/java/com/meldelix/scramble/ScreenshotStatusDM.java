package com.meldelix.scramble;

import com.helpshift.conversation.activeconversation.message.UserMessageState;

/**
 * A screenshot the user attached, with its send state and local file.
 */
public class ScreenshotStatusDM extends MessageDM {
    public UserMessageState state = UserMessageState.SENDING;
    private String mFilePath;

    public ScreenshotStatusDM(String filePath, long createdAt) {
        super(null, createdAt);
        mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }
}
