package com.meldelix.scramble;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads fonts from the assets' fonts/ folder once and keeps them; falls back to the default
 * typeface when the file is missing.
 */
public final class FontLoader {

    private static final Map<String, Typeface> sFonts = new HashMap<String, Typeface>();

    private FontLoader() {
    }

    public static synchronized Typeface loadFont(Context context, String name) {
        Typeface typeface = sFonts.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
            sFonts.put(name, typeface);
        }
        return typeface;
    }
}
