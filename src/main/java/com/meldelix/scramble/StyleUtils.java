package com.meldelix.scramble;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class StyleUtils {

    private StyleUtils() {
    }

    /**
     * Tints the drawable (e.g. a rating bar's stars) with the theme's accent colour; of a rating
     * bar's layers only the filled stars, so that the empty ones stay apart.
     */
    public static void tintDrawable(Context context, Drawable drawable) {
        if (drawable instanceof android.graphics.drawable.LayerDrawable
                && ((android.graphics.drawable.LayerDrawable) drawable).findDrawableByLayerId(android.R.id.progress) != null) {
            drawable = ((android.graphics.drawable.LayerDrawable) drawable.mutate()).findDrawableByLayerId(android.R.id.progress);
        }
        if (drawable != null) {
            drawable.mutate().setColorFilter(ViewUtils.getThemeColor(context, android.R.attr.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }
}
