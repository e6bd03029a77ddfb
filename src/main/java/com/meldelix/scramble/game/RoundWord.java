package com.meldelix.scramble.game;

/**
 * A word of a finished round, as the round results list it.
 */
public class RoundWord {
    /**
     * Which players found the word.
     */
    public enum GuessedState {
        None,
        Player1,
        Player2,
        Both
    }
}
