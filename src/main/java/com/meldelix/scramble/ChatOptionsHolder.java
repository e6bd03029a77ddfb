/*
 * Holds a process-wide chat option list behind a static getter.
 */
package com.meldelix.scramble;

import java.util.List;

public class ChatOptionsHolder {
    private static List<ChatLaunchable> options = null;

    public static List<ChatLaunchable> getOptions() {
        return options;
    }

}
