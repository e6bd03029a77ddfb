/*
 * Static pass-throughs to Toast.makeText, one taking the text itself and one a string resource id;
 * the private constructor keeps the class from being instantiated.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.widget.Toast;

public final class ToastFactory {

    private ToastFactory() {
    }

    public static Toast make(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast make(Context context, int textResId, int duration) {
        return Toast.makeText(context, textResId, duration);
    }
}
