/*
 * Builds localized UI text: a countdown string from a millisecond duration, and reward text in
 * which an icon and a styled number are substituted into a string resource. Both methods are
 * static and keep no state. The reward method relies on the resource text containing a '$'
 * placeholder for the icon and a '#' placeholder for the number.
 */
package com.meldelix.scramble.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;

/**
 * Common static UI utilities.
 */
public class ScrambleUIUtils {

  /**
   * Marks where the number is inserted into reward strings.
   */
  private static final char VALUE_SUBSTITUTION_SEQUENCE = '#';
  /**
   * Marks the character that is covered by the icon span.
   */
  private static final char CURRENCY_SUBSTITUTION_SEQUENCE = '$';

  /**
   *  Returns a formatted string for the amount of time remaining.
   */
  public static String getTimeRemainingString( long ms, Context context ) {
    return getTimeRemainingString( ms, context, false );
  }

  /**
   * Negative durations return an empty string. The duration is split by successive division and
   * remainder, and the largest non-zero unit picks the format. For example, 90061000 ms is 1 day,
   * leaving 3661000, which is 1 hour, leaving 61000, which is 1 minute and 1 second. That gives
   * the days format with arguments 1 and 1. Compact only affects durations under one hour, where
   * seconds are dropped.
   */
  public static String getTimeRemainingString( long ms, Context context, boolean compact ) {
    String remainingString = "";

    if ( ms >= 0 ) {
      // calculate the number of days
      long days = ms / 86400000L;
      ms = ms % 86400000L;

      // calculate the number of hours
      long hours = ms / 3600000L;
      ms = ms % 3600000L;

      // calculate the number of minutes
      long minutes = ms / 60000L;
      ms = ms % 60000L;

      long seconds = ms / 1000L;

      if ( days >= 1 ) {
        remainingString = context.getString( R.string.holiday_bonus_days_remaining, days, hours );
      } else if ( hours >= 1 ) {
        remainingString = context.getString( R.string.holiday_bonus_hours_remaining, hours, minutes );
      } else if ( compact ) {
        // Formatted in a compact way (for tables/small spaces).
        remainingString = context.getString( R.string.holds_hours_minutes_remaining_simple, minutes );
      } else {
        remainingString = context.getString( R.string.holds_hours_minutes_remaining, minutes, seconds );
      }
    }

    return remainingString;
  }

  public static void stylizeRewardStringForTextView( TextView textView, int stringResId, int iconResId,
      int number, int colorResId ) {
    stylizeRewardStringForTextView(textView, stringResId, iconResId, number, colorResId, Typeface.BOLD);
  }

  /**
   * For example, with text "Earn # $" and number 250 the result reads "Earn 250" followed by the
   * icon, with 250 colored and styled.
   */
  public static void stylizeRewardStringForTextView( TextView textView, int stringResId, int iconResId,
      int number, int colorResId, int typefaceStyle ) {
    // Strings, colors and bitmaps come from the application context rather than the TextView's
    // context.
    Context context = ScrambleApplication.getInstance();
    Resources resources = context.getResources();
    String text = context.getString( stringResId );
    SpannableStringBuilder builder = new SpannableStringBuilder( text );

    // Insert the icon.
    Bitmap icon = BitmapFactory.decodeResource( resources, iconResId );
    // The icon height follows the text size in pixels, and the width keeps the
    // bitmap's aspect ratio. For example, a height of 40 with a 2:1 icon gives a width of 80.
    int textHeight = (int) textView.getTextSize();
    float aspectRatio = icon.getWidth() / (float) icon.getHeight();
    int textWidth = (int) ( textHeight * aspectRatio );
    icon = Bitmap.createScaledBitmap( icon, textWidth, textHeight, true );

    int stringWildcardIndex = text.indexOf( CURRENCY_SUBSTITUTION_SEQUENCE );
    ImageSpan imageSpan = new ImageSpan( icon, DynamicDrawableSpan.ALIGN_BASELINE );
    // The icon span covers the '$' character itself, so that character is drawn as the image.
    builder.setSpan( imageSpan, stringWildcardIndex, stringWildcardIndex + 1,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE );

    // Insert the number.
    String numberAsString = String.valueOf( number );
    SpannableStringBuilder b = new SpannableStringBuilder( numberAsString );
    ForegroundColorSpan fcs = new ForegroundColorSpan( resources.getColor( colorResId ) );
    // typefaceStyle is a Typeface style constant, and the shorter overload passes Typeface.BOLD.
    StyleSpan bss = new StyleSpan( typefaceStyle );

    b.setSpan( fcs, 0, numberAsString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE );
    b.setSpan( bss, 0, numberAsString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE );

    // The index is looked up again in the original text, and the replacement is done after the
    // icon span is set. The builder then shifts that span when a multi-digit number replaces the
    // single '#'.
    stringWildcardIndex = text.indexOf( VALUE_SUBSTITUTION_SEQUENCE );
    builder.replace( stringWildcardIndex, stringWildcardIndex + 1, b );

    textView.setText( builder );
  }

}
