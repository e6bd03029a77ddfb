package com.meldelix.scramble;

/**
 * Receives the URL of a link tapped in a message's text.
 */
public interface LinkClickListener {
    void onLinkClicked(String url);
}
