/*
 * Pairs a text source with a position and starts two separate StringBuilders. Both are seeded from
 * the source's initial value, so each can be edited on its own.
 */
package com.meldelix.scramble;

public class TextBuffers {
    final TextSource source;
    final StringBuilder primaryBuilder;
    final StringBuilder secondaryBuilder;
    final int position;


    public TextBuffers(
            TextSource source,
            int position
    ) {
        this.source = source;
        this.primaryBuilder = new StringBuilder(source.initialValue);
        this.secondaryBuilder = new StringBuilder(source.initialValue);
        this.position = position;
    }

}
