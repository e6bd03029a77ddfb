/*
 * Process-wide static slot for the current chat option list. getOptions returns null until
 * setOptions stores a list reference.
 */
package com.meldelix.scramble;

import java.util.List;

public class ChatOptionsRegistry {
    private static List<ChatLaunchable> options = null;

    public static List<ChatLaunchable> getOptions() {
        return options;
    }

    public static void setOptions(final List<ChatLaunchable> options) {
        ChatOptionsRegistry.options = options;
    }

}
