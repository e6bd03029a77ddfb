package com.meldelix.scramble.ui.gamelist;

/**
 * Letters a game list tile shows in place of a picture when no name gives one.
 */
public enum LetterTile {
    QuestionMark("?");

    private final String mCharacter;

    LetterTile(String character) {
        this.mCharacter = character;
    }

    public String getCharacter() {
        return this.mCharacter;
    }
}
