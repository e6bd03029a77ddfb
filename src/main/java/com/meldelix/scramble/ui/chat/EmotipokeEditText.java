/*
 * Keeps emotipoke pictures in step with what the user types. After each edit the whole text is
 * re-spanned with inline pictures one line high, while the characters stay the plain codes.
 */
package com.meldelix.scramble.ui.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meldelix.scramble.ui.widget.EditText;

/**
 * Message field that shows emotipoke codes as their pictures while the text keeps the codes.
 */
public class EmotipokeEditText extends EditText {
    public EmotipokeEditText(Context context) {
        super(context);
        init();
    }

    public EmotipokeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmotipokeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Each of the three constructors calls this, so the watcher is added however the view is
     * created or inflated.
     */
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs once the edit is in place, so the spans match the final text; false picks
                // the inline pictures, sized to one line of this field.
                EmotipokeSpans.apply(getContext(), s, getLineHeight(), false);
            }
        });
    }
}
