package com.meldelix.scramble;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class StyleUtils {

    private StyleUtils() {
    }

    /**
     * Tints the drawable (e.g. a rating bar's stars) with the theme's accent colour.
     */
    public static void tintDrawable(Context context, Drawable drawable) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(ViewUtils.getThemeColor(context, android.R.attr.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }
}
