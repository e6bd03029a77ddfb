package com.meldelix.scramble.game;

import java.util.Locale;

/**
 * A letter that can lie on a board tile, with the text the tile shows and its point value.
 * The Q tile always reads QU.
 */
public enum ScrambleLetter {
    A("A", 1), B("B", 3), C("C", 3), D("D", 2), E("E", 1), F("F", 4), G("G", 2), H("H", 4),
    I("I", 1), J("J", 8), K("K", 5), L("L", 1), M("M", 3), N("N", 1), O("O", 1), P("P", 3),
    Q("QU", 10), R("R", 1), S("S", 1), T("T", 1), U("U", 1), V("V", 4), W("W", 4), X("X", 8),
    Y("Y", 4), Z("Z", 10);

    public final String mLetter;
    public final int mValue;

    ScrambleLetter(String letter, int value) {
        mLetter = letter;
        mValue = value;
    }

    /**
     * The letter of one character of a board string ('q' and 'Q' both give QU).
     *
     * @throws IllegalArgumentException if the character is not a letter A to Z.
     */
    public static ScrambleLetter fromChar(char c) {
        return valueOf(String.valueOf(c).toUpperCase(Locale.US));
    }
}
