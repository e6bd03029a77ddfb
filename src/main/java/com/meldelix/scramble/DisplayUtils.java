/*
 * Static helpers that convert density-independent and scaled units using the current display
 * metrics, load drawables through the application instance, shrink a view's layout size to fit the
 * screen, derive initials and display names from user names, and render a view into a JPEG file.
 * The methods share no state, and each reads metrics or the default locale when it is called.
 * saveViewToFile draws the view at its current size, so it gives a full image only after layout.
 */
package com.meldelix.scramble;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.scramble.datamodel.WFUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Screen units, backgrounds, names and initials for views.
 */
public final class DisplayUtils {

    /**
     * Private so the class cannot be instantiated.
     */
    private DisplayUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // applyDimension multiplies by the density and the cast truncates, e.g. 16dp at density
        // 2.625 gives 42.0 and so 42, while 1dp at density 1.5 gives 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Pixels to scaled pixels, for TextView.setTextSize's default unit.
     */
    public static float pxToSp(Context context, int px) {
        // For example, 48px at a scaledDensity of 3.0 gives 16sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static Drawable getDrawable(int resId) {
        // Resolved against the application instance, so no activity has to be passed in.
        return ContextCompat.getDrawable(ScrambleApplication.getInstance(), resId);
    }

    /**
     * Keeps a dialog's container inside the screen: its fixed width (and height, when asked) is cut
     * down to the screen's, less a 16dp margin on each side.
     */
    public static void adjustViewForScreen(Activity activity, View view, boolean adjustHeight) {
        // Without layout params there is no size to clamp, so the call does nothing.
        if (activity == null || view == null || view.getLayoutParams() == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Both sides together: at density 2.0 the margin is 64px, so an 800px-wide container on a
        // 720px screen becomes 656px.
        int margin = 2 * dpToPx(activity, 16);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // This only shrinks sizes; MATCH_PARENT and WRAP_CONTENT are negative, so they are never
        // larger than the limit and are left alone.
        if (params.width > metrics.widthPixels - margin) {
            params.width = metrics.widthPixels - margin;
        }
        if (adjustHeight && params.height > metrics.heightPixels - margin) {
            params.height = metrics.heightPixels - margin;
        }
        // Setting the params again makes the view request a new layout with the changed size.
        view.setLayoutParams(params);
    }

    /**
     * The name's first letter, upper-cased; empty for no name.
     */
    public static String getInitial(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // A whitespace-only name also gives "". Upper-casing follows the default locale, so the
        // result can differ between locales.
        return name.trim().isEmpty() ? "" : name.trim().substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /**
     * The first letters of the name's first two words, e.g. "Ann Bell" gives "AB".
     */
    public static String getInitials(String name) {
        StringBuilder initials = new StringBuilder();
        if (name != null) {
            // The name is split on runs of whitespace, and the trim keeps the first word from
            // being empty, e.g. " ann  bell carr" gives "AB". The check counts characters, so a
            // letter that upper-cases to two characters fills both places.
            for (String word : name.trim().split("\\s+")) {
                if (!word.isEmpty() && initials.length() < 2) {
                    initials.append(getInitial(word));
                }
            }
        }
        return initials.toString();
    }

    public static String getDisplayName(WFUser user, Context context) {
        // Falls back to the full name when the short display name is null or empty.
        String name = user.getShortDisplayName();
        return TextUtils.isEmpty(name) ? user.getName() : name;
    }

    public static String getLocale() {
        // Language and country joined with an underscore, e.g. "en_US".
        return Locale.getDefault().toString();
    }

    public static String getProfilePictureUrl(String facebookId, int size) {
        // The same size is used for both width and height, and the id is inserted as given.
        return "https://graph.facebook.com/" + facebookId + "/picture?width=" + size + "&height=" + size;
    }

    /**
     * Draws the laid-out view into a JPEG file.
     */
    public static void saveViewToFile(View view, File file) throws IOException {
        // createBitmap rejects a zero width or height, so a view that is not yet laid out yields a
        // 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream(file);
        try {
            // JPEG quality 90 of 100; the alpha channel of the ARGB bitmap is not kept in the
            // file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // The finally block closes the stream and frees the bitmap's pixels even when compress
            // throws.
            out.close();
            bitmap.recycle();
        }
    }
}
