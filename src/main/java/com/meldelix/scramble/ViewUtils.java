/*
 * Reads colours from the context's theme and tints drawables with them; each public styling method
 * picks one attribute (accent, control highlight or secondary text) and hands the colour to tint.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

/**
 * Colours the support chat's message bubbles, icons and progress bars from the current theme.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The colour a theme attribute points to; 0 when the theme has none.
     */
    public static int getThemeColor(Context context, int attr) {
        // The TypedArray from obtainStyledAttributes must be recycled, which the finally block
        // does even if getColor throws.
        TypedArray values = context.getTheme().obtainStyledAttributes(new int[] {attr});
        try {
            // Index 0 is the one requested attribute; the default 0 is fully transparent.
            return values.getColor(0, 0);
        } finally {
            values.recycle();
        }
    }

    private static void tint(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate gives this drawable its own state, so the filter does not spread to other
            // drawables loaded from the same resource, and SRC_IN keeps the drawable's shape while
            // replacing its colour.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void applyAdminMessageStyle(Context context, Drawable background) {
        tint(background, getThemeColor(context, android.R.attr.colorControlHighlight));
    }

    public static void styleUserBubble(Context context, Drawable background) {
        tint(background, getThemeColor(context, android.R.attr.colorAccent));
    }

    public static void applyProgressBackgroundStyle(Context context, Drawable background) {
        tint(background, getThemeColor(context, android.R.attr.colorControlHighlight));
    }

    public static void applyProgressBarTint(Context context, ProgressBar progressBar) {
        // Only the indeterminate drawable is tinted, so a bar in determinate mode keeps its own
        // colours.
        tint(progressBar.getIndeterminateDrawable(), getThemeColor(context, android.R.attr.colorAccent));
    }

    public static void applyIconTint(Context context, Drawable icon) {
        tint(icon, getThemeColor(context, android.R.attr.textColorSecondary));
    }
}
