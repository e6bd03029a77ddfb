package com.meldelix.scramble.ui.chat;

/**
 * A chat emoticon: the code typed into a message, e.g. "(wink)", the picture of the picker grid
 * and the smaller one shown in place of the code inside chat text.
 */
public class Emotipoke {
    public final String mStringRepresentation;
    public final int mImageResId;
    public final int mInlineImageResId;

    public Emotipoke(String stringRepresentation, int imageResId, int inlineImageResId) {
        mStringRepresentation = stringRepresentation;
        mImageResId = imageResId;
        mInlineImageResId = inlineImageResId;
    }
}
