package com.meldelix.scramble;

/**
 * A text that TextBuffers start from.
 */
public class TextSource
{
    final String initialValue;

    public TextSource(String initialValue)
    {
        this.initialValue = initialValue;
    }
}
