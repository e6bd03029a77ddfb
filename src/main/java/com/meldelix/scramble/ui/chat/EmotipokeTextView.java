package com.meldelix.scramble.ui.chat;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;

import com.meldelix.scramble.ui.widget.TextView;

/**
 * Text view that shows emotipoke codes as their pictures.
 */
public class EmotipokeTextView extends TextView {
    public EmotipokeTextView(Context context) {
        super(context);
    }

    public EmotipokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotipokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * large shows the grid-sized pictures, else the inline ones.
     */
    public void setEmotipokeText(String text, boolean large) {
        SpannableString spannable = new SpannableString(text != null ? text : "");
        EmotipokeSpans.apply(getContext(), spannable, getLineHeight(), large);
        setText(spannable);
    }
}
