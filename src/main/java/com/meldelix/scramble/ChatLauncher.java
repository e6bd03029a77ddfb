package com.meldelix.scramble;

import android.os.Bundle;

import java.util.List;

/**
 * Opens what a chat launch option names: a conversation with the option's metadata, or a further
 * list of options.
 */
public interface ChatLauncher {
    void launchChat(Bundle chatOptions, boolean addToBackStack);

    void showOptions(List<ChatLaunchable> options, boolean addToBackStack);
}
