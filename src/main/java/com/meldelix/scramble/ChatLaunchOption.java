/*
 * A selectable chat entry. launch turns its metadata map into a Bundle, marks the launch source as
 * "support" and passes that Bundle to the launcher. The launcher field is only set through
 * setLauncher, so that call must come before launch.
 */
package com.meldelix.scramble;

import android.os.Bundle;

import java.util.HashMap;

public class ChatLaunchOption implements ChatLaunchable {
    private int optionId;
    private String optionTitle;
    private HashMap metadata;
    private ChatLauncher launcher;

    public void setLauncher(final ChatLauncher launcher) {
        this.launcher = launcher;
    }

    @Override public int getOptionId() {
        return optionId;
    }

    @Override public String getOptionTitle() {
        return optionTitle;
    }

    @Override public void launch() {
        final Bundle chatOptions = ChatBundleUtils.toBundle(metadata);
        chatOptions.putString("chatLaunchSource", "support");
        launcher.launchChat(chatOptions, true);
    }
}
