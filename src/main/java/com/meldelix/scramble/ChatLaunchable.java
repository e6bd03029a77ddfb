package com.meldelix.scramble;

/**
 * One entry of the chat launch options: it has an id, a title to show, and opens what it names.
 */
public interface ChatLaunchable {
    int getOptionId();

    String getOptionTitle();

    void launch();
}
