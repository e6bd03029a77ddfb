package com.meldelix.scramble.ui.widget.util;

import android.content.Context;
import android.graphics.Typeface;

import com.meldelix.scramble.FontLoader;

/**
 * Typefaces by asset font name, each loaded once (through FontLoader's cache).
 */
public final class TypefaceCache
{
  private TypefaceCache()
  {
  }

  public static Typeface get(Context context, String fontName)
  {
    return FontLoader.loadFont(context, fontName);
  }
}
