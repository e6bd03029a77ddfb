package com.meldelix.scramble;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * Ordinals for ranks ("1st", "22nd") and text whose parts between two markers are styled.
 */
public final class RankFormatter {

    private RankFormatter() {
    }

    /**
     * "st", "nd", "rd" or "th" for the number (11th to 13th take "th"), after the number itself
     * when withNumber.
     */
    public static String getOrdinalSuffix(int number, boolean withNumber) {
        int lastTwo = Math.abs(number) % 100;
        String suffix;
        if (lastTwo >= 11 && lastTwo <= 13) {
            suffix = "th";
        } else {
            switch (lastTwo % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
                default:
                    suffix = "th";
                    break;
            }
        }
        return withNumber ? number + suffix : suffix;
    }

    public static String toOrdinal(int number) {
        return getOrdinalSuffix(number, true);
    }

    /**
     * Drops the markers and gives each part that stood between a pair of them all the spans, e.g.
     * "You are *1st*" with marker "*". An unpaired last marker stays as text.
     */
    public static CharSequence formatHighlightedText(Context context, String text, String marker, Object... spans) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int from = 0;
        while (true) {
            int start = text.indexOf(marker, from);
            int end = start < 0 ? -1 : text.indexOf(marker, start + marker.length());
            if (end < 0) {
                builder.append(text.substring(from));
                return builder;
            }
            builder.append(text.substring(from, start));
            int spanStart = builder.length();
            builder.append(text.substring(start + marker.length(), end));
            for (Object span : spans) {
                // A span object marks one range only; character styles are copied for each part.
                Object part = span instanceof CharacterStyle ? CharacterStyle.wrap((CharacterStyle) span) : span;
                builder.setSpan(part, spanStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = end + marker.length();
        }
    }
}
