package com.meldelix.scramble;

/**
 * Receives the satisfaction rating (1 to 5) and the optional feedback the user submits.
 */
public interface CsatListener {
    void onCsatSubmit(int rating, String feedback);
}
