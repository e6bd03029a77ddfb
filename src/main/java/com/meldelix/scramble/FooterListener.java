package com.meldelix.scramble;

/**
 * Receives footer actions. FooterViewHolder forwards them only while a listener is set.
 */
public interface FooterListener {
    /**
     * Invoked on clicking the New Conversation button
     */
    void onStartNewConversation();

    /**
     * Invoked when the user selects a CSAT rating
     *
     * @param rating CSAT rating chosen by the user
     * @param feedback CSAT feedback provided by the user
     */
    void onCsatSubmit(int rating, String feedback);
}
