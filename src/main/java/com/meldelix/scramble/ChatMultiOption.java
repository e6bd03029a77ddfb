/*
 * A chat entry that opens a nested list. launch hands its child options to the launcher for
 * display instead of starting a chat. setLauncher must be called before launch.
 */
package com.meldelix.scramble;

import java.util.List;

public class ChatMultiOption implements ChatLaunchable {
    private int optionId;
    private String optionTitle;
    private List<ChatLaunchable> options;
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
        launcher.showOptions(options, true);
    }
}
