/*
 * Rebuilds the picture spans of a text from scratch. It first drops every ImageSpan, then scans
 * the plain string for each known code and covers each place it occurs with a square picture.
 */
package com.meldelix.scramble.ui.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

/**
 * Puts an emotipoke picture over every emotipoke code of a text, sized to the text's line.
 */
final class EmotipokeSpans {
    private EmotipokeSpans() {
    }

    static void apply(Context context, Spannable text, int lineHeight, boolean large) {
        // Clearing old spans first lets the pass run again after each edit without leaving a
        // picture over text that no longer holds a code.
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            text.removeSpan(span);
        }
        String plain = text.toString();
        for (Emotipoke emotipoke : EmotipokesManager.getInstance().getEmotipokes()) {
            int start = plain.indexOf(emotipoke.mStringRepresentation);
            while (start >= 0) {
                int end = start + emotipoke.mStringRepresentation.length();
                Drawable drawable = context.getResources().getDrawable(
                        large ? emotipoke.mImageResId : emotipoke.mInlineImageResId);
                // With a 20 px line, large gives 40 by 40 pictures and inline gives 20 by 20.
                int size = large ? lineHeight * 2 : lineHeight;
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search goes on from the end of the last match: in "(wink)(wink)" it starts
                // again at 6 and covers 6 to 12.
                start = plain.indexOf(emotipoke.mStringRepresentation, end);
            }
        }
    }
}
