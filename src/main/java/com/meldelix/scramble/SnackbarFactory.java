/*
 * Static pass-throughs to Snackbar.make, one taking the text itself and one a string resource id;
 * the private constructor keeps the class from being instantiated.
 */
package com.meldelix.scramble;

import android.support.design.widget.Snackbar;
import android.view.View;

public final class SnackbarFactory {

    private SnackbarFactory() {
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return Snackbar.make(view, text, duration);
    }

    public static Snackbar make(View view, int textResId, int duration) {
        return Snackbar.make(view, textResId, duration);
    }
}
